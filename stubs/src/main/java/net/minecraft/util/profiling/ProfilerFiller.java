// Stand-in for Minecraft's ProfilerFiller: named by reload listeners; the stand-in profiles nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}

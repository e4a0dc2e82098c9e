// Stand-in for Minecraft's ResourceManager: named by reload listeners; the stand-in reads no resources through it.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}

// Stand-in for Minecraft's DeltaTracker: frame timing handed to GUI layers; the stand-in draws whole ticks.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}

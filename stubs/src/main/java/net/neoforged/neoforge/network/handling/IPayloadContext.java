// Stand-in for NeoForge's IPayloadContext: where a received payload's work runs.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

@FunctionalInterface
public interface IPayloadContext {
    // Runs the work on the receiving side's main thread, at its next tick.
    CompletableFuture<Void> enqueueWork(Runnable task);
}

// Stand-in for NeoForge's PacketDistributor: encodes a payload and hands it to the player's client.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    // Encoded and decoded with the registered codec; only a player with a client here receives it.
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(player, payload, PayloadRegistrar.CLIENT_BOUND.get(payload.type()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(ServerPlayer player, CustomPacketPayload payload,
            PayloadRegistrar.ClientBound<T> registration) {
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        T received = registration.codec().decode(buffer);
        buffer.release();
        Minecraft minecraft = Minecraft.getInstance();
        // Only a client whose local player is this exact object gets the payload, and the returned
        // future is already complete before the queued task runs; NeoForge sends over the player's
        // connection instead.
        if (minecraft != null && minecraft.player == player) {
            registration.handler().handle(received, task -> {
                minecraft.tell(task);
                return CompletableFuture.completedFuture(null);
            });
        }
    }
}

/*
 * Registers the one server-to-client payload that carries a player's whole diet map and sends it
 * to that player's own client. On arrival, the values go to ClientDietState. register must run
 * during the payload-registration event before syncTo can send anything.
 */
package org.soldanex.appetite.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.soldanex.appetite.client.ClientDietState;
import org.soldanex.appetite.diet.DietState;

public final class AppetitePayloads {

    private AppetitePayloads() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // "1": bump on any wire-format change.
        PayloadRegistrar registrar = event.registrar("1");

        // enqueueWork moves ClientDietState.accept onto the client's main thread instead of the
        // network thread that decodes the packet.
        registrar.playToClient(DietSyncPayload.TYPE, DietSyncPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> ClientDietState.accept(payload.values())));
    }

    /** Push the player's current state to their own client. */
    public static void syncTo(ServerPlayer player, DietState state) {
        PacketDistributor.sendToPlayer(player, new DietSyncPayload(state.values()));
        // Clears the dirty flag only after the send has been queued.
        state.clearDirty();
    }
}

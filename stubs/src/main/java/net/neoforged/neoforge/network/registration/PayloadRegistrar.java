// Stand-in for NeoForge's PayloadRegistrar: registers payload types with their codecs and handlers.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    // Client-bound payloads by type id, read by PacketDistributor.
    public static final Map<CustomPacketPayload.Type<?>, ClientBound<?>> CLIENT_BOUND = new HashMap<>();

    public record ClientBound<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    /**
     * This stub ignores the version, which NeoForge's registrar keeps for the payloads it
     * registers.
     */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        CLIENT_BOUND.put(type, new ClientBound<>(codec, handler));
        return this;
    }
}

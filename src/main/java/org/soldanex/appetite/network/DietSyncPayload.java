package org.soldanex.appetite.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.soldanex.appetite.Appetite;

/**
 * Whole-diet sync, server &rarr; client.
 *
 * <p>Carries the full map rather than deltas, so any one packet is enough to
 * bring the client up to date.
 */
public record DietSyncPayload(Map<ResourceLocation, Float> values) implements CustomPacketPayload {

    /**
     * The same id must be registered on both sides. This payload is registered in
     * AppetitePayloads.register.
     */
    public static final CustomPacketPayload.Type<DietSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(Appetite.MODID, "diet_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, DietSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.map(HashMap::new, ResourceLocation.STREAM_CODEC, ByteBufCodecs.FLOAT),
                    DietSyncPayload::values,
                    DietSyncPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

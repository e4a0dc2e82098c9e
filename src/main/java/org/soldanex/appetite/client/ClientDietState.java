package org.soldanex.appetite.client;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Client-side cache of the local player's diet: group id -> nourishment. Read by the HUD layer.
 */
public final class ClientDietState {
    private static Map<ResourceLocation, Float> values = Map.of();

    private ClientDietState() {
    }

    public static void accept(Map<ResourceLocation, Float> incoming) {
        // Keeps its own immutable copy, so later changes to the caller's map never reach the HUD;
        // null keys or values are rejected.
        values = Map.copyOf(incoming);
    }

    public static Map<ResourceLocation, Float> values() {
        return values;
    }

    /** The player's nourishment for a group, or 0 if none was reported. */
    public static float get(ResourceLocation group) {
        return values.getOrDefault(group, 0f);
    }
}

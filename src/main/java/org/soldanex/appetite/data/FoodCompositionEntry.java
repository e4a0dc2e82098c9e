package org.soldanex.appetite.data;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;

/**
 * Per-item food group composition: relative weights of the food groups an item
 * is made of.
 *
 * <p>In the full form the composition lives in the {@code groups} field; the
 * shorthand form is a bare group-to-weight map (any JSON object without a
 * {@code groups} key):
 *
 * <pre>{@code
 * {
 *   "groups": {
 *     "appetite:vegetables": 2,
 *     "appetite:dairy": 1,
 *     "appetite:grains": 1
 *   }
 * }
 * }</pre>
 *
 * Shorthand: {@code {"appetite:vegetables": 2, "appetite:dairy": 1}}.
 */
public record FoodCompositionEntry(Map<ResourceLocation, Float> groups) {
    /**
     * Weights must be strictly positive, so a zero or negative group weight fails to decode.
     */
    private static final Codec<Map<ResourceLocation, Float>> WEIGHTS = Codec.unboundedMap(
            ResourceLocation.CODEC, ExtraCodecs.POSITIVE_FLOAT);

    private static final Codec<FoodCompositionEntry> OBJECT = RecordCodecBuilder.create(instance -> instance.group(
            WEIGHTS.fieldOf("groups").forGetter(FoodCompositionEntry::groups))
            .apply(instance, FoodCompositionEntry::new));

    /**
     * Decoding tries the full form first and falls back to the bare map; encoding always writes
     * the full form with a groups field.
     */
    public static final Codec<FoodCompositionEntry> CODEC = Codec.either(OBJECT, WEIGHTS
            .xmap(FoodCompositionEntry::new, FoodCompositionEntry::groups))
            .xmap(either -> either.map(Function.identity(), Function.identity()), Either::left);

    public FoodCompositionEntry {
        // Copies into an immutable map, so later changes to the caller's map never reach the
        // entry.
        groups = Map.copyOf(groups);
    }
}

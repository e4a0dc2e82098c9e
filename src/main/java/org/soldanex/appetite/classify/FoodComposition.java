package org.soldanex.appetite.classify;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * What a food counts toward: the weight of each food group, the classifier layer that
 * answered, and a short detail of what matched.
 */
public record FoodComposition(Map<ResourceLocation, Float> weights, Layer layer, String detail) {

    /** Which layer of the classifier answered. */
    public enum Layer {
        /**
         * The order is unused here; only the names matter.
         */
        DATA_MAP, TAG, RECIPE, FALLBACK, NONE;

        public String serializedName() {
            // Uses the ROOT locale so DATA_MAP becomes "data_map" whatever the default locale is.
            return name().toLowerCase(Locale.ROOT);
        }

        public String translationKey() {
            return "appetite.classify.layer." + serializedName();
        }
    }

    public static final FoodComposition EMPTY = new FoodComposition(Map.of(), Layer.NONE, "");

    /**
     * Later changes to the caller's map do not reach the record. A null map throws here.
     */
    public FoodComposition {
        // Immutable copy that keeps the iteration order.
        weights = Collections.unmodifiableMap(new LinkedHashMap<>(weights));
    }

    public boolean isEmpty() {
        return weights.isEmpty();
    }

    /** The positive weights scaled to sum 1; the rest are dropped. */
    public FoodComposition normalized() {
        // Only positive weights count toward the total. For example, {a 3, b 1, c -2} becomes {a
        // 0.75, b 0.25}.
        float total = 0.0F;
        for (float w : weights.values()) {
            if (w > 0.0F) {
                total += w;
            }
        }
        // When nothing is positive the weights are empty, but layer and detail are kept.
        if (total <= 0.0F) {
            return new FoodComposition(Map.of(), layer, detail);
        }
        Map<ResourceLocation, Float> scaled = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Float> entry : weights.entrySet()) {
            if (entry.getValue() > 0.0F) {
                scaled.put(entry.getKey(), entry.getValue() / total);
            }
        }
        return new FoodComposition(scaled, layer, detail);
    }
}

package org.soldanex.appetite.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.soldanex.appetite.util.HexColor;

/**
 * A food group: one axis of a player's diet (vitamins, protein, fruits, ...).
 * All food groups are data-driven via the {@code appetite:food_group} registry.
 *
 * @param title           display name
 * @param icon            item representing the group
 * @param color           RGB display color
 * @param order           display order; ascending
 * @param defaultValue    starting value (0..1)
 * @param target          target value; gains from food are divided by it
 * @param gainMultiplier  per-group scale on gains from food
 * @param decayMultiplier per-group scale on decay
 * @param penalties       attribute/effect penalties the group contributes when low
 */
public record FoodGroup(
        Component title,
        Item icon,
        int color,
        int order,
        float defaultValue,
        float target,
        float gainMultiplier,
        float decayMultiplier,
        GroupPenalties penalties) {
    /**
     * An omitted title fails decoding; other fields take their defaults. A target must be positive
     * because gains are divided by it. The multipliers are unbounded floats.
     */
    public static final Codec<FoodGroup> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ComponentSerialization.CODEC.fieldOf("title").forGetter(FoodGroup::title),
            BuiltInRegistries.ITEM.byNameCodec().optionalFieldOf("icon", Items.APPLE).forGetter(FoodGroup::icon),
            HexColor.CODEC.optionalFieldOf("color", 0xFFFFFF).forGetter(FoodGroup::color),
            Codec.INT.optionalFieldOf("order", 0).forGetter(FoodGroup::order),
            Codec.floatRange(0f, 1f).optionalFieldOf("default_value", 0.5f).forGetter(FoodGroup::defaultValue),
            ExtraCodecs.POSITIVE_FLOAT.optionalFieldOf("target", 1f).forGetter(FoodGroup::target),
            Codec.FLOAT.optionalFieldOf("gain_multiplier", 1f).forGetter(FoodGroup::gainMultiplier),
            Codec.FLOAT.optionalFieldOf("decay_multiplier", 1f).forGetter(FoodGroup::decayMultiplier),
            GroupPenalties.CODEC.optionalFieldOf("penalties", GroupPenalties.NONE).forGetter(FoodGroup::penalties))
            .apply(instance, FoodGroup::new));
}

package org.soldanex.appetite.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Penalties a food group contributes when its stored value is low.
 *
 * <p>Each entry has a {@code below} threshold under which it applies; attribute
 * amounts scale up to their full {@code amount} as the value drops to zero.
 */
public record GroupPenalties(List<AttributePenalty> attributes, List<EffectPenalty> effects) {
    /**
     * Shared empty instance, used as the default when a group has no penalties field.
     */
    public static final GroupPenalties NONE = new GroupPenalties(List.of(), List.of());

    /**
     * Both lists are optional and default to empty, so {} decodes to an empty penalty set.
     */
    public static final Codec<GroupPenalties> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            AttributePenalty.CODEC.listOf().optionalFieldOf("attributes", List.of()).forGetter(GroupPenalties::attributes),
            EffectPenalty.CODEC.listOf().optionalFieldOf("effects", List.of()).forGetter(GroupPenalties::effects))
            .apply(instance, GroupPenalties::new));

    /**
     * True only when the group has neither attribute nor effect penalties.
     */
    public boolean isEmpty() {
        return this.attributes.isEmpty() && this.effects.isEmpty();
    }

    /** An attribute modifier whose amount scales with how far the value is below the threshold. */
    public record AttributePenalty(
            Holder<Attribute> attribute, AttributeModifier.Operation operation, double amount, float below) {
        /**
         * Only attribute and amount are required. The operation defaults to ADD_MULTIPLIED_BASE
         * and the threshold to 0.3.
         */
        public static final Codec<AttributePenalty> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BuiltInRegistries.ATTRIBUTE.holderByNameCodec().fieldOf("attribute").forGetter(AttributePenalty::attribute),
                AttributeModifier.Operation.CODEC
                        .optionalFieldOf("operation", AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                        .forGetter(AttributePenalty::operation),
                Codec.DOUBLE.fieldOf("amount").forGetter(AttributePenalty::amount),
                Codec.floatRange(0f, 1f).optionalFieldOf("below", 0.3f).forGetter(AttributePenalty::below))
                .apply(instance, AttributePenalty::new));

        /**
         * The amount to apply for a group value, scaling linearly from 0 (at
         * {@code below}) to the full amount (at 0). Zero when {@code below} is
         * not positive or the value is at/above {@code below}.
         */
        public double scaledAmount(float value) {
            // A zero below would divide by zero in the next line, so it disables the penalty
            // instead.
            if (this.below <= 0f || value >= this.below) {
                return 0d;
            }
            // Example: amount -0.2, below 0.3, value 0.15 gives -0.2 * (0.15 / 0.3) = -0.1; value
            // 0 gives the full -0.2.
            return this.amount * ((this.below - value) / this.below);
        }
    }

    /** A mob effect applied while the group value is below a threshold. */
    public record EffectPenalty(Holder<MobEffect> effect, int amplifier, float below) {
        /**
         * The amplifier is limited to 0..255 and the threshold to 0..1, defaulting to 0.1.
         */
        public static final Codec<EffectPenalty> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BuiltInRegistries.MOB_EFFECT.holderByNameCodec().fieldOf("effect").forGetter(EffectPenalty::effect),
                Codec.intRange(0, 255).optionalFieldOf("amplifier", 0).forGetter(EffectPenalty::amplifier),
                Codec.floatRange(0f, 1f).optionalFieldOf("below", 0.1f).forGetter(EffectPenalty::below))
                .apply(instance, EffectPenalty::new));
    }
}

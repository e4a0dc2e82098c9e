// Stand-in for Minecraft's LivingEntity: attributes, status effects and a held item.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    protected final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;

    protected LivingEntity(Level level, String name) {
        super(level, name);
    }

    // Every registered attribute is carried; an instance is made on first use.
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public Collection<AttributeInstance> getAttributes() {
        return attributes.values();
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    // A new instance replaces the active one when it is stronger, or as strong and longer.
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance active = effects.get(effect.getEffect());
        if (active != null && (effect.getAmplifier() < active.getAmplifier()
                || effect.getAmplifier() == active.getAmplifier() && effect.getDuration() <= active.getDuration())) {
            return false;
        }
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public void tickEffects() {
        effects.values().removeIf(effect -> !effect.tick());
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setItemInHand(ItemStack stack) {
        mainHand = stack;
    }

    // The stand-in world has no beds.
    public boolean isSleeping() {
        return false;
    }
}

// Stand-in for Minecraft's MobEffects: the vanilla status effects a group penalty may name.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness");
    public static final Holder<MobEffect> DIG_SLOWDOWN = register("mining_fatigue");
    public static final Holder<MobEffect> WEAKNESS = register("weakness");
    public static final Holder<MobEffect> HUNGER = register("hunger");
    public static final Holder<MobEffect> CONFUSION = register("nausea");
    public static final Holder<MobEffect> POISON = register("poison");

    private MobEffects() {
    }

    /**
     * Creates a bare MobEffect; Minecraft's constructor takes a category and a colour, which this
     * stub lacks.
     */
    private static Holder<MobEffect> register(String name) {
        return BuiltInRegistries.MOB_EFFECT.register(ResourceLocation.withDefaultNamespace(name), new MobEffect());
    }
}

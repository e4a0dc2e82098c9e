// Stand-in for Minecraft's Attributes: the vanilla player attributes a group penalty may name.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20, 1, 1024);
    /**
     * Minecraft's attribute defaults to 0.7 and players get 0.1 as their base; this stub uses 0.1
     * as the default.
     */
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.1, 0, 1024);
    /**
     * Minecraft's default is 2, and players get 1 as their base.
     */
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", 1, 0, 2048);
    public static final Holder<Attribute> ATTACK_SPEED = register("generic.attack_speed", 4, 0, 1024);
    public static final Holder<Attribute> ARMOR = register("generic.armor", 0, 0, 30);
    public static final Holder<Attribute> LUCK = register("generic.luck", 0, -1024, 1024);
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = register("player.block_break_speed", 1, 0, 1024);

    private Attributes() {
    }

    private static Holder<Attribute> register(String name, double base, double min, double max) {
        return BuiltInRegistries.ATTRIBUTE.register(ResourceLocation.withDefaultNamespace(name), new Attribute(base, min, max));
    }
}

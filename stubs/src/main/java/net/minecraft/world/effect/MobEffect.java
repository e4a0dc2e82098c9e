// Stand-in for Minecraft's MobEffect: a status effect type; the stand-in gives it no action.
package net.minecraft.world.effect;

public class MobEffect {
}

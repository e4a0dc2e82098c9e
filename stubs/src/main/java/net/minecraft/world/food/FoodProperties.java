// Stand-in for Minecraft's FoodProperties: what one portion of a food restores.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation) {
}

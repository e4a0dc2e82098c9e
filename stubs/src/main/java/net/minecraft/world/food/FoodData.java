// Stand-in for Minecraft's FoodData: a player's hunger bar, saturation and exhaustion.
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;

public class FoodData {
    private static final float MAX_EXHAUSTION = 40F;
    private int foodLevel = 20;
    private float saturationLevel = 5F;
    private float exhaustionLevel;

    public void eat(FoodProperties food) {
        foodLevel = Math.min(foodLevel + food.nutrition(), 20);
        saturationLevel = Math.max(0F, Math.min(saturationLevel + food.saturation(), foodLevel));
    }

    // Every 4 points of exhaustion cost a point of saturation, or of food once saturation is gone.
    public void tick(Player player) {
        // Only the exhaustion drain is kept; Minecraft's tick also heals from a full bar, starves
        // at zero and spares food on peaceful.
        if (exhaustionLevel > 4F) {
            exhaustionLevel -= 4F;
            if (saturationLevel > 0F) {
                saturationLevel = Math.max(saturationLevel - 1F, 0F);
            } else {
                foodLevel = Math.max(foodLevel - 1, 0);
            }
        }
    }

    public void addExhaustion(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, MAX_EXHAUSTION);
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public float getExhaustionLevel() {
        return exhaustionLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void setSaturation(float saturation) {
        this.saturationLevel = saturation;
    }

    public void setExhaustion(float exhaustion) {
        this.exhaustionLevel = exhaustion;
    }
}

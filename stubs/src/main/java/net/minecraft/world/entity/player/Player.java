// Stand-in for Minecraft's Player: food data and a game mode.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected FoodData foodData = new FoodData();
    protected GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level, String name) {
        super(level, name);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    // Creative and spectator players are invulnerable and are charged nothing.
    public void causeFoodExhaustion(float exhaustion) {
        if (!isCreative() && !isSpectator()) {
            foodData.addExhaustion(exhaustion);
        }
    }
}

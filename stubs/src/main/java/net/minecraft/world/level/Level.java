// Stand-in for Minecraft's Level: one side's world, with its registries and recipes.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

public class Level {
    private final boolean clientSide;
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager;

    /**
     * Minecraft's Level is abstract and made by the game, not through a plain constructor like
     * this one.
     */
    public Level(boolean clientSide, RegistryAccess registryAccess, RecipeManager recipeManager) {
        this.clientSide = clientSide;
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}

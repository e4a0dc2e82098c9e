package org.soldanex.appetite.classify;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * The recipe manager and registry access that recipe inference reads.
 */
public record RecipeLookup(RecipeManager recipes, HolderLookup.Provider registries) {}

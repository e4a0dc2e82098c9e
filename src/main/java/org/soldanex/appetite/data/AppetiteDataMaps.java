/*
 * Declares the item data map that links items to a FoodCompositionEntry, decoded with its codec,
 * and hands it to the data map registration event so datapacks can supply it.
 */
package org.soldanex.appetite.data;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

import org.soldanex.appetite.Appetite;

/** Data map types for the Appetite mod. */
public final class AppetiteDataMaps {
    /** Per-item food group weights. */
    public static final DataMapType<Item, FoodCompositionEntry> FOOD_COMPOSITION =
            DataMapType.builder(
                            ResourceLocation.fromNamespaceAndPath(Appetite.MODID, "food_composition"),
                            Registries.ITEM,
                            FoodCompositionEntry.CODEC)
                    .build();

    private AppetiteDataMaps() {}

    /**
     * Must be given the mod's data map registration event, because datapack entries for
     * FOOD_COMPOSITION are only loaded once the type is registered here.
     */
    public static void register(final RegisterDataMapTypesEvent event) {
        event.register(FOOD_COMPOSITION);
    }
}

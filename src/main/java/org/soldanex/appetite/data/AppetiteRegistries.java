package org.soldanex.appetite.data;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;

import org.soldanex.appetite.Appetite;

/** Custom registry keys for the Appetite mod. */
public final class AppetiteRegistries {
    /** Datapack registry of food groups. Synced to clients. */
    public static final ResourceKey<Registry<FoodGroup>> FOOD_GROUPS = ResourceKey.createRegistryKey(
            ResourceLocation.fromNamespaceAndPath(Appetite.MODID, "food_group"));

    private AppetiteRegistries() {}

    /**
     * The same codec serves as network codec, which is what syncs the registry to clients; passing
     * none would keep it server-only.
     */
    public static void register(final DataPackRegistryEvent.NewRegistry event) {
        event.dataPackRegistry(FOOD_GROUPS, FoodGroup.CODEC, FoodGroup.CODEC);
    }
}

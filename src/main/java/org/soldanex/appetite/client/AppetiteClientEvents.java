/*
 * Adds the diet disc to the in-game HUD by registering one DietHudLayer, under this mod's
 * "diet_rose" id, directly above the vanilla food-level layer, so it is drawn after the food bar.
 */
package org.soldanex.appetite.client;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.soldanex.appetite.Appetite;

/**
 * Dist.CLIENT limits this subscriber to the client, where the GUI layer classes it uses exist.
 */
@EventBusSubscriber(modid = Appetite.MODID, value = Dist.CLIENT)
public final class AppetiteClientEvents {
    private AppetiteClientEvents() {
    }

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // The diet disc is drawn right above the vanilla food bar layer.
        event.registerAbove(
                VanillaGuiLayers.FOOD_LEVEL,
                ResourceLocation.fromNamespaceAndPath(Appetite.MODID, "diet_rose"),
                new DietHudLayer()
        );
    }
}

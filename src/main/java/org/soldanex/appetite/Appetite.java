/*
 * Mod entry point: the constructor registers the diet attachment types, subscribes the registry,
 * data-map and payload handlers to the mod event bus, then registers a server config and a client
 * config.
 */
package org.soldanex.appetite;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.soldanex.appetite.config.AppetiteClientConfig;
import org.soldanex.appetite.config.AppetiteConfig;
import org.soldanex.appetite.data.AppetiteDataMaps;
import org.soldanex.appetite.data.AppetiteRegistries;
import org.soldanex.appetite.diet.DietAttachments;
import org.soldanex.appetite.network.AppetitePayloads;

@Mod(Appetite.MODID)
public class Appetite {

    public static final String MODID = "appetite";

    public Appetite(IEventBus modEventBus, ModContainer modContainer) {
        DietAttachments.ATTACHMENT_TYPES.register(modEventBus);

        // Each listener's event type is taken from its method reference's parameter.
        modEventBus.addListener(AppetiteRegistries::register);
        modEventBus.addListener(AppetiteDataMaps::register);
        modEventBus.addListener(AppetitePayloads::register);

        // Server-type config is loaded with a world, which is why recipe inference checks
        // AppetiteConfig.isLoaded() before reading settings.
        modContainer.registerConfig(ModConfig.Type.SERVER, AppetiteConfig.SPEC);
        modContainer.registerConfig(ModConfig.Type.CLIENT, AppetiteClientConfig.SPEC);
    }
}

// Stand-in for NeoForge's RegisterGuiLayersEvent: places mod layers among the vanilla HUD layers.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    // A layer in drawing order; vanilla's own layers draw nothing in the stand-in.
    public record Entry(ResourceLocation id, LayeredDraw.Layer layer) {
    }

    public final List<Entry> layers = new ArrayList<>(List.of(new Entry(VanillaGuiLayers.FOOD_LEVEL, (graphics, delta) -> {
    })));

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).id().equals(other)) {
                layers.add(i + 1, new Entry(id, layer));
                return;
            }
        }
        throw new IllegalArgumentException("Attempted to order against an unregistered layer " + other);
    }
}

// Stand-in for NeoForge's DataPackRegistryEvent: registries whose entries come from datapacks.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class DataPackRegistryEvent extends Event implements IModBusEvent {
    // A datapack registry: its key, its file codec, and the codec that syncs it to clients (or null).
    public record DataPackRegistry<T>(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {
    }

    public static class NewRegistry extends DataPackRegistryEvent {
        public final List<DataPackRegistry<?>> registries = new ArrayList<>();

        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {
            registries.add(new DataPackRegistry<>(key, codec, networkCodec));
        }
    }
}

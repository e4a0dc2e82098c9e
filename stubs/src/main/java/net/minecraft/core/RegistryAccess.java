// Stand-in for Minecraft's RegistryAccess: the registries one side of the game sees.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.resources.ResourceKey;

/**
 * This class is also a CommandBuildContext here. Minecraft builds that context from the registries
 * separately.
 */
public final class RegistryAccess implements CommandBuildContext {
    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    public RegistryAccess(Iterable<Registry<?>> registries) {
        registries.forEach(registry -> this.registries.put(registry.key(), registry));
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) {
        return Optional.ofNullable((Registry<T>) registries.get(key));
    }

    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
}

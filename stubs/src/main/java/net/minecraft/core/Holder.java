// Stand-in for Minecraft's Holder: a registered value with its key, tags and data maps.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public final class Holder<T> {
    private final Registry<T> registry;
    private final ResourceKey<T> key;
    private final T value;

    Holder(Registry<T> registry, ResourceKey<T> key, T value) {
        this.registry = registry;
        this.key = key;
        this.value = value;
    }

    public T value() {
        return value;
    }

    public ResourceKey<T> key() {
        return key;
    }

    public boolean is(TagKey<T> tag) {
        return registry.getTag(tag).contains(this);
    }

    public <A> A getData(DataMapType<T, A> type) {
        return registry.getData(type, key);
    }

    /**
     * Gives just the id, where Minecraft's Holder.Reference also prints its key and value.
     */
    @Override
    public String toString() {
        return key.location().toString();
    }
}

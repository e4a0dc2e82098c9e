// Stand-in for Minecraft's registries: ids to values, with holders, tags and NeoForge data maps.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder<T>> byValue = new IdentityHashMap<>();
    private Map<TagKey<T>, Set<Holder<T>>> tags = Map.of();
    private final Map<DataMapType<T, ?>, Map<ResourceKey<T>, ?>> dataMaps = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Holder<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        }
        Holder<T> holder = new Holder<>(this, ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    // Empties the registry before a datapack load or a new game start.
    public void clear() {
        byId.clear();
        byValue.clear();
        tags = Map.of();
        dataMaps.clear();
    }

    /**
     * An unknown id gives null here for every registry. Minecraft's item registry is a defaulted
     * one and gives air instead.
     */
    public T get(ResourceLocation id) {
        Holder<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public Holder<T> getHolder(ResourceLocation id) {
        return byId.get(id);
    }

    public Holder<T> wrapAsHolder(T value) {
        return byValue.get(value);
    }

    public ResourceLocation getKey(T value) {
        Holder<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return Set.copyOf(byId.keySet());
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byId.values().stream()
                .map(holder -> new AbstractMap.SimpleImmutableEntry<>(holder.key(), holder.value()))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder::value).iterator();
    }

    public Codec<T> byNameCodec() {
        return holderByNameCodec().xmap(Holder::value, value -> byValue.get(value));
    }

    public Codec<Holder<T>> holderByNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                id -> byId.containsKey(id) ? DataResult.success(byId.get(id))
                        : DataResult.error(() -> "Unknown registry key in " + key + ": " + id),
                holder -> holder == null ? DataResult.error(() -> "Unknown registry element in " + key)
                        : DataResult.success(holder.key().location()));
    }

    /**
     * A tag that isn't bound gives an empty set here, where Minecraft's getTag gives an empty
     * Optional.
     */
    public Set<Holder<T>> getTag(TagKey<T> tag) {
        return tags.getOrDefault(tag, Set.of());
    }

    // Replaces every tag with the resolved contents the datapacks gave.
    public void bindTags(Map<TagKey<T>, Set<Holder<T>>> resolved) {
        tags = Map.copyOf(resolved);
    }

    public <A> void bindDataMap(DataMapType<T, A> type, Map<ResourceKey<T>, A> values) {
        dataMaps.put(type, Map.copyOf(values));
    }

    @SuppressWarnings("unchecked")
    public <A> A getData(DataMapType<T, A> type, ResourceKey<T> id) {
        Map<ResourceKey<T>, ?> values = dataMaps.get(type);
        return values == null ? null : (A) values.get(id);
    }
}

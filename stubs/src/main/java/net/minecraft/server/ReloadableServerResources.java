// Stand-in for Minecraft's datapack loading: registries, item tags, recipes and NeoForge data maps from pack folders.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

/**
 * Reads JSON files straight from pack folders, whereas Minecraft's class holds reload listeners
 * that read through a ResourceManager.
 */
public final class ReloadableServerResources {
    private final List<Path> packs;
    private final PrintStream out;

    // Packs are data/ folders, earliest first; an entry that fails to load is reported here and skipped.
    public ReloadableServerResources(List<Path> packs, PrintStream out) {
        this.packs = packs;
        this.out = out;
    }

    // data/<ns>/<registry ns>/<registry path>/ for a registry outside the minecraft namespace; a later pack's file wins.
    public <T> void loadRegistry(RegistryAccess access, DataPackRegistryEvent.DataPackRegistry<T> type) {
        Registry<T> registry = access.registryOrThrow(type.key());
        registry.clear();
        ResourceLocation key = type.key().location();
        files(packs, key.getNamespace().equals("minecraft") ? key.getPath() : key.getNamespace() + "/" + key.getPath())
                .forEach((id, json) -> decode(type.codec(), json, key + " " + id).ifPresent(value -> registry.register(id, value)));
        out.println("Loaded " + registry.keySet().size() + " " + key + ": " + String.join(", ",
                registry.entrySet().stream().map(entry -> entry.getKey().location().toString()).toList()));
    }

    // Item tags, merged across packs unless a file replaces them; "#tag" entries include another tag.
    public void loadItemTags() {
        Map<ResourceLocation, List<String>> declared = new LinkedHashMap<>();
        for (Path pack : packs) {
            files(List.of(pack), "tags/item").forEach((id, json) -> {
                JsonObject tag = json.getAsJsonObject();
                List<String> entries = declared.computeIfAbsent(id, key -> new ArrayList<>());
                if (tag.has("replace") && tag.get("replace").getAsBoolean()) {
                    entries.clear();
                }
                // An object entry's "required" flag is ignored, so a missing optional entry is
                // reported here, where Minecraft skips it quietly.
                tag.getAsJsonArray("values").forEach(e -> entries.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString()));
            });
        }
        Map<TagKey<Item>, Set<Holder<Item>>> resolved = new LinkedHashMap<>();
        declared.keySet().forEach(id -> resolveTag(id, declared, resolved, new HashSet<>()));
        BuiltInRegistries.ITEM.bindTags(resolved);
    }

    private Set<Holder<Item>> resolveTag(ResourceLocation id, Map<ResourceLocation, List<String>> declared,
            Map<TagKey<Item>, Set<Holder<Item>>> resolved, Set<ResourceLocation> visiting) {
        TagKey<Item> key = TagKey.create(Registries.ITEM, id);
        if (resolved.containsKey(key) || !visiting.add(id)) {
            return resolved.getOrDefault(key, Set.of());
        }
        Set<Holder<Item>> items = new LinkedHashSet<>();
        for (String entry : declared.getOrDefault(id, List.of())) {
            ResourceLocation ref = ResourceLocation.parse(entry.replaceFirst("^#", ""));
            if (entry.startsWith("#") && declared.containsKey(ref)) {
                items.addAll(resolveTag(ref, declared, resolved, visiting));
            } else if (!entry.startsWith("#") && BuiltInRegistries.ITEM.containsKey(ref)) {
                items.add(BuiltInRegistries.ITEM.getHolder(ref));
            } else {
                // The tag is still bound with its other entries, whereas Minecraft drops any tag
                // that has a missing reference.
                out.println("Failed to load tag " + id + ": missing reference " + entry);
            }
        }
        resolved.put(key, items);
        return items;
    }

    public int loadRecipes(RecipeManager manager) {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        files(packs, "recipe").forEach((id, json) -> report("recipe", id, () -> recipes.add(RecipeManager.fromJson(id, json.getAsJsonObject()))));
        manager.replaceRecipes(recipes);
        return recipes.size();
    }

    // data/<ns>/data_maps/<registry>/<name>.json: "replace" drops what earlier packs gave; "values" by id or "#tag".
    public <R, T> void loadDataMap(RegistryAccess access, DataMapType<R, T> type) {
        Registry<R> registry = access.registryOrThrow(type.registryKey());
        Map<ResourceKey<R>, T> values = new LinkedHashMap<>();
        String file = "data_maps/" + type.registryKey().location().getPath() + "/" + type.id().getPath() + ".json";
        for (Path pack : packs) {
            Path path = pack.resolve(type.id().getNamespace()).resolve(file);
            JsonObject json = Files.exists(path) ? JsonParser.parseString(read(path)).getAsJsonObject() : new JsonObject();
            if (json.has("replace") && json.get("replace").getAsBoolean()) {
                values.clear();
            }
            // Only "replace" and "values" are read; a NeoForge data map file may also hold a
            // "remove" list, which this stub ignores.
            for (Map.Entry<String, JsonElement> entry : json.has("values") ? json.getAsJsonObject("values").entrySet() : Set.<Map.Entry<String, JsonElement>>of()) {
                String key = entry.getKey();
                ResourceLocation id = ResourceLocation.parse(key.replaceFirst("^#", ""));
                decode(type.codec(), entry.getValue(), "data map " + type.id() + " entry " + key).ifPresent(value -> {
                    if (key.startsWith("#")) {
                        registry.getTag(TagKey.create(type.registryKey(), id)).forEach(holder -> values.put(holder.key(), value));
                    } else if (registry.containsKey(id)) {
                        values.put(registry.getHolder(id).key(), value);
                    } else {
                        out.println("Failed to load data map " + type.id() + " entry " + key + ": unknown " + type.registryKey().location() + " " + key);
                    }
                });
            }
        }
        registry.bindDataMap(type, values);
    }

    private <T> Optional<T> decode(Codec<T> codec, JsonElement json, String what) {
        DataResult<T> result = codec.parse(JsonOps.INSTANCE, json);
        result.error().ifPresent(error -> out.println("Failed to load " + what + ": " + error.message()));
        return result.result();
    }

    private void report(String what, ResourceLocation id, Runnable load) {
        try {
            load.run();
        } catch (RuntimeException e) {
            out.println("Failed to load " + what + " " + id + ": " + e.getMessage());
        }
    }

    // JSON files under data/<namespace>/<folder>/ of the packs, by id; a later pack's file replaces an earlier one's.
    private Map<ResourceLocation, JsonElement> files(List<Path> packs, String folder) {
        Map<ResourceLocation, JsonElement> found = new LinkedHashMap<>();
        for (Path pack : packs) {
            for (Path namespace : list(pack)) {
                Path base = namespace.resolve(folder);
                for (Path file : Files.isDirectory(base) ? walk(base) : List.<Path>of()) {
                    String path = base.relativize(file).toString().replace(File.separatorChar, '/').replaceAll("\\.json$", "");
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(), path);
                    report("file", id, () -> found.put(id, JsonParser.parseString(read(file))));
                }
            }
        }
        return found;
    }

    // The sorted entries of a folder.
    public static List<Path> list(Path folder) {
        try (Stream<Path> entries = Files.list(folder)) {
            return entries.sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<Path> walk(Path folder) {
        try (Stream<Path> files = Files.walk(folder)) {
            return files.filter(file -> file.toString().endsWith(".json")).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Stand-in for Minecraft's Ingredient: a recipe slot matching items or an item tag.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient {
    public static final Ingredient EMPTY = new Ingredient(List.of(), List.of());
    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    // {"item": id}, {"tag": id} or an array of those.
    public static Ingredient fromJson(JsonElement json) {
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        for (JsonElement element : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            // An object with neither "item" nor "tag" fails here with a NullPointerException,
            // where Minecraft reports a parse error.
            JsonObject object = element.getAsJsonObject();
            if (object.has("tag")) {
                tags.add(TagKey.create(Registries.ITEM, ResourceLocation.parse(object.get("tag").getAsString())));
            } else {
                ResourceLocation id = ResourceLocation.parse(object.get("item").getAsString());
                if (!BuiltInRegistries.ITEM.containsKey(id)) {
                    throw new JsonParseException("Unknown item '" + id + "'");
                }
                items.add(BuiltInRegistries.ITEM.get(id));
            }
        }
        return new Ingredient(List.copyOf(items), List.copyOf(tags));
    }

    public boolean isEmpty() {
        return items.isEmpty() && tags.isEmpty();
    }

    // The matching items; tags are read as they are bound now.
    public ItemStack[] getItems() {
        // Each call builds a new array, unlike Minecraft's Ingredient, which builds it once and
        // caches it.
        List<ItemStack> stacks = new ArrayList<>();
        items.forEach(item -> stacks.add(item.getDefaultInstance()));
        for (TagKey<Item> tag : tags) {
            for (Holder<Item> holder : BuiltInRegistries.ITEM.getTag(tag)) {
                stacks.add(holder.value().getDefaultInstance());
            }
        }
        return stacks.toArray(ItemStack[]::new);
    }
}

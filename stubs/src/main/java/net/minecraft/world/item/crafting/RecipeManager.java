// Stand-in for Minecraft's RecipeManager: the recipes the datapacks hold, read from their JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class RecipeManager {
    private List<RecipeHolder<?>> recipes = List.of();

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    public void replaceRecipes(Collection<RecipeHolder<?>> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    // Shaped, shapeless and cooking recipes; crafting_special_* types are special and have no result.
    public static RecipeHolder<?> fromJson(ResourceLocation id, JsonObject json) {
        ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
        List<Ingredient> ingredients = new ArrayList<>();
        switch (type.getPath()) {
            case "crafting_shapeless" -> json.getAsJsonArray("ingredients").forEach(e -> ingredients.add(Ingredient.fromJson(e)));
            case "crafting_shaped" -> {
                JsonObject key = json.getAsJsonObject("key");
                // Rows of different widths and key symbols the pattern never uses are not rejected
                // here, unlike Minecraft, which refuses both.
                for (JsonElement row : json.getAsJsonArray("pattern")) {
                    for (char symbol : row.getAsString().toCharArray()) {
                        JsonElement slot = key.get(String.valueOf(symbol));
                        if (symbol != ' ' && slot == null) {
                            throw new JsonParseException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                        }
                        ingredients.add(symbol == ' ' ? Ingredient.EMPTY : Ingredient.fromJson(slot));
                    }
                }
            }
            case "smelting", "smoking", "blasting", "campfire_cooking" -> ingredients.add(Ingredient.fromJson(json.get("ingredient")));
            default -> {
                if (!type.getPath().startsWith("crafting_special_")) {
                    throw new JsonParseException("Unknown recipe type: " + type);
                }
                // Special recipes get an empty result and no ingredients here, while in Minecraft
                // each special type has its own class that crafts its result from the grid.
                return new RecipeHolder<>(id, new DataRecipe(ItemStack.EMPTY, NonNullList.copyOf(List.of()), true));
            }
        }
        JsonObject result = json.getAsJsonObject("result");
        ResourceLocation item = ResourceLocation.parse(result.get("id").getAsString());
        if (!BuiltInRegistries.ITEM.containsKey(item)) {
            throw new JsonParseException("Unknown item '" + item + "'");
        }
        int count = result.has("count") ? result.get("count").getAsInt() : 1;
        return new RecipeHolder<>(id, new DataRecipe(new ItemStack(BuiltInRegistries.ITEM.get(item), count),
                NonNullList.copyOf(ingredients), false));
    }

    private record DataRecipe(ItemStack result, NonNullList<Ingredient> ingredients, boolean special) implements Recipe<Object> {
        @Override
        public ItemStack getResultItem(HolderLookup.Provider registries) {
            return result.copy();
        }

        @Override
        public NonNullList<Ingredient> getIngredients() {
            return ingredients;
        }

        @Override
        public boolean isSpecial() {
            return special;
        }
    }
}

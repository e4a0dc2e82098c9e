// Stand-in for Minecraft's Items: a vanilla-like set of foods and ingredients.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public final class Items {
    public static final Item AIR = register("air", null);
    /**
     * Foods here carry only nutrition and saturation, unlike vanilla, where the golden apple,
     * poisonous potato, rotten flesh, spider eye and others also give effects when eaten.
     */
    public static final Item APPLE = food("apple", 4, 0.3F);
    public static final Item GOLDEN_APPLE = food("golden_apple", 4, 1.2F);
    public static final Item MELON_SLICE = food("melon_slice", 2, 0.3F);
    public static final Item SWEET_BERRIES = food("sweet_berries", 2, 0.1F);
    public static final Item CARROT = food("carrot", 3, 0.6F);
    public static final Item GOLDEN_CARROT = food("golden_carrot", 6, 1.2F);
    public static final Item POTATO = food("potato", 1, 0.3F);
    public static final Item BAKED_POTATO = food("baked_potato", 5, 0.6F);
    public static final Item POISONOUS_POTATO = food("poisonous_potato", 2, 0.3F);
    public static final Item BEETROOT = food("beetroot", 1, 0.6F);
    public static final Item BEETROOT_SOUP = food("beetroot_soup", 6, 0.6F);
    public static final Item MUSHROOM_STEW = food("mushroom_stew", 6, 0.6F);
    public static final Item BREAD = food("bread", 5, 0.6F);
    public static final Item COOKIE = food("cookie", 2, 0.1F);
    public static final Item PUMPKIN_PIE = food("pumpkin_pie", 8, 0.3F);
    public static final Item BEEF = food("beef", 3, 0.3F);
    public static final Item COOKED_BEEF = food("cooked_beef", 8, 0.8F);
    public static final Item CHICKEN = food("chicken", 2, 0.3F);
    public static final Item COD = food("cod", 2, 0.1F);
    public static final Item COOKED_COD = food("cooked_cod", 5, 0.6F);
    public static final Item ROTTEN_FLESH = food("rotten_flesh", 4, 0.1F);
    public static final Item SPIDER_EYE = food("spider_eye", 2, 0.8F);
    public static final Item DRIED_KELP = food("dried_kelp", 1, 0.3F);
    public static final Item HONEY_BOTTLE = food("honey_bottle", 6, 0.1F);
    public static final Item WHEAT = register("wheat", null);
    public static final Item SUGAR_CANE = register("sugar_cane", null);
    public static final Item SUGAR = register("sugar", null);
    public static final Item EGG = register("egg", null);
    public static final Item PUMPKIN = register("pumpkin", null);
    public static final Item COCOA_BEANS = register("cocoa_beans", null);
    public static final Item BROWN_MUSHROOM = register("brown_mushroom", null);
    public static final Item RED_MUSHROOM = register("red_mushroom", null);
    public static final Item BOWL = register("bowl", null);
    public static final Item KELP = register("kelp", null);
    public static final Item DRIED_KELP_BLOCK = register("dried_kelp_block", null);
    public static final Item GOLD_INGOT = register("gold_ingot", null);
    public static final Item GOLD_NUGGET = register("gold_nugget", null);
    public static final Item STICK = register("stick", null);

    private Items() {
    }

    // Saturation is the modifier times nutrition times two, as vanilla's food builder works it out.
    private static Item food(String name, int nutrition, float saturationModifier) {
        return register(name, new FoodProperties(nutrition, nutrition * saturationModifier * 2F));
    }

    private static Item register(String name, FoodProperties food) {
        Item item = new Item(food);
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}

package org.soldanex.appetite.classify;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.soldanex.appetite.Appetite;
import org.soldanex.appetite.classify.FoodComposition.Layer;
import org.soldanex.appetite.config.AppetiteConfig;
import org.soldanex.appetite.data.AppetiteDataMaps;
import org.soldanex.appetite.data.FoodCompositionEntry;
import org.soldanex.appetite.data.FoodGroup;

/**
 * Maps an item to a {@link FoodComposition}: which {@link FoodGroup}s a portion of the
 * item counts toward, and how much.
 *
 * <p>Resolution is layered. The first layer that yields anything wins:
 *
 * <ol>
 *     <li><b>Data map</b>: an explicit, data-defined breakdown.</li>
 *     <li><b>Item tags</b>: category rules built into Appetite.</li>
 *     <li><b>Recipe inference</b>: when a recipe lookup is given and inference is enabled,
 *     the ingredients of the recipes that produce the item.</li>
 *     <li><b>Fallback policy</b>: an even split over every group, or nothing, as configured.</li>
 * </ol>
 *
 * <p>Items tagged {@code c:foods/food_poisoning} count toward no group.
 */
public final class FoodClassifier {

    /** A tag and the weights it gives, keyed by group path in the Appetite namespace. */
    private record TagRule(TagKey<Item> tag, Map<String, Float> groups) {}

    /**
     * Builds an item tag in the "c" namespace; for example, cTag("crops/rice") gives c:crops/rice.
     */
    private static TagKey<Item> cTag(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", path));
    }

    /**
     * Consulted only for items used as recipe ingredients. The first matching rule with a
     * known group wins.
     */
    private static final List<TagRule> INGREDIENT_RULES = List.of(
            new TagRule(cTag("eggs"), Map.of("proteins", 1.0F)),
            new TagRule(cTag("crops/grain"), Map.of("grains", 1.0F)),
            new TagRule(cTag("crops/wheat"), Map.of("grains", 1.0F)),
            new TagRule(cTag("crops/rice"), Map.of("grains", 1.0F)),
            new TagRule(cTag("crops/melon"), Map.of("fruits", 1.0F)),
            new TagRule(cTag("crops/sugar_cane"), Map.of("sugars", 1.0F)),
            new TagRule(cTag("crops/cocoa_bean"), Map.of("sugars", 1.0F)),
            new TagRule(cTag("mushrooms"), Map.of("vegetables", 1.0F)),
            new TagRule(cTag("crops"), Map.of("vegetables", 1.0F))
    );

    /** Every matching rule contributes; weights of the same group add up. */
    private static final List<TagRule> TAG_RULES = List.of(
            new TagRule(cTag("foods/fruit"), Map.of("fruits", 1.0F)),
            new TagRule(cTag("foods/berry"), Map.of("fruits", 1.0F)),
            new TagRule(cTag("foods/vegetable"), Map.of("vegetables", 1.0F)),
            new TagRule(cTag("foods/bread"), Map.of("grains", 1.0F)),
            new TagRule(cTag("foods/dough"), Map.of("grains", 1.0F)),
            new TagRule(cTag("foods/raw_meat"), Map.of("proteins", 1.0F)),
            new TagRule(cTag("foods/cooked_meat"), Map.of("proteins", 1.0F)),
            new TagRule(cTag("foods/raw_fish"), Map.of("proteins", 1.0F)),
            new TagRule(cTag("foods/cooked_fish"), Map.of("proteins", 1.0F)),
            new TagRule(cTag("foods/candy"), Map.of("sugars", 1.0F)),
            new TagRule(cTag("foods/cookie"), Map.of("grains", 0.5F, "sugars", 0.5F)),
            new TagRule(cTag("foods/pie"), Map.of("grains", 0.34F, "fruits", 0.33F, "sugars", 0.33F)),
            new TagRule(cTag("foods/soup"), Map.of("vegetables", 0.6F, "proteins", 0.4F)),
            new TagRule(cTag("foods/cabbage"), Map.of("vegetables", 1.0F)),
            new TagRule(cTag("foods/leafy_green"), Map.of("vegetables", 1.0F)),
            new TagRule(cTag("foods/onion"), Map.of("vegetables", 1.0F)),
            new TagRule(cTag("foods/tomato"), Map.of("vegetables", 1.0F)),
            new TagRule(cTag("foods/pasta"), Map.of("grains", 1.0F)),
            new TagRule(cTag("foods/cooked_egg"), Map.of("proteins", 1.0F))
    );

    /**
     * Checked after the data map and the food tag rules, so either of those overrides it.
     */
    private static final TagKey<Item> FOOD_POISONING = cTag("foods/food_poisoning");

    private FoodClassifier() {}

    /**
     * With no lookup, recipe inference is skipped and anything the direct layers miss goes
     * straight to the fallback.
     */
    public static FoodComposition classify(ItemStack stack, Registry<FoodGroup> groups) {
        return classify(stack, groups, null);
    }

    /** {@code lookup} is read only where the stack names no group itself. */
    public static FoodComposition classify(ItemStack stack, Registry<FoodGroup> groups,
                                           @Nullable RecipeLookup lookup) {
        // A non-null result here may have empty weights. An empty data map entry or the food
        // poisoning tag still stops the search, so inference and the fallback never run for those
        // items.
        FoodComposition direct = withoutRecipes(stack, groups);
        if (direct != null) return direct;

        if (lookup != null) {
            FoodComposition inferred = RecipeInference.infer(stack, groups, lookup);
            if (inferred != null) return inferred;
        }

        // Reached only when every earlier layer returned null.
        return fallback(groups);
    }

    /** Classification from the data map, the food tags and the food poisoning tag, without recipes. */
    @Nullable
    static FoodComposition withoutRecipes(ItemStack stack, Registry<FoodGroup> groups) {
        // The data map is tried first so an explicit entry beats any tag match.
        FoodComposition stated = fromDataMap(stack, groups);
        if (stated != null) return stated;

        FoodComposition tagged = fromTags(stack, groups);
        if (tagged != null) return tagged;

        // Null when the item has no food poisoning tag, so the caller moves on to the next layer.
        return fromFoodPoisoning(stack);
    }

    /**
     * What an item contributes when used as an ingredient of another recipe: the same as
     * {@code withoutRecipes}, falling back to the ingredient tags.
     */
    @Nullable
    static FoodComposition asIngredient(ItemStack stack, Registry<FoodGroup> groups) {
        FoodComposition direct = withoutRecipes(stack, groups);
        if (direct != null) return direct;

        // Ingredient tags come last because they are broad. For example, c:crops would make any
        // crop count as vegetables.
        return fromIngredientTags(stack, groups);
    }

    @Nullable
    private static FoodComposition fromIngredientTags(ItemStack stack, Registry<FoodGroup> groups) {
        // Rule order decides the result. c:crops sits at the end so specific tags such as
        // c:crops/wheat win first.
        for (TagRule rule : INGREDIENT_RULES) {
            if (!stack.is(rule.tag())) continue;

            Map<ResourceLocation, Float> weights = new LinkedHashMap<>();
            rule.groups().forEach((path, weight) -> {
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(Appetite.MODID, path);
                if (groups.containsKey(id)) {
                    weights.put(id, weight);
                }
            });
            // A matching rule whose groups are all unregistered does not end the search; the next
            // rule is tried.
            if (weights.isEmpty()) continue;

            return new FoodComposition(weights, Layer.TAG, rule.tag().location().toString())
                    .normalized();
        }
        return null;
    }

    @Nullable
    private static FoodComposition fromDataMap(ItemStack stack, Registry<FoodGroup> groups) {
        FoodCompositionEntry entry = stack.getItemHolder().getData(AppetiteDataMaps.FOOD_COMPOSITION);
        if (entry == null) return null;

        // An entry with no groups means "counts toward nothing" and is final. An entry whose
        // groups are all unregistered returns null instead and falls through to the tags.
        if (entry.groups().isEmpty()) {
            return new FoodComposition(Map.of(), Layer.DATA_MAP, "");
        }

        Map<ResourceLocation, Float> weights = filtered(entry.groups(), groups);
        if (weights.isEmpty()) return null;
        // Data weights may be on any scale; for example, {grains 3, sugars 1} becomes 0.75 and
        // 0.25.
        return new FoodComposition(weights, Layer.DATA_MAP, "").normalized();
    }

    @Nullable
    private static FoodComposition fromTags(ItemStack stack, Registry<FoodGroup> groups) {
        // The LinkedHashMap keeps weights in TAG_RULES order.
        Map<ResourceLocation, Float> weights = new LinkedHashMap<>();
        List<String> matched = new ArrayList<>();

        for (TagRule rule : TAG_RULES) {
            if (!stack.is(rule.tag())) continue;
            // Every matching tag is recorded, even one whose groups turn out to be unregistered.
            matched.add(rule.tag().location().toString());
            rule.groups().forEach((path, weight) -> {
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(Appetite.MODID, path);
                // Groups missing from the registry are skipped.
                if (groups.containsKey(id)) {
                    // Overlapping tags add up before normalizing. For example, foods/pie plus
                    // foods/fruit gives fruits 1.33, grains 0.34 and sugars 0.33. That totals 2.0,
                    // so normalizing yields about 0.665, 0.17 and 0.165.
                    weights.merge(id, weight, Float::sum);
                }
            });
        }

        // When only unregistered groups matched, the food poisoning check still runs.
        if (weights.isEmpty()) return null;
        return new FoodComposition(weights, Layer.TAG, String.join(", ", matched)).normalized();
    }

    @Nullable
    private static FoodComposition fromFoodPoisoning(ItemStack stack) {
        if (!stack.is(FOOD_POISONING)) return null;
        // Empty weights, but not null, so this stops inference and the fallback.
        return new FoodComposition(Map.of(), Layer.TAG, FOOD_POISONING.location().toString());
    }

    /** The neutral answer, never a guess about what the food is. */
    private static FoodComposition fallback(Registry<FoodGroup> groups) {
        return switch (AppetiteConfig.unknownFoodPolicy()) {
            case EVEN_SPLIT -> {
                Map<ResourceLocation, Float> even = new LinkedHashMap<>();
                // Each registered group gets 1.0; with five groups, each ends up at 0.2. An empty
                // registry normalizes to empty weights.
                groups.keySet().forEach(id -> even.put(id, 1.0F));
                yield new FoodComposition(even, Layer.FALLBACK, "even_split").normalized();
            }
            // The result is empty but carries a detail, so it can be told apart from EMPTY.
            case IGNORE -> new FoodComposition(Map.of(), Layer.NONE, "ignore");
        };
    }

    private static Map<ResourceLocation, Float> filtered(Map<ResourceLocation, Float> weights,
                                                         Registry<FoodGroup> groups) {
        // Unregistered groups are dropped and entry order is kept.
        Map<ResourceLocation, Float> kept = new LinkedHashMap<>();
        weights.forEach((id, weight) -> {
            if (groups.containsKey(id)) {
                kept.merge(id, weight, Float::sum);
            }
        });
        return kept;
    }
}

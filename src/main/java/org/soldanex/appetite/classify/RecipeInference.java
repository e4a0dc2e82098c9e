package org.soldanex.appetite.classify;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.jetbrains.annotations.Nullable;
import org.soldanex.appetite.Appetite;
import org.soldanex.appetite.config.AppetiteConfig;
import org.soldanex.appetite.data.FoodGroup;
import org.slf4j.Logger;

/**
 * Works out what a food is made of by reading the recipes that produce it.
 *
 * <p>The index of recipes by result is built lazily on first use and dropped on every
 * resource reload.
 */
@EventBusSubscriber(modid = Appetite.MODID)
public final class RecipeInference {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Caps how many items are read from one ingredient slot. */
    private static final int MAX_CANDIDATES_PER_SLOT = 16;

    private record Source(List<List<Item>> slots) {}

    private static final class Index {
        private final Map<Item, List<Source>> byResult;
        /** Compositions already resolved, per item. */
        private final Map<Item, Optional<FoodComposition>> memo = new HashMap<>();

        private Index(Map<Item, List<Source>> byResult) {
            this.byResult = byResult;
        }
    }

    @Nullable
    private static Index index;

    private RecipeInference() {}

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        // Waits for the barrier, then drops the index on the game executor, so the next infer call
        // rebuilds it from the reloaded recipes.
        event.addListener((stage, resources, prepProfiler, reloadProfiler, background, game) ->
                stage.wait(Unit.INSTANCE).thenRunAsync(RecipeInference::invalidate, game));
    }

    public static void invalidate() {
        if (index != null) {
            LOGGER.debug("Dropping the recipe index for {} results", index.byResult.size());
        }
        index = null;
    }

    /**
     * @return the inferred composition, or {@code null} if inference is disabled or the
     *     recipes say nothing about the item
     */
    @Nullable
    public static FoodComposition infer(ItemStack stack, Registry<FoodGroup> groups, RecipeLookup lookup) {
        // Until the config has loaded, inference stays off.
        if (!AppetiteConfig.isLoaded() || !AppetiteConfig.recipeInference()) {
            return null;
        }

        // The index is built from the first lookup given. Later lookups are not read until
        // invalidate clears it.
        Index current = index;
        if (current == null) {
            current = build(lookup);
            index = current;
        }

        // Each call starts a new cycle guard at depth 0. The memo persists until the next
        // invalidate.
        return resolve(stack.getItem(), groups, current, new HashSet<>(), 0).orElse(null);
    }

    private static Index build(RecipeLookup lookup) {
        Map<Item, List<Source>> byResult = new HashMap<>();
        int indexed = 0;
        int skipped = 0;

        for (RecipeHolder<?> holder : lookup.recipes().getRecipes()) {
            Recipe<?> recipe = holder.value();
            // Special recipes are skipped.
            if (recipe.isSpecial()) continue;

            ItemStack result;
            NonNullList<Ingredient> ingredients;
            try {
                result = recipe.getResultItem(lookup.registries());
                ingredients = recipe.getIngredients();
            } catch (Exception ignored) {
                // A recipe that cannot be read is skipped rather than failing the build.
                skipped++;
                continue;
            }
            // A recipe with no result or no ingredients says nothing about its output.
            if (result == null || result.isEmpty() || ingredients.isEmpty()) continue;

            List<List<Item>> slots = new ArrayList<>();
            for (Ingredient ingredient : ingredients) {
                // Empty ingredients, such as blank grid cells, do not count as slots. They
                // therefore do not lower a recipe's score.
                if (ingredient == null || ingredient.isEmpty()) continue;

                Set<Item> candidates = new LinkedHashSet<>();
                try {
                    for (ItemStack candidate : ingredient.getItems()) {
                        if (candidate.isEmpty()) continue;
                        candidates.add(candidate.getItem());
                        // Only the first 16 distinct items of a slot are kept, in the ingredient's
                        // order.
                        if (candidates.size() >= MAX_CANDIDATES_PER_SLOT) {
                            break;
                        }
                    }
                } catch (Exception ignored) {
                    // One broken ingredient must not discard the recipe that had
                    // every other part of it.
                    skipped++;
                    continue;
                }
                // Slots without candidates are left out.
                if (!candidates.isEmpty()) {
                    // List.copyOf keeps the insertion order of the LinkedHashSet, so candidates
                    // are tried in that order.
                    slots.add(List.copyOf(candidates));
                }
            }
            if (slots.isEmpty()) continue;

            // One item can have several recipes; each becomes its own Source.
            byResult.computeIfAbsent(result.getItem(), item -> new ArrayList<>())
                    .add(new Source(slots));
            indexed++;
        }

        LOGGER.info("Indexed {} recipes over {} results for diet inference{}", indexed, byResult.size(),
                skipped == 0 ? "" : " (" + skipped + " could not be read)");
        return new Index(byResult);
    }

    /**
     * Resolves via depth-first search with a termination guarantee: a depth cap, an
     * ancestor-stack cycle guard, and memoization of successful results.
     */
    private static Optional<FoodComposition> resolve(Item item, Registry<FoodGroup> groups,
                                                     Index index, Set<Item> visiting, int depth) {
        // Only successes are memoized. A miss can depend on the depth reached or the current path,
        // so it is recomputed.
        Optional<FoodComposition> cached = index.memo.get(item);
        if (cached != null) {
            return cached;
        }

        // Base case: the item classifies without recipes. Checked before the depth limit
        // so such an item always resolves.
        FoodComposition direct = FoodClassifier.asIngredient(item.getDefaultInstance(), groups);
        if (direct != null) {
            Optional<FoodComposition> answer = Optional.of(direct);
            index.memo.put(item, answer);
            return answer;
        }

        // Beyond the depth cap the item counts as unresolved, and this is not memoized.
        if (depth >= AppetiteConfig.recipeMaxDepth()) {
            return Optional.empty();
        }
        // An item already on the path is a cycle. Returning empty lets the caller try its next
        // candidate.
        if (!visiting.add(item)) {
            return Optional.empty();
        }
        try {
            FoodComposition best = null;
            // Recipes are ranked by the share of their slots that resolved.
            float bestScore = 0.0F;
            for (Source source : index.byResult.getOrDefault(item, List.of())) {
                Map<ResourceLocation, Float> total = new LinkedHashMap<>();
                Set<Item> carried = new LinkedHashSet<>();
                int resolved = 0;

                for (List<Item> slot : source.slots()) {
                    // The first candidate that resolves stands for the whole slot; later
                    // candidates are not tried.
                    for (Item candidate : slot) {
                        Optional<FoodComposition> part = resolve(candidate, groups, index, visiting, depth + 1);
                        if (part.isEmpty()) continue;
                        resolved++;
                        // A candidate that resolves to nothing, such as a food poisoning item,
                        // still counts as a resolved slot but adds no weight.
                        if (!part.get().isEmpty()) {
                            carried.add(candidate);
                            // Each part is already normalized to sum 1, so every contributing slot
                            // weighs the same. For example, {grains 1} plus {fruits 1} becomes 0.5
                            // each.
                            part.get().weights().forEach((id, weight) -> total.merge(id, weight, Float::sum));
                        }
                        break;
                    }
                }

                // A recipe where nothing resolved, or where only empty compositions resolved, is
                // not a candidate.
                if (resolved == 0 || total.isEmpty()) continue;

                // The score is the share of slots that resolved; for example, 3 of 4 gives 0.75.
                // On a tie the earlier recipe stays, because the comparison is strict.
                float score = (float) resolved / source.slots().size();
                if (score > bestScore) {
                    bestScore = score;
                    best = new FoodComposition(total, FoodComposition.Layer.RECIPE, detail(carried)).normalized();
                }
            }
            Optional<FoodComposition> answer = Optional.ofNullable(best);
            if (best != null) {
                // A failure is not memoized, so a later call from a shallower depth can still
                // succeed.
                index.memo.put(item, answer);
            }
            return answer;
        } finally {
            // Removing the item on every exit lets sibling branches visit it again.
            visiting.remove(item);
        }
    }

    /** Which ingredients carried the nutrition, clipped after four names. */
    private static String detail(Set<Item> carried) {
        List<String> names = new ArrayList<>();
        for (Item item : carried) {
            // After four names, "..." is added; six carried items show as four names and "...".
            if (names.size() == 4) {
                names.add("...");
                break;
            }
            names.add(BuiltInRegistries.ITEM.getKey(item).toString());
        }
        return String.join(", ", names);
    }
}

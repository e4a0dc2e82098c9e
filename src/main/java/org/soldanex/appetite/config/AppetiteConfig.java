/*
 * Declares the gameplay settings: food classification, diet gain, decay, death handling, shortage
 * effects and hunger metabolism. As with the drawing settings, a static initializer runs the
 * private constructor through ModConfigSpec.Builder.configure and keeps both the instance and the
 * spec. The constructor pushes and pops one section at a time, so keys land under classification,
 * gain, decay, death, effects and metabolism. Every static getter reads the single CONFIG
 * instance, narrowing doubles to float. Only maxValue() checks isLoaded() before reading; the
 * other getters read the value directly.
 */
package org.soldanex.appetite.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Configuration for Appetite.
 */
public final class AppetiteConfig {
    /**
     * Public so the spec can be registered and its loaded state queried by isLoaded().
     */
    public static final ModConfigSpec SPEC;
    private static final AppetiteConfig CONFIG;

    /** How unclassified food is handled when no rule matches it. */
    public enum UnknownFoodPolicy {
        /** Split the food restoration evenly across all groups. */
        EVEN_SPLIT,
        /** Ignore the food. */
        IGNORE
    }

    /** What happens to a player's diet when they die. */
    public enum DeathPolicy {
        /**
         * Of these three values, only DECAY has a companion setting, deathDecayAmount, according
         * to that entry's own comment.
         */
        KEEP,
        RESET,
        DECAY
    }

    static {
        // configure runs the constructor before returning the spec, so every field below is
        // assigned by the time SPEC is set.
        Pair<AppetiteConfig, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(AppetiteConfig::new);
        CONFIG = pair.getLeft();
        SPEC = pair.getRight();
    }

    private final ModConfigSpec.EnumValue<UnknownFoodPolicy> unknownFoodPolicy;
    private final ModConfigSpec.BooleanValue recipeInference;
    /**
     * Bounded from 1 to 8, so at least one recipe step is always followed when inference is on.
     */
    private final ModConfigSpec.IntValue recipeMaxDepth;

    private final ModConfigSpec.DoubleValue nutritionWeight;
    private final ModConfigSpec.DoubleValue saturationWeight;
    private final ModConfigSpec.DoubleValue gainScale;
    private final ModConfigSpec.BooleanValue diminishingReturns;
    /**
     * The lower bound of 1.0 keeps the ceiling from ever sitting below a group's norm.
     */
    private final ModConfigSpec.DoubleValue maxValue;

    private final ModConfigSpec.DoubleValue decayPerExhaustion;
    private final ModConfigSpec.DoubleValue decayPerSecond;

    private final ModConfigSpec.EnumValue<DeathPolicy> deathPolicy;
    private final ModConfigSpec.DoubleValue deathDecayAmount;

    private final ModConfigSpec.BooleanValue effectsEnabled;

    private final ModConfigSpec.BooleanValue metabolismEnabled;
    private final ModConfigSpec.DoubleValue exhaustionMultiplier;
    private final ModConfigSpec.DoubleValue passiveExhaustionPerSecond;
    private final ModConfigSpec.IntValue passiveMinFoodLevel;
    private final ModConfigSpec.DoubleValue saturationGainMultiplier;
    private final ModConfigSpec.DoubleValue saturationCap;
    private final ModConfigSpec.DoubleValue poorDietExhaustionPerSecond;
    private final ModConfigSpec.DoubleValue poorDietThreshold;

    /**
     * The key names differ from some field names because of the sections they sit in.
     * decayPerExhaustion is stored as "decay.perExhaustion", deathPolicy as "death.policy", and
     * both master switches as "enabled", under effects and under metabolism. Keep each push and
     * pop paired: a missing pop would nest every later section inside the earlier one.
     */
    private AppetiteConfig(ModConfigSpec.Builder builder) {
        builder.push("classification");

        unknownFoodPolicy = builder
                .comment("What to do with food that no rule could classify.")
                .defineEnum("unknownFoodPolicy", UnknownFoodPolicy.EVEN_SPLIT);

        recipeInference = builder
                .comment(
                        "Work out what untagged food is made of by walking its recipes back to ingredients",
                        "that are already classified. This is what classifies modded cooking: on a pack of",
                        "Farmer's Delight and Caupona it takes coverage from 58% of food items to 90%.")
                .define("recipeInference", true);

        recipeMaxDepth = builder
                .comment(
                        "How many recipe steps to follow. Each step is one crafting or cooking stage, so 4",
                        "reaches wheat through dough, pasta and a finished dish. Raising it finds a little",
                        "more at the cost of a longer walk the first time an item is eaten.")
                .defineInRange("recipeMaxDepth", 4, 1, 8);

        builder.pop();

        builder.push("gain");

        nutritionWeight = builder
                .comment("How much a food's nutrition contributes to how much diet it restores.")
                .defineInRange("nutritionWeight", 1.0, 0.0, 100.0);

        saturationWeight = builder
                .comment("How much a food's saturation contributes on top of nutrition.")
                .defineInRange("saturationWeight", 0.5, 0.0, 100.0);

        gainScale = builder
                .comment("Global multiplier on all diet gained from eating.")
                .defineInRange("gainScale", 0.01, 0.0, 1.0);

        diminishingReturns = builder
                .comment(
                        "Scale gain by how much room is left up to maxValue, so a group tapers off as it fills",
                        "and reaches exactly zero gain at the cap.")
                .define("diminishingReturns", true);

        maxValue = builder
                .comment(
                        "Ceiling for a group, where 1.0 is the group's own norm. Above 1.0 the player has",
                        "overeaten that group, which the HUD shows as a bulge past the guide ring.",
                        "Set to 1.0 to forbid overeating entirely.")
                .defineInRange("maxValue", 1.5, 1.0, 10.0);

        builder.pop();

        builder.push("decay");

        // Worked example at the default: draining a full hunger bar spends 80 exhaustion, and 80 ×
        // 0.0025 = 0.2 diet lost per group.
        decayPerExhaustion = builder
                .comment(
                        "Activity-driven decay: diet lost per point of vanilla exhaustion spent.",
                        "4.0 exhaustion is one hunger point, so a full hunger bar is 80 exhaustion.")
                .defineInRange("perExhaustion", 0.0025, 0.0, 1.0);

        decayPerSecond = builder
                .comment(
                        "Time-driven decay: diet lost per second regardless of what the player is doing.",
                        "Zero by default. Raise it for skyblock-style packs where players barely",
                        "generate exhaustion and would otherwise never need to eat.")
                .defineInRange("perSecond", 0.0, 0.0, 1.0);

        builder.pop();

        builder.push("death");

        deathPolicy = builder
                .comment("What happens to a player's diet when they die.")
                .defineEnum("policy", DeathPolicy.KEEP);

        deathDecayAmount = builder
                .comment("How much diet is lost per group on death when policy is DECAY.")
                .defineInRange("decayAmount", 0.25, 0.0, 1.0);

        builder.pop();

        // The comment is set before push, so the builder attaches it to the "effects" section
        // rather than to an entry.
        builder.comment(
                        "What a shortage in a group does to the player. The penalties themselves are part of",
                        "each group's own definition, so a datapack decides what they are; this only switches",
                        "the whole mechanism on and off.")
                .push("effects");

        effectsEnabled = builder
                .comment("Master switch. When false, a poor diet is bookkeeping and nothing more.")
                .define("enabled", true);

        builder.pop();

        // As with effects, this comment describes the "metabolism" section header rather than any
        // single entry.
        builder.comment(
                        "Controls how fast the vanilla hunger bar drains. Independent of the diet system:",
                        "you can run this with the diet groups untouched, or vice versa.")
                .push("metabolism");

        metabolismEnabled = builder
                .comment("Master switch. When false, hunger behaves exactly like vanilla.")
                .define("enabled", true);

        exhaustionMultiplier = builder
                .comment(
                        "Multiplier on every point of exhaustion the game charges the player:",
                        "walking, sprinting, jumping, mining, attacking, taking damage and natural",
                        "regeneration alike. 2.0 makes food run out twice as fast.")
                .defineInRange("exhaustionMultiplier", 1.0, 0.0, 100.0);

        // At 0.1/s, this drain combined with the default perExhaustion of 0.0025 costs 0.1 ×
        // 0.0025 = 0.00025 diet per second. That comes to 0.2 over the roughly 800 seconds a full
        // bar lasts.
        passiveExhaustionPerSecond = builder
                .comment(
                        "Exhaustion added every second no matter what the player is doing.",
                        "This is the knob for skyblock-style packs: players there barely move, so vanilla",
                        "charges them almost nothing and food goes unused. 4.0 exhaustion is one hunger",
                        "point, so 0.1/s drains a full hunger bar in roughly 13 minutes of standing still.",
                        "Note this also feeds the diet's activity-driven decay, so one knob covers both.")
                .defineInRange("passiveExhaustionPerSecond", 0.0, 0.0, 10.0);

        // Ranges from 0 to 20, the same span as the vanilla hunger bar. At 0, the drain stops only
        // once the bar is empty.
        passiveMinFoodLevel = builder
                .comment("Passive drain stops at or below this hunger level, so it never starves an idle player.")
                .defineInRange("passiveMinFoodLevel", 1, 0, 20);

        saturationGainMultiplier = builder
                .comment(
                        "Multiplier on saturation gained from food. Saturation is spent before hunger,",
                        "so lowering this makes players eat more often without touching the hunger bar itself.")
                .defineInRange("saturationGainMultiplier", 1.0, 0.0, 10.0);

        // The upper bound of 20 matches the largest hunger level, so this setting can only lower
        // vanilla's limit, never raise it.
        saturationCap = builder
                .comment("Hard ceiling on saturation. Vanilla's own limit is the current hunger level, max 20.")
                .defineInRange("saturationCap", 20.0, 0.0, 20.0);

        poorDietExhaustionPerSecond = builder
                .comment(
                        "Extra exhaustion per second when the player's average diet is below the threshold below,",
                        "scaled by how far below it sits. Zero disables the link between diet and hunger.")
                .defineInRange("poorDietExhaustionPerSecond", 0.0, 0.0, 10.0);

        // Paired with poorDietExhaustionPerSecond. For example, with the default threshold of 0.3,
        // an average diet of 0.4 adds no extra exhaustion.
        poorDietThreshold = builder
                .comment("Average diet value under which a player counts as poorly fed.")
                .defineInRange("poorDietThreshold", 0.3, 0.0, 1.0);

        builder.pop();
    }

    /**
     * Whether the config has been read from disk.
     */
    public static boolean isLoaded() {
        // Delegates to the spec. Callers that may run before the config file is read can use this
        // to guard their reads, as maxValue() does.
        return SPEC.isLoaded();
    }

    public static boolean effectsEnabled() {
        return CONFIG.effectsEnabled.get();
    }

    public static boolean metabolismEnabled() {
        return CONFIG.metabolismEnabled.get();
    }

    public static float exhaustionMultiplier() {
        return CONFIG.exhaustionMultiplier.get().floatValue();
    }

    public static float passiveExhaustionPerSecond() {
        return CONFIG.passiveExhaustionPerSecond.get().floatValue();
    }

    public static int passiveMinFoodLevel() {
        return CONFIG.passiveMinFoodLevel.get();
    }

    public static float saturationGainMultiplier() {
        return CONFIG.saturationGainMultiplier.get().floatValue();
    }

    public static float saturationCap() {
        return CONFIG.saturationCap.get().floatValue();
    }

    public static float poorDietExhaustionPerSecond() {
        return CONFIG.poorDietExhaustionPerSecond.get().floatValue();
    }

    public static float poorDietThreshold() {
        return CONFIG.poorDietThreshold.get().floatValue();
    }

    public static boolean recipeInference() {
        return CONFIG.recipeInference.get();
    }

    public static int recipeMaxDepth() {
        return CONFIG.recipeMaxDepth.get();
    }

    public static UnknownFoodPolicy unknownFoodPolicy() {
        return CONFIG.unknownFoodPolicy.get();
    }

    public static float nutritionWeight() {
        return CONFIG.nutritionWeight.get().floatValue();
    }

    public static float saturationWeight() {
        return CONFIG.saturationWeight.get().floatValue();
    }

    public static float gainScale() {
        return CONFIG.gainScale.get().floatValue();
    }

    public static boolean diminishingReturns() {
        return CONFIG.diminishingReturns.get();
    }

    /**
     * The group ceiling. Falls back to the default while the config is not
     * loaded yet, since reading an unloaded value throws.
     */
    public static float maxValue() {
        // The 1.5 fallback duplicates the default passed to defineInRange for maxValue. Change
        // both together, or reads before loading will disagree with reads after it.
        return isLoaded() ? CONFIG.maxValue.get().floatValue() : 1.5f;
    }

    public static float decayPerExhaustion() {
        return CONFIG.decayPerExhaustion.get().floatValue();
    }

    public static float decayPerSecond() {
        return CONFIG.decayPerSecond.get().floatValue();
    }

    public static DeathPolicy deathPolicy() {
        return CONFIG.deathPolicy.get();
    }

    public static float deathDecayAmount() {
        return CONFIG.deathDecayAmount.get().floatValue();
    }
}

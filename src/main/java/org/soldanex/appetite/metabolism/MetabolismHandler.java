package org.soldanex.appetite.metabolism;

import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.soldanex.appetite.Appetite;
import org.soldanex.appetite.config.AppetiteConfig;
import org.soldanex.appetite.diet.DietManager;
import org.soldanex.appetite.diet.DietState;

/**
 * Passive appetite that grows when the diet is neglected, multipliers on the
 * exhaustion the game charges and the saturation food gives, plus a cap on
 * saturation.
 *
 * <p>The passive drain is added straight to the exhaustion gauge every tick,
 * as long as the food level is above the configured minimum.
 */
@EventBusSubscriber(modid = Appetite.MODID)
public final class MetabolismHandler {

    /**
     * Direct writes bypass FoodData.addExhaustion, so its 40 ceiling is applied here by hand.
     */
    private static final float MAX_EXHAUSTION = 40.0f;
    private static final int TICKS_PER_SECOND = 20;
    /** Vanilla takes this much off the exhaustion gauge each time it costs a point. */
    private static final float EXHAUSTION_RESET = 4.0f;

    /** The gauge as this handler left it on each player's previous tick; a new player entity starts without one. */
    private static final Map<ServerPlayer, Float> LAST_EXHAUSTION = new WeakHashMap<>();
    /** Each player's saturation on the last tick of using an item, before food is eaten. */
    private static final Map<ServerPlayer, Float> SATURATION_BEFORE = new WeakHashMap<>();

    private MetabolismHandler() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!AppetiteConfig.isLoaded() || !AppetiteConfig.metabolismEnabled()) {
            return;
        }
        if (player.isCreative() || player.isSpectator() || player.isSleeping()) {
            return;
        }

        FoodData food = player.getFoodData();

        // Scales only what the game charged since the previous tick, so the passive drain below is
        // not scaled. A drop means vanilla's 4-point reset came in between.
        Float last = LAST_EXHAUSTION.get(player);
        if (last != null) {
            float charged = food.getExhaustionLevel() - last;
            if (charged < 0) {
                charged += EXHAUSTION_RESET;
            }
            addRawExhaustion(food, charged * (AppetiteConfig.exhaustionMultiplier() - 1));
        }

        float perSecond = passiveRate(player);
        // Strictly above the minimum: once the food level reaches it, passive drain stops.
        if (perSecond > 0 && food.getFoodLevel() > AppetiteConfig.passiveMinFoodLevel()) {
            // Spread per tick, e.g. 0.1 per second adds 0.005 each tick.
            addRawExhaustion(food, perSecond / TICKS_PER_SECOND);
        }

        // The cap is applied every tick, even when there is no passive drain.
        float cap = AppetiteConfig.saturationCap();
        if (food.getSaturationLevel() > cap) {
            food.setSaturation(cap);
        }
        LAST_EXHAUSTION.put(player, food.getExhaustionLevel());
    }

    @SubscribeEvent
    public static void onUseItemTick(LivingEntityUseItemEvent.Tick event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SATURATION_BEFORE.put(player, player.getFoodData().getSaturationLevel());
        }
    }

    /**
     * Vanilla has already added the food's saturation, capped at the food level, when this runs;
     * the multiplier scales that gain from the saturation before the meal, within the same limits.
     */
    @SubscribeEvent
    public static void onFinishEating(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !AppetiteConfig.isLoaded() || !AppetiteConfig.metabolismEnabled()) {
            return;
        }
        FoodProperties eaten = event.getItem().getFoodProperties(player);
        Float before = SATURATION_BEFORE.remove(player);
        if (eaten == null || before == null) {
            return;
        }
        FoodData food = player.getFoodData();
        float scaled = before + eaten.saturation() * AppetiteConfig.saturationGainMultiplier();
        food.setSaturation(Mth.clamp(scaled, 0f, food.getFoodLevel()));
    }

    /**
     * Base appetite plus a bonus that scales with how far the average diet
     * value falls below the poor-diet threshold.
     */
    private static float passiveRate(ServerPlayer player) {
        float base = AppetiteConfig.passiveExhaustionPerSecond();
        float bonus = AppetiteConfig.poorDietExhaustionPerSecond();
        if (bonus <= 0) {
            return base;
        }
        float threshold = AppetiteConfig.poorDietThreshold();
        float average = averageDiet(player);
        // A threshold of zero or less would divide by zero below, so it falls back to the base
        // rate.
        if (threshold <= 0 || average >= threshold) {
            return base;
        }
        // Bonus scales linearly with the shortfall. Example: threshold 0.5, average 0.25, bonus
        // 0.2 gives base + 0.1.
        return base + bonus * ((threshold - average) / threshold);
    }

    private static float averageDiet(ServerPlayer player) {
        DietState state = DietManager.get(player);
        Collection<Float> values = state.values().values();
        if (values.isEmpty()) {
            // Nothing tracked yet: treat the diet as full.
            return 1.0f;
        }
        float sum = 0;
        for (float value : values) {
            // Clamped at 1 so an overfull group can't make up for a neglected one. Example: 1.5
            // and 0.0 average 0.5, not 0.75.
            sum += Math.min(value, 1.0f);
        }
        return sum / values.size();
    }

    private static void addRawExhaustion(FoodData food, float amount) {
        food.setExhaustion(Mth.clamp(food.getExhaustionLevel() + amount, 0f, MAX_EXHAUSTION));
    }
}

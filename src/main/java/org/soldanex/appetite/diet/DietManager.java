/*
 * Server-side event handlers keep each player's DietState moving. Finishing a food classifies the
 * item into weighted groups and adds scaled gains. Each player tick turns the change in vanilla
 * exhaustion, plus a per-second rate, into decay across every registered group. Clones carry the
 * state over according to the death policy. Login, respawn, dimension change and datapack sync
 * refill defaults, reset the exhaustion baseline and push a sync, while the tick handler sends
 * throttled syncs whenever the state is dirty. DietState.set clamps every change to 0..max.
 */
package org.soldanex.appetite.diet;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.soldanex.appetite.Appetite;
import org.soldanex.appetite.classify.FoodClassifier;
import org.soldanex.appetite.classify.FoodComposition;
import org.soldanex.appetite.classify.RecipeLookup;
import org.soldanex.appetite.config.AppetiteConfig;
import org.soldanex.appetite.data.AppetiteRegistries;
import org.soldanex.appetite.data.FoodGroup;
import org.soldanex.appetite.network.AppetitePayloads;

/**
 * Server-side gameplay loop: food consumption fills groups, exhaustion drains
 * them, the result syncs to the client, and death applies the configured
 * death policy.
 */
@EventBusSubscriber(modid = Appetite.MODID)
public final class DietManager {
    /** Vanilla player exhaustion cap between food-data events. */
    private static final float EXHAUSTION_THRESHOLD = 4f;

    /** Re-sync the diet state at most this often (ticks) unless forced. */
    private static final int SYNC_INTERVAL_TICKS = 10;

    private DietManager() {}

    /**
     * The attachment is created on demand, so this never returns null, but a new state is empty
     * until fillDefaults runs.
     */
    public static DietState get(final Player player) {
        return player.getData(DietAttachments.DIET);
    }

    /**
     * Throws if the food group datapack registry is absent from the level's registry access.
     */
    public static Registry<FoodGroup> groups(final Player player) {
        return player.level().registryAccess().registryOrThrow(AppetiteRegistries.FOOD_GROUPS);
    }

    // Food consumed -> group deltas.

    @SubscribeEvent
    public static void onFinishEating(final LivingEntityUseItemEvent.Finish event) {
        // Gains are applied only on the logical server; the client learns of them through the sync
        // payload.
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) {
            return;
        }
        final ItemStack stack = event.getItem();
        // Null for items without food properties, such as drinks that are not food, so those
        // finish without affecting the diet.
        final FoodProperties food = stack.getFoodProperties(player);
        if (food == null) {
            return;
        }
        final Registry<FoodGroup> groups = groups(player);
        // A lookup is built per meal from the level's recipes, so that FoodClassifier.classify can
        // use recipes when working out the composition.
        final RecipeLookup lookup = new RecipeLookup(player.level().getRecipeManager(), player.level().registryAccess());
        final FoodComposition composition = FoodClassifier.classify(stack, groups, lookup);
        if (composition.isEmpty()) {
            return; // uncategorizable food changes nothing
        }
        final DietState state = get(player);
        // Filled first so that diminishing returns reads a new group's default rather than the 0
        // that DietState.get returns for a missing key.
        state.fillDefaults(groups);

        // Food quality mixes nutrition and saturation, each with its configured weight.
        final float quality = food.nutrition() * AppetiteConfig.nutritionWeight()
                + food.saturation() * AppetiteConfig.saturationWeight();
        // Example: nutrition 6, saturation 7.2, both weights 1: quality = 6 + 7.2 = 13.2,
        // then scaled by gainScale.
        final float base = quality * AppetiteConfig.gainScale();
        for (final Map.Entry<ResourceLocation, Float> entry : composition.weights().entrySet()) {
            final FoodGroup group = groups.get(entry.getKey());
            if (group == null) {
                continue; // unknown group in the composition
            }
            // Target is positive by the FoodGroup codec, so the division is defined. Example: base
            // 0.132, weight 2, multiplier 1, target 2 gives a gain of 0.132.
            float gain = base * entry.getValue() * group.gainMultiplier() / group.target();
            if (AppetiteConfig.diminishingReturns()) {
                final float max = AppetiteConfig.maxValue();
                // Scales the gain by the room left. With max 1 and a current value of 0.75, only a
                // quarter of the gain is added.
                gain *= (max - state.get(entry.getKey())) / max;
            }
            state.add(entry.getKey(), gain);
        }
    }

    // Passive tick: exhaustion-driven decay and periodic sync.

    @SubscribeEvent
    public static void onPlayerTick(final PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        final DietState state = get(player);
        final Registry<FoodGroup> groups = groups(player);
        state.fillDefaults(groups);

        if (player.isSpectator() || player.isCreative()) {
            // No decay for spectators and creative players; keep the baseline current
            // so switching back to survival doesn't decay on an old delta.
            state.setLastExhaustion(player.getFoodData().getExhaustionLevel());
        } else {
            // Survival and adventure players decay here. The baseline was kept current while they
            // were exempt, so the first delta after a mode switch is small.
            applyDecay(player, state, groups);
        }

        // Sends at most once every 10 ticks while the state is dirty, batching several changes
        // into one payload.
        if (state.isDirty() && player.tickCount % SYNC_INTERVAL_TICKS == 0) {
            AppetitePayloads.syncTo(player, state);
        }
    }

    private static void applyDecay(final ServerPlayer player, final DietState state, final Registry<FoodGroup> groups) {
        // Exhaustion accrues continuously and resets at the 4 point cap.
        final float exhaustion = player.getFoodData().getExhaustionLevel();
        // Example: the baseline was 3.5, and the player crossed the cap and now reads 0.5. The
        // delta is -3.0, and the wrap below makes it 1.0.
        float delta = exhaustion - state.lastExhaustion();
        if (delta < 0f) {
            delta += EXHAUSTION_THRESHOLD; // cap-reset wrap
        }
        state.setLastExhaustion(exhaustion);
        // Keeps a single tick's exhaustion contribution within 0..4, whatever the baseline was.
        delta = Mth.clamp(delta, 0f, EXHAUSTION_THRESHOLD);

        // The per-second rate is split over 20 ticks, since this runs once per player tick. The
        // carried remainder is added so that small amounts are not lost.
        final float decay = delta * AppetiteConfig.decayPerExhaustion()
                + AppetiteConfig.decayPerSecond() / 20f
                + state.decayRemainder();
        // With non-positive config rates nothing is applied, and the remainder is left as it was.
        if (decay <= 0f) {
            return;
        }
        // Very small decays are banked in the remainder instead of being applied, so they
        // accumulate over ticks until the total reaches the threshold.
        if (decay < 1e-5f) {
            state.setDecayRemainder(decay);
            return;
        }
        state.setDecayRemainder(0f);
        // Iterates the registry, not the stored values, so a stored id with no registered group is
        // never decayed. Each group's loss is scaled by its own decayMultiplier.
        for (final Map.Entry<ResourceKey<FoodGroup>, FoodGroup> entry : groups.entrySet()) {
            state.add(entry.getKey().location(), -decay * entry.getValue().decayMultiplier());
        }
    }

    // Death and respawn.

    @SubscribeEvent
    public static void onClone(final PlayerEvent.Clone event) {
        final DietState original = event.getOriginal().getData(DietAttachments.DIET);
        final DietState fresh = event.getEntity().getData(DietAttachments.DIET);
        if (!event.isWasDeath()) {
            fresh.copyFrom(original); // not a death: always preserved
            return;
        }
        // Death only. KEEP copies the values, RESET rebuilds them from each group's default, and
        // DECAY copies and then subtracts a fixed amount.
        switch (AppetiteConfig.deathPolicy()) {
            case KEEP -> fresh.copyFrom(original);
            case RESET -> fresh.resetToDefaults(groups(event.getEntity()));
            case DECAY -> {
                fresh.copyFrom(original);
                final float amount = AppetiteConfig.deathDecayAmount();
                // Subtracts from every group the dead player had. Set clamps at zero, so a value
                // of 0.2 with an amount of 0.5 ends at 0.
                original.values().keySet().forEach(group -> fresh.add(group, -amount));
            }
            default -> {
            }
        }
        // The new player's data syncs when the respawn event fires.
    }

    /**
     * Joining players get a full state at once rather than waiting for the tick throttle.
     */
    @SubscribeEvent
    public static void onLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        syncNow(event.getEntity());
    }

    @SubscribeEvent
    public static void onRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        syncNow(event.getEntity());
    }

    @SubscribeEvent
    public static void onChangedDimension(final PlayerEvent.PlayerChangedDimensionEvent event) {
        syncNow(event.getEntity());
    }

    /**
     * After a datapack sync the group registry may list new groups, so each affected player gets
     * their defaults filled and a fresh payload.
     */
    @SubscribeEvent
    public static void onDatapackSync(final OnDatapackSyncEvent event) {
        event.getRelevantPlayers().forEach(DietManager::syncNow);
    }

    private static void syncNow(final Player player) {
        // Only server players own authoritative state and can receive a payload; other Player
        // instances are ignored.
        if (player instanceof ServerPlayer serverPlayer) {
            final DietState state = get(serverPlayer);
            state.fillDefaults(groups(serverPlayer));
            // Resets the decay baseline so that exhaustion from before this point, or from another
            // dimension, is not counted as a fresh delta on the next tick.
            state.setLastExhaustion(serverPlayer.getFoodData().getExhaustionLevel());
            AppetitePayloads.syncTo(serverPlayer, state);
        }
    }
}

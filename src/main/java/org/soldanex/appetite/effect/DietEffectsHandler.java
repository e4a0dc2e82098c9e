package org.soldanex.appetite.effect;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.soldanex.appetite.Appetite;
import org.soldanex.appetite.config.AppetiteConfig;
import org.soldanex.appetite.data.FoodGroup;
import org.soldanex.appetite.data.GroupPenalties;
import org.soldanex.appetite.diet.DietManager;
import org.soldanex.appetite.diet.DietState;

/**
 * Applies the configured diet penalties to a player. Everything is server-side
 * and runs on {@link #INTERVAL_TICKS}, not every tick: attribute modifiers are
 * upserted in place (same id, so adding again just overwrites — no stacking)
 * and removed once the matching group no longer calls for them.
 */
@EventBusSubscriber(modid = Appetite.MODID)
public final class DietEffectsHandler {

    private static final int INTERVAL_TICKS = 20;
    /**
     * Three intervals long. It is renewed while at most one interval remains, so it never lapses
     * while the penalty holds. After recovery it runs out within 60 ticks.
     */
    private static final int EFFECT_DURATION_TICKS = 60;

    /** Which attributes a given player is currently carrying a penalty on, so
     *  recovery can remove exactly what was added. */
    private static final Map<UUID, Map<ResourceLocation, Holder<Attribute>>> APPLIED = new HashMap<>();

    private DietEffectsHandler() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Runs only on ticks where this player's own tickCount is a multiple of INTERVAL_TICKS, so
        // each player is handled once per 20 ticks.
        if (player.tickCount % INTERVAL_TICKS != 0) {
            return;
        }
        // When effects don't apply, tracked attribute modifiers are stripped here. Potion effects
        // are not removed and simply run out.
        if (!AppetiteConfig.isLoaded() || !AppetiteConfig.effectsEnabled()
                || player.isCreative() || player.isSpectator()) {
            clear(player);
            return;
        }
        apply(player);
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the tracking entry is dropped. The modifiers were added as transient ones, so they
        // aren't stored with the player.
        APPLIED.remove(event.getEntity().getUUID());
    }

    private static void apply(ServerPlayer player) {
        Registry<FoodGroup> groups = DietManager.groups(player);
        DietState state = DietManager.get(player);
        state.fillDefaults(groups);

        // Rebuilt on every pass: the ids that should exist after this pass. Anything tracked
        // before but missing here is stale.
        Map<ResourceLocation, Holder<Attribute>> wanted = new HashMap<>();

        for (Map.Entry<ResourceKey<FoodGroup>, FoodGroup> entry : groups.entrySet()) {
            FoodGroup group = entry.getValue();
            if (group.penalties().isEmpty()) {
                continue;
            }
            ResourceLocation groupId = entry.getKey().location();
            float value = state.get(groupId);

            // Ids follow list position, so reordering a group's attribute penalties changes ids.
            // The diff against the previous pass removes the old ones.
            int index = 0;
            for (GroupPenalties.AttributePenalty penalty : group.penalties().attributes()) {
                ResourceLocation id = modifierId(groupId, index++);
                AttributeInstance instance = player.getAttribute(penalty.attribute());
                if (instance == null) {
                    continue; // the entity type doesn't carry this attribute
                }
                double amount = penalty.scaledAmount(value);
                // A zero amount removes the modifier and keeps it out of wanted. The cleanup below
                // may remove it again, which does nothing.
                if (amount == 0.0) {
                    instance.removeModifier(id);
                    continue;
                }
                // addOrUpdate so a changed amount takes effect in place,
                // without remove-then-add.
                instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, penalty.operation()));
                wanted.put(id, penalty.attribute());
            }

            for (GroupPenalties.EffectPenalty penalty : group.penalties().effects()) {
                // Only strictly below the threshold: a value equal to below does not trigger the
                // effect.
                if (value >= penalty.below()) {
                    continue;
                }
                // Short duration re-applied every interval: the effect drops off
                // by itself a few seconds after recovery, with no cleanup
                // bookkeeping needed. Stronger effects with time left are left alone.
                MobEffectInstance active = player.getEffect(penalty.effect());
                // Re-added when absent, weaker, or due to expire before the next check. A stronger
                // effect with time left is kept.
                if (active == null || active.getAmplifier() < penalty.amplifier()
                        || active.getDuration() <= INTERVAL_TICKS) {
                    player.addEffect(new MobEffectInstance(penalty.effect(), EFFECT_DURATION_TICKS,
                            penalty.amplifier(), true, false, true));
                }
            }
        }

        // Removes modifiers for groups that recovered, left the registry, or moved to another
        // index or attribute.
        Map<ResourceLocation, Holder<Attribute>> previous = APPLIED.get(player.getUUID());
        if (previous != null) {
            previous.forEach((id, attribute) -> {
                if (attribute.equals(wanted.get(id))) {
                    return;
                }
                AttributeInstance instance = player.getAttribute(attribute);
                if (instance != null) {
                    instance.removeModifier(id);
                }
            });
        }
        // Players with no active modifiers get no entry, so the map holds only penalised players.
        if (wanted.isEmpty()) {
            APPLIED.remove(player.getUUID());
        } else {
            APPLIED.put(player.getUUID(), wanted);
        }
    }

    private static void clear(ServerPlayer player) {
        // Removed before the loop, so a second clear on the next interval returns at once.
        Map<ResourceLocation, Holder<Attribute>> previous = APPLIED.remove(player.getUUID());
        if (previous == null) {
            return;
        }
        previous.forEach((id, attribute) -> {
            AttributeInstance instance = player.getAttribute(attribute);
            if (instance != null) {
                instance.removeModifier(id);
            }
        });
    }

    /**
     * Deterministic per group + position so the modifier can always be found
     * again, and addOrUpdate replaces rather than duplicates.
     */
    private static ResourceLocation modifierId(ResourceLocation group, int index) {
        // The namespace is part of the path, so groups with the same path in different namespaces
        // get distinct ids. Example: group appetite:fruit at index 0 gives
        // appetite:penalty/appetite/fruit/0.
        return ResourceLocation.fromNamespaceAndPath(Appetite.MODID,
                "penalty/" + group.getNamespace() + "/" + group.getPath() + "/" + index);
    }
}

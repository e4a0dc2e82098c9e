package org.soldanex.appetite.diet;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.soldanex.appetite.config.AppetiteConfig;
import org.soldanex.appetite.data.FoodGroup;

/**
 * A player's diet: a float value (0 to the configured maximum) per food group,
 * plus transient bookkeeping that doesn't need to persist.
 *
 * <p>Values are keyed by the group's registry id rather than a numeric index,
 * so adding/removing groups via datapack is safe, and new groups start at
 * their default.
 */
public class DietState {
    /**
     * Only the values map is persisted; the transient fields restart at 0, 0 and dirty after
     * loading.
     */
    public static final Codec<DietState> CODEC = Codec.unboundedMap(ResourceLocation.CODEC, Codec.FLOAT)
            .xmap(DietState::new, state -> state.values);

    /** Persisted group values. */
    private final Map<ResourceLocation, Float> values;

    /** Transient: player exhaustion level at the previous decay tick. */
    private transient float lastExhaustion;

    /** Transient: sub-threshold decay accumulated but not yet applied. */
    private transient float decayRemainder;

    /** Transient: values changed since the last client sync. */
    private transient boolean dirty = true;

    public DietState() {
        this(Map.of());
    }

    /**
     * Copies into a mutable HashMap, since the decoded or empty map may be immutable.
     */
    private DietState(final Map<ResourceLocation, Float> values) {
        this.values = new HashMap<>(values);
    }

    public float get(final ResourceLocation group) {
        // A group with no value reads as 0, not its default; fillDefaults supplies defaults.
        return this.values.getOrDefault(group, 0f);
    }

    public Map<ResourceLocation, Float> values() {
        // Immutable snapshot: changing it does not affect the state.
        return Map.copyOf(this.values);
    }

    public void set(final ResourceLocation group, final float value) {
        // Every write is clamped to 0..maxValue. The dirty flag is set only when the stored value
        // actually changes.
        final float clamped = Mth.clamp(value, 0f, AppetiteConfig.maxValue());
        final Float previous = this.values.put(group, clamped);
        if (previous == null || previous != clamped) {
            this.dirty = true;
        }
    }

    public void add(final ResourceLocation group, final float delta) {
        // A zero delta skips the write, so it cannot mark the state dirty.
        if (delta != 0f) {
            this.set(group, this.get(group) + delta);
        }
    }

    /** Gives every registry group that has no value yet its default value. */
    public void fillDefaults(final Registry<FoodGroup> groups) {
        groups.entrySet().forEach(entry -> {
            final ResourceLocation id = entry.getKey().location();
            if (!this.values.containsKey(id)) {
                // Existing values are never overwritten, and stale ids of removed groups are kept.
                this.set(id, entry.getValue().defaultValue());
            }
        });
    }

    /** Resets every group to its default value. */
    public void resetToDefaults(final Registry<FoodGroup> groups) {
        this.values.clear();
        // Marked dirty explicitly, since clear() alone does not go through set.
        this.dirty = true;
        this.fillDefaults(groups);
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void clearDirty() {
        this.dirty = false;
    }

    public float lastExhaustion() {
        return this.lastExhaustion;
    }

    public void setLastExhaustion(final float exhaustion) {
        this.lastExhaustion = exhaustion;
    }

    public float decayRemainder() {
        return this.decayRemainder;
    }

    public void setDecayRemainder(final float remainder) {
        this.decayRemainder = remainder;
    }

    /** Copies another state's values (not its transient fields); used by the clone handler. */
    public void copyFrom(final DietState other) {
        this.values.clear();
        // The clone keeps the same keys, including ids of groups no longer in the registry.
        this.values.putAll(other.values);
        this.dirty = true;
    }
}

// Stand-in for NeoForge's DataMapType: a typed, datapack-loaded value per registry entry.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record DataMapType<R, T>(ResourceLocation id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) {
    public static <R, T> Builder<R, T> builder(ResourceLocation id, ResourceKey<Registry<R>> registry, Codec<T> codec) {
        return new Builder<>(new DataMapType<>(id, registry, codec));
    }

    /**
     * NeoForge's builder also offers synced(); this one can only build.
     */
    public record Builder<R, T>(DataMapType<R, T> type) {
        public DataMapType<R, T> build() {
            return type;
        }
    }
}

// Stand-in for Minecraft's AttributeModifier: an id'd amount applied by one operation.
package net.minecraft.world.entity.ai.attributes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Minecraft's record, this one has no codec of its own; only Operation is read from data.
 */
public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    public enum Operation {
        ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL;

        public static final Codec<Operation> CODEC = Codec.STRING.comapFlatMap(Operation::byName,
                operation -> operation.name().toLowerCase(Locale.ROOT));

        private static DataResult<Operation> byName(String name) {
            for (Operation operation : values()) {
                if (operation.name().toLowerCase(Locale.ROOT).equals(name)) {
                    return DataResult.success(operation);
                }
            }
            return DataResult.error(() -> "Unknown element name: " + name);
        }
    }
}

// Stand-in for Minecraft's ExtraCodecs: the positive float codec.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ExtraCodecs {
    public static final Codec<Float> POSITIVE_FLOAT = Codec.FLOAT.comapFlatMap(
            value -> value > 0F ? DataResult.success(value) : DataResult.<Float>error(() -> "Value must be positive: " + value),
            value -> value);

    private ExtraCodecs() {
    }
}

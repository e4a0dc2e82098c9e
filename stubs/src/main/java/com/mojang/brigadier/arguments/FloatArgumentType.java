// Stand-in for Brigadier's FloatArgumentType: a float within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class FloatArgumentType extends NumberArgumentType<Float> {
    private FloatArgumentType(float min, float max) {
        super("Float", Float::valueOf, min, max);
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }
}

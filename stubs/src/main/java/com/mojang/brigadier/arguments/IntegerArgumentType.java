// Stand-in for Brigadier's IntegerArgumentType: an int within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class IntegerArgumentType extends NumberArgumentType<Integer> {
    private IntegerArgumentType(int min, int max) {
        super("Integer", Integer::valueOf, min, max);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}

// Stand-in for Brigadier's LiteralArgumentBuilder: a node for a fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.CommandNode;

public class LiteralArgumentBuilder<S> extends CommandNode<S, LiteralArgumentBuilder<S>> {
    private LiteralArgumentBuilder(String name) {
        super(name, null);
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }
}

// Stand-in for Brigadier's ArgumentBuilder and CommandNode: a command tree node, built fluently.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S, T extends CommandNode<S, T>> {
    final String name;
    final ArgumentType<?> type; // null for a literal
    final Map<String, CommandNode<S, ?>> children = new LinkedHashMap<>();
    Predicate<S> requirement = source -> true;
    Command<S> command;
    protected SuggestionProvider<S> provider; // null to ask the type

    protected CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    // A child named like an existing one is merged into it.
    public T then(CommandNode<S, ?> child) {
        CommandNode<S, ?> existing = children.putIfAbsent(child.name, child);
        if (existing != null) {
            if (child.command != null) {
                existing.command = child.command;
            }
            child.children.values().forEach(existing::then);
        }
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}

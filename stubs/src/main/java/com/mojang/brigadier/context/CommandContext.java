// Stand-in for Brigadier's CommandContext: the source and parsed arguments of a command being run.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private CommandNode<S> node;
    private Command<S> command;

    public CommandContext(S source) {
        this(source, new LinkedHashMap<>(), null, null);
    }

    private CommandContext(S source, Map<String, Object> arguments, CommandNode<S> node, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.node = node;
        this.command = command;
    }

    public CommandContext<S> copy() {
        return new CommandContext<>(source, new LinkedHashMap<>(arguments), node, command);
    }

    public S getSource() {
        return source;
    }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object value = arguments.get(name);
        Class<?> boxed = clazz == int.class ? Integer.class : clazz == float.class ? Float.class : clazz;
        if (value != null && !boxed.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                + value.getClass().getSimpleName() + ", not " + clazz);
        }
        return (V) value;
    }

    // Used by the dispatcher while parsing.
    public void addArgument(String name, Object value) {
        arguments.put(name, value);
    }

    public void setNode(CommandNode<S> node) {
        this.node = node;
        this.command = node.getCommand();
    }

    public CommandNode<S> getNode() {
        return node;
    }

    public Command<S> getCommand() {
        return command;
    }
}

// Stand-in for Brigadier's CommandDispatcher: parses, runs and completes commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        var parse = parse(input, source);
        var reader = parse.reader();
        if (reader.canRead()) {
            if (parse.exceptions().size() == 1) {
                throw parse.exceptions().get(0);
            }
            if (parse.node() != root) {
                throw UNKNOWN_ARGUMENT.createWithContext(reader);
            }
        }
        Command<S> command = parse.node().command;
        if (command == null) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(reader);
        }
        return command.run(parse.context());
    }

    public ParseResults<S> parse(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        return parse(root, new StringReader(input), new CommandContext<>(source, arguments), arguments);
    }

    // After node (unless it is the root) come a space and the next word: a usable literal naming it,
    // else the first usable argument that parses. Parsing stops where neither follows.
    private ParseResults<S> parse(CommandNode<S, ?> node, StringReader reader, CommandContext<S> context,
                                  Map<String, Object> arguments) {
        if (node != root) {
            if (!reader.canRead(2)) {
                return new ParseResults<>(context, node, reader, List.of());
            }
            reader.skip();
        }
        int start = reader.getCursor();
        var literal = node.children.get(reader.getString().substring(start).split(" ", -1)[0]);
        if (literal != null && literal.type == null && literal.requirement.test(context.getSource())) {
            reader.setCursor(start + literal.name.length());
            return parse(literal, reader, context, arguments);
        }
        List<CommandSyntaxException> errors = new ArrayList<>();
        // Unlike Brigadier, which tries every usable argument and keeps the best parse, this takes
        // the first argument that parses and never backtracks when later words fail.
        for (CommandNode<S, ?> child : node.children.values()) {
            if (child.type == null || !child.requirement.test(context.getSource())) {
                continue;
            }
            try {
                Object value = child.type.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw EXPECTED_SEPARATOR.createWithContext(reader);
                }
                arguments.put(child.name, value);
            } catch (CommandSyntaxException e) {
                errors.add(e);
                reader.setCursor(start);
                continue;
            }
            return parse(child, reader, context, arguments);
        }
        return new ParseResults<>(context, node, reader, errors);
    }

    // Suggests the usable children of the node that the words before the last one lead to.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.reader().getString();
        S source = parse.context().getSource();
        // Unlike Brigadier, which completes from where the given parse stopped, this splits the
        // input at its last space and re-parses the part before it.
        int start = input.lastIndexOf(' ') + 1;
        // With no complete word, the prefix is empty and parses to the root.
        var prefix = parse(input.substring(0, Math.max(0, start - 1)), source);
        if (prefix.reader().canRead() || start > 0 && prefix.node() == root) {
            return Suggestions.empty();
        }
        var merged = new SuggestionsBuilder(input, start);
        for (CommandNode<S, ?> child : prefix.node().children.values()) {
            if (!child.requirement.test(source)) {
                continue;
            }
            if (child.type == null) {
                if (child.name.toLowerCase(Locale.ROOT).startsWith(merged.getRemainingLowerCase())) {
                    merged.suggest(child.name);
                }
                continue;
            }
            try {
                var builder = new SuggestionsBuilder(input, start);
                var future = child.provider != null ? child.provider.getSuggestions(prefix.context(), builder)
                        : child.type.listSuggestions(prefix.context(), builder);
                // Each provider's future is joined in turn, whereas Brigadier combines them
                // without blocking; runtime exceptions are swallowed below, which Brigadier lets
                // propagate.
                future.join().getList().forEach(suggestion -> merged.suggest(suggestion.getText()));
            } catch (CommandSyntaxException | RuntimeException e) {
                // A failing provider offers nothing.
            }
        }
        return merged.buildFuture();
    }
}

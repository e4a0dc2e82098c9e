// Stand-in for Brigadier's ParseResults: where parsing stopped and why.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;

public record ParseResults<S>(CommandContext<S> context, CommandNode<S, ?> node, StringReader reader,
                              List<CommandSyntaxException> exceptions) {
}

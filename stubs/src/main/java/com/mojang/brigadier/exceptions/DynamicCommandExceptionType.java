// Stand-in for Brigadier's DynamicCommandExceptionType: an error kind whose message takes a value.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.ImmutableStringReader;
import com.mojang.brigadier.Message;
import java.util.function.Function;

public class DynamicCommandExceptionType implements CommandExceptionType {
    private final Function<Object, Message> function;

    public DynamicCommandExceptionType(Function<Object, Message> function) {
        this.function = function;
    }

    public CommandSyntaxException create(Object value) {
        return new CommandSyntaxException(this, function.apply(value), null, -1);
    }

    public CommandSyntaxException createWithContext(ImmutableStringReader reader, Object value) {
        return new CommandSyntaxException(this, function.apply(value), reader.getString(), reader.getCursor());
    }
}

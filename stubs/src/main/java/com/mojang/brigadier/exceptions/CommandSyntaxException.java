// Stand-in for Brigadier's CommandSyntaxException: a command error and where it happened.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public static final BuiltInExceptions BUILT_IN_EXCEPTIONS =
            new BuiltInExceptions(new SimpleCommandExceptionType(new LiteralMessage("Unknown command")));

    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    // input is null (and cursor -1) when the error has no position.
    CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        return input == null ? message.getString() : message.getString() + " at position " + cursor + ": " + getContext();
    }

    public CommandExceptionType getType() {
        return type;
    }

    public Message getRawMessage() {
        return message;
    }

    // Up to ten characters before the cursor, then a marker.
    public String getContext() {
        if (input == null) {
            return null;
        }
        int end = Math.min(input.length(), cursor);
        return (end > 10 ? "..." : "") + input.substring(Math.max(0, end - 10), end) + "<--[HERE]";
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}

// Stand-in for Brigadier's BuiltInExceptions: default messages for the standard error kinds.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions implements BuiltInExceptionProvider {
    private static Dynamic2CommandExceptionType range(String what, String bound) {
        return new Dynamic2CommandExceptionType((found, limit) ->
            new LiteralMessage(what + " must not be " + bound + " than " + limit + ", found " + found));
    }

    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType invalid(String what) {
        return new DynamicCommandExceptionType(value -> new LiteralMessage("Invalid " + what + " '" + value + "'"));
    }

    private static final Dynamic2CommandExceptionType FLOAT_TOO_LOW = range("Float", "less");
    private static final Dynamic2CommandExceptionType FLOAT_TOO_HIGH = range("Float", "more");
    private static final Dynamic2CommandExceptionType INTEGER_TOO_LOW = range("Integer", "less");
    private static final Dynamic2CommandExceptionType INTEGER_TOO_HIGH = range("Integer", "more");
    private static final SimpleCommandExceptionType READER_EXPECTED_INT = simple("Expected integer");
    private static final DynamicCommandExceptionType READER_INVALID_INT = invalid("integer");
    private static final SimpleCommandExceptionType READER_EXPECTED_FLOAT = simple("Expected float");
    private static final DynamicCommandExceptionType READER_INVALID_FLOAT = invalid("float");
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = simple("Unknown command");
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR =
        simple("Expected whitespace to end one argument, but found trailing data");

    @Override public Dynamic2CommandExceptionType floatTooLow() { return FLOAT_TOO_LOW; }
    @Override public Dynamic2CommandExceptionType floatTooHigh() { return FLOAT_TOO_HIGH; }
    @Override public Dynamic2CommandExceptionType integerTooLow() { return INTEGER_TOO_LOW; }
    @Override public Dynamic2CommandExceptionType integerTooHigh() { return INTEGER_TOO_HIGH; }
    @Override public SimpleCommandExceptionType readerExpectedInt() { return READER_EXPECTED_INT; }
    @Override public DynamicCommandExceptionType readerInvalidInt() { return READER_INVALID_INT; }
    @Override public SimpleCommandExceptionType readerExpectedFloat() { return READER_EXPECTED_FLOAT; }
    @Override public DynamicCommandExceptionType readerInvalidFloat() { return READER_INVALID_FLOAT; }
    @Override public SimpleCommandExceptionType dispatcherUnknownCommand() { return UNKNOWN_COMMAND; }
    @Override public SimpleCommandExceptionType dispatcherUnknownArgument() { return UNKNOWN_ARGUMENT; }
    @Override public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return EXPECTED_SEPARATOR; }
}

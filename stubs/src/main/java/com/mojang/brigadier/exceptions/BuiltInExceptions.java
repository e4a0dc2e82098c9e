// Stand-in for Brigadier's BuiltInExceptions: the error kind callers check for.
package com.mojang.brigadier.exceptions;

public record BuiltInExceptions(SimpleCommandExceptionType dispatcherUnknownCommand) {
}

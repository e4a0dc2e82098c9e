// Stand-in for what Brigadier's FloatArgumentType and IntegerArgumentType share: a number within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Locale;
import java.util.function.Function;

abstract class NumberArgumentType<T extends Number> implements ArgumentType<T> {
    private final String kind;
    private final Function<String, T> convert;
    private final T min;
    private final T max;

    NumberArgumentType(String kind, Function<String, T> convert, T min, T max) {
        this.kind = kind;
        this.convert = convert;
        this.min = min;
        this.max = max;
    }

    // Every error points at the start of the number.
    @Override
    public T parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && "0123456789.-".indexOf(reader.peek()) >= 0) {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        String problem;
        try {
            T value = convert.apply(text);
            double number = value.doubleValue();
            if (number >= min.doubleValue() && number <= max.doubleValue()) {
                return value;
            }
            String limit = number < min.doubleValue() ? "less than " + min : "more than " + max;
            problem = kind + " must not be " + limit + ", found " + value;
        } catch (NumberFormatException e) {
            String name = kind.toLowerCase(Locale.ROOT);
            problem = text.isEmpty() ? "Expected " + name : "Invalid " + name + " '" + text + "'";
        }
        reader.setCursor(start);
        // Each failure gets a new SimpleCommandExceptionType, so getType() matches no shared kind,
        // unlike Brigadier, which throws the built-in reader and range types of
        // BUILT_IN_EXCEPTIONS.
        throw new SimpleCommandExceptionType(new LiteralMessage(problem)).createWithContext(reader);
    }
}

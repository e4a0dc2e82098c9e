// Stand-in for DataFixerUpper's DataResult: a success value or a lazily built error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message; // null on success

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return message == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return message == null ? Optional.empty() : Optional.of(new Error<>(message));
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        error().ifPresent(error -> onError.accept(error.message()));
        return result();
    }

    public R getOrThrow() {
        if (message != null) {
            throw new IllegalStateException(message.get());
        }
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return flatMap(r -> success(function.apply(r)));
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        return message == null ? function.apply(value) : error(message);
    }

    DataResult<R> prefix(String text) {
        return message == null ? this : error(() -> text + message.get());
    }

    /**
     * Unlike DataFixerUpper's Error, this one carries no partial result, so resultOrPartial gives
     * an empty Optional on every error.
     */
    public record Error<R>(Supplier<String> text) {
        public String message() {
            return text.get();
        }
    }
}

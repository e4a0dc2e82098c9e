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
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return isError() ? Optional.of(new Error<>(message)) : Optional.empty();
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (isError()) {
            onError.accept(message.get());
        }
        return result();
    }

    public R getOrThrow() {
        if (isError()) {
            throw new IllegalStateException(message.get());
        }
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return isSuccess() ? success(function.apply(value)) : error(message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        return isSuccess() ? function.apply(value) : error(message);
    }

    public boolean isSuccess() {
        return message == null;
    }

    public boolean isError() {
        return message != null;
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error[" + message.get() + "]";
    }

    public static final class Error<R> {
        private final Supplier<String> message;

        private Error(Supplier<String> message) {
            this.message = message;
        }

        public String message() {
            return message.get();
        }
    }
}

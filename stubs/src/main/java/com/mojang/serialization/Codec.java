// Stand-in for DataFixerUpper's Codec: JSON-only encoding and decoding.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Either;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    Codec<String> STRING = of(json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
            ? DataResult.success(json.getAsString())
            : DataResult.error(() -> "Not a string: " + json), s -> DataResult.success(new JsonPrimitive(s)));
    /**
     * intValueExact rejects fractions and values outside int, such as 1.5 or 3000000000, which
     * DFU's INT would truncate or wrap through intValue.
     */
    Codec<Integer> INT = number(BigDecimal::intValueExact);
    Codec<Float> FLOAT = number(BigDecimal::floatValue);
    Codec<Double> DOUBLE = number(BigDecimal::doubleValue);

    // Made from a JSON decoder and encoder; the cast is safe as JSON is the only format.
    @SuppressWarnings("unchecked")
    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder,
            Function<A, DataResult<? extends JsonElement>> encoder) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                // ops is ignored and the input is cast, so non-JSON input throws
                // ClassCastException, where DFU codecs work with any DynamicOps.
                return decoder.apply((JsonElement) input);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return encoder.apply(input).map(json -> (T) json);
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> key, Codec<V> value) {
        return of(json -> {
            if (!json.isJsonObject()) {
                return DataResult.error(() -> "Not a JSON object: " + json);
            }
            return collect(new LinkedHashMap<>(), json.getAsJsonObject().entrySet(), entry -> both(
                    key.parse(JsonOps.INSTANCE, new JsonPrimitive(entry.getKey())),
                    value.parse(JsonOps.INSTANCE, entry.getValue())
                            .prefix("Invalid value for key \"" + entry.getKey() + "\": ")),
                    (map, entry) -> map.put(entry.getKey(), entry.getValue()));
        }, map -> collect(new JsonObject(), map.entrySet(), entry -> both(
                key.encodeStart(JsonOps.INSTANCE, entry.getKey()),
                value.encodeStart(JsonOps.INSTANCE, entry.getValue())),
                (object, entry) -> object.add(entry.getKey().getAsString(), entry.getValue())));
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return of(json -> {
            DataResult<Either<F, S>> a = first.parse(JsonOps.INSTANCE, json).map(Either::left);
            if (a.error().isEmpty()) {
                return a;
            }
            DataResult<Either<F, S>> b = second.parse(JsonOps.INSTANCE, json).map(Either::right);
            return b.error().isEmpty() ? b : DataResult.error(() -> "Failed to parse either. First: "
                    + a.error().get().message() + "; Second: " + b.error().get().message());
        }, either -> either.map(f -> first.encodeStart(JsonOps.INSTANCE, f),
                s -> second.encodeStart(JsonOps.INSTANCE, s)));
    }

    static Codec<Float> floatRange(float min, float max) {
        return range(FLOAT, min, max);
    }

    static Codec<Integer> intRange(int min, int max) {
        return range(INT, min, max);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<S>> to,
            Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<S>> to,
            Function<? super S, ? extends DataResult<A>> from) {
        return of(json -> parse(JsonOps.INSTANCE, json).flatMap(to),
                s -> from.apply(s).flatMap(a -> encodeStart(JsonOps.INSTANCE, a)));
    }

    default Codec<List<A>> listOf() {
        return of(json -> {
            if (!json.isJsonArray()) {
                return DataResult.error(() -> "Not a JSON array: " + json);
            }
            // Reading stops at the first error, so list.size() is the index of the element being read.
            List<A> list = new ArrayList<>();
            return collect(list, json.getAsJsonArray(), element -> parse(JsonOps.INSTANCE, element)
                    .prefix("Invalid element at index " + list.size() + ": "), List::add)
                    .map(Collections::unmodifiableList);
        }, list -> collect(new JsonArray(), list, a -> encodeStart(JsonOps.INSTANCE, a), JsonArray::add));
    }

    default MapCodec<A> fieldOf(String name) {
        return field(name, false, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, true, defaultValue);
    }

    // Reads the field from an object; writes an object holding just the field, or nothing for an optional default.
    private MapCodec<A> field(String name, boolean optional, A defaultValue) {
        return new MapCodec<>(of(json -> {
            // A non-object input makes Gson throw IllegalStateException here, where DFU returns an
            // error result.
            JsonElement value = json.getAsJsonObject().get(name);
            if (optional && (value == null || value.isJsonNull())) {
                return DataResult.success(defaultValue);
            }
            return value == null
                    ? DataResult.error(() -> "No key " + name + " in " + json)
                    : parse(JsonOps.INSTANCE, value);
        }, value -> optional && Objects.equals(value, defaultValue)
                ? DataResult.success(new JsonObject())
                : encodeStart(JsonOps.INSTANCE, value).map(json -> {
                    JsonObject object = new JsonObject();
                    object.add(name, json);
                    return object;
                })));
    }

    private static <N extends Number> Codec<N> number(Function<BigDecimal, N> convert) {
        return of(json -> {
            if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isNumber()) {
                return DataResult.error(() -> "Not a number: " + json);
            }
            try {
                return DataResult.success(convert.apply(json.getAsBigDecimal()));
            } catch (ArithmeticException e) {
                return DataResult.error(() -> "Not an integer: " + json);
            }
        }, n -> DataResult.success(new JsonPrimitive(n)));
    }

    private static <N extends Number> Codec<N> range(Codec<N> codec, N min, N max) {
        Function<N, DataResult<N>> check = n -> n.doubleValue() >= min.doubleValue()
                && n.doubleValue() <= max.doubleValue()
                ? DataResult.success(n)
                : DataResult.error(() -> "Value " + n + " outside of range [" + min + ":" + max + "]");
        return codec.flatXmap(check, check);
    }

    // Converts each item and adds it to the container, stopping at the first error.
    private static <I, V, C> DataResult<C> collect(C container, Iterable<I> items, Function<I, DataResult<V>> convert,
            BiConsumer<C, V> add) {
        DataResult<C> result = DataResult.success(container);
        for (I item : items) {
            result = result.flatMap(c -> convert.apply(item).map(value -> {
                add.accept(c, value);
                return c;
            }));
        }
        return result;
    }

    private static <K, V> DataResult<Map.Entry<K, V>> both(DataResult<K> key, DataResult<V> value) {
        return key.flatMap(k -> value.map(v -> Map.entry(k, v)));
    }
}

// Stand-in for DataFixerUpper's Codec: JSON-only encoding and decoding.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Either;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    Codec<String> STRING = of(json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
            ? DataResult.success(json.getAsString())
            : DataResult.error(() -> "Not a string: " + json), s -> ok(new JsonPrimitive(s)));
    Codec<Integer> INT = of(json -> number(json).flatMap(p -> {
        try {
            return DataResult.success(new BigDecimal(p.getAsString()).intValueExact());
        } catch (ArithmeticException | NumberFormatException e) {
            return DataResult.error(() -> "Not an integer: " + json);
        }
    }), i -> ok(new JsonPrimitive(i)));
    Codec<Float> FLOAT = of(json -> number(json).map(JsonPrimitive::getAsFloat), f -> ok(new JsonPrimitive(f)));
    Codec<Double> DOUBLE = of(json -> number(json).map(JsonPrimitive::getAsDouble), d -> ok(new JsonPrimitive(d)));
    Codec<Boolean> BOOL = of(json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()
            ? DataResult.success(json.getAsBoolean())
            : DataResult.error(() -> "Not a boolean: " + json), b -> ok(new JsonPrimitive(b)));

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> key, Codec<V> value) {
        return of(json -> {
            if (!json.isJsonObject()) {
                return DataResult.error(() -> "Not a JSON object: " + json);
            }
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                String name = entry.getKey();
                DataResult<K> k = key.parse(JsonOps.INSTANCE, new JsonPrimitive(name));
                if (k.isError()) {
                    return DataResult.error(() -> "Invalid key \"" + name + "\": " + message(k));
                }
                DataResult<V> v = value.parse(JsonOps.INSTANCE, entry.getValue());
                if (v.isError()) {
                    return DataResult.error(() -> "Invalid value for key \"" + name + "\": " + message(v));
                }
                if (map.put(k.getOrThrow(), v.getOrThrow()) != null) {
                    return DataResult.error(() -> "Duplicate entry for key \"" + name + "\"");
                }
            }
            return DataResult.success(map);
        }, map -> {
            JsonObject object = new JsonObject();
            for (Map.Entry<K, V> entry : map.entrySet()) {
                DataResult<JsonElement> k = key.encodeStart(JsonOps.INSTANCE, entry.getKey());
                if (k.isError()) {
                    return DataResult.error(() -> "Invalid key " + entry.getKey() + ": " + message(k));
                }
                JsonElement name = k.getOrThrow();
                if (!name.isJsonPrimitive() || !name.getAsJsonPrimitive().isString()) {
                    return DataResult.error(() -> "Key is not a string: " + name);
                }
                DataResult<JsonElement> v = value.encodeStart(JsonOps.INSTANCE, entry.getValue());
                if (v.isError()) {
                    return DataResult.error(() -> "Invalid value for key " + name + ": " + message(v));
                }
                object.add(name.getAsString(), v.getOrThrow());
            }
            return ok(object);
        });
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return of(json -> {
            DataResult<F> a = first.parse(JsonOps.INSTANCE, json);
            if (a.isSuccess()) {
                return a.map(Either::left);
            }
            DataResult<S> b = second.parse(JsonOps.INSTANCE, json);
            if (b.isSuccess()) {
                return b.map(Either::right);
            }
            return DataResult.error(() -> "Failed to parse either. First: " + message(a) + "; Second: " + message(b));
        }, either -> either.map(f -> first.encodeStart(JsonOps.INSTANCE, f), s -> second.encodeStart(JsonOps.INSTANCE, s)));
    }

    static Codec<Float> floatRange(float min, float max) {
        Function<Float, DataResult<Float>> check = f -> f >= min && f <= max
                ? DataResult.success(f)
                : DataResult.error(() -> "Value " + f + " outside of range [" + min + ":" + max + "]");
        return FLOAT.flatXmap(check, check);
    }

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = i -> i >= min && i <= max
                ? DataResult.success(i)
                : DataResult.error(() -> "Value " + i + " outside of range [" + min + ":" + max + "]");
        return INT.flatXmap(check, check);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(json -> parse(JsonOps.INSTANCE, json).map(to), s -> encodeStart(JsonOps.INSTANCE, from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return of(json -> parse(JsonOps.INSTANCE, json).flatMap(a -> widen(to.apply(a))),
                s -> encodeStart(JsonOps.INSTANCE, from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        return of(json -> parse(JsonOps.INSTANCE, json).flatMap(a -> widen(to.apply(a))),
                s -> widen(from.apply(s)).flatMap(a -> encodeStart(JsonOps.INSTANCE, a)));
    }

    default Codec<List<A>> listOf() {
        return of(json -> {
            if (!json.isJsonArray()) {
                return DataResult.error(() -> "Not a JSON array: " + json);
            }
            JsonArray array = json.getAsJsonArray();
            List<A> list = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                DataResult<A> element = parse(JsonOps.INSTANCE, array.get(i));
                if (element.isError()) {
                    int index = i;
                    return DataResult.error(() -> "Invalid element at index " + index + ": " + message(element));
                }
                list.add(element.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableList(list));
        }, list -> {
            JsonArray array = new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                DataResult<JsonElement> element = encodeStart(JsonOps.INSTANCE, list.get(i));
                if (element.isError()) {
                    int index = i;
                    return DataResult.error(() -> "Invalid element at index " + index + ": " + message(element));
                }
                array.add(element.getOrThrow());
            }
            return ok(array);
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec.Field<>(name, this, false, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec.Field<>(name, this, true, defaultValue);
    }

    private static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder,
            Function<A, DataResult<JsonElement>> encoder) {
        return new JsonCodec<>(decoder, encoder);
    }

    private static DataResult<JsonElement> ok(JsonElement json) {
        return DataResult.success(json);
    }

    private static DataResult<JsonPrimitive> number(JsonElement json) {
        return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
                ? DataResult.success(json.getAsJsonPrimitive())
                : DataResult.error(() -> "Not a number: " + json);
    }

    private static <X> DataResult<X> widen(DataResult<? extends X> result) {
        return result.map(x -> x);
    }

    private static String message(DataResult<?> result) {
        return result.error().map(DataResult.Error::message).orElse("");
    }
}

// A codec backed by a JSON decoder and encoder; the casts are safe because JsonOps is the only format.
final class JsonCodec<A> implements Codec<A> {
    private final Function<JsonElement, DataResult<A>> decoder;
    private final Function<A, DataResult<JsonElement>> encoder;

    JsonCodec(Function<JsonElement, DataResult<A>> decoder, Function<A, DataResult<JsonElement>> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    @Override
    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decoder.apply(input == null ? JsonNull.INSTANCE : (JsonElement) input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        if (input == null) {
            return DataResult.error(() -> "Cannot encode null");
        }
        return encoder.apply(input).map(json -> (T) json);
    }
}

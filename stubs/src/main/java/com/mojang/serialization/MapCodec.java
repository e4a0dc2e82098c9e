// Stand-in for DataFixerUpper's MapCodec: reads and writes named field(s) of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Objects;
import java.util.function.Function;

public abstract class MapCodec<A> {
    MapCodec() {
    }

    abstract DataResult<A> decode(JsonObject object);

    abstract DataResult<JsonObject> encode(A value, JsonObject out);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public Codec<A> codec() {
        return new Codec<A>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                JsonElement json = (JsonElement) input;
                return json != null && json.isJsonObject()
                        ? decode(json.getAsJsonObject())
                        : DataResult.error(() -> "Not a JSON object: " + json);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return encode(input, new JsonObject()).map(object -> (T) object);
            }
        };
    }

    // A single named field; optional fields fall back to (and omit) their default value.
    static final class Field<A> extends MapCodec<A> {
        private final String name;
        private final Codec<A> codec;
        private final boolean optional;
        private final A defaultValue;

        Field(String name, Codec<A> codec, boolean optional, A defaultValue) {
            this.name = name;
            this.codec = codec;
            this.optional = optional;
            this.defaultValue = defaultValue;
        }

        @Override
        DataResult<A> decode(JsonObject object) {
            JsonElement json = object.get(name);
            if (optional && (json == null || json.isJsonNull())) {
                return DataResult.success(defaultValue);
            }
            if (json == null) {
                return DataResult.error(() -> "No key " + name + " in " + object);
            }
            return codec.parse(JsonOps.INSTANCE, json);
        }

        @Override
        DataResult<JsonObject> encode(A value, JsonObject out) {
            if (optional && Objects.equals(value, defaultValue)) {
                return DataResult.success(out);
            }
            return codec.encodeStart(JsonOps.INSTANCE, value).map(json -> {
                out.add(name, json);
                return out;
            });
        }
    }
}

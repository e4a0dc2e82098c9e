// Stand-in for DataFixerUpper's RecordCodecBuilder: builds JSON object codecs from field codecs.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final Codec<F> codec; // reads F from the record's object, writes an object holding F's field(s)

    private RecordCodecBuilder(Function<O, F> getter, Codec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> field) {
        return new RecordCodecBuilder<>(getter, field.codec());
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    // Decodes every field, reporting all failures together, then builds an O; encodes every field into one object.
    private static <O> RecordCodecBuilder<O, O> combine(List<RecordCodecBuilder<O, ?>> fields,
            Function<Object[], O> constructor) {
        return new RecordCodecBuilder<>(o -> o, Codec.of(json -> {
            if (!json.isJsonObject()) {
                return DataResult.error(() -> "Not a JSON object: " + json);
            }
            Object[] values = new Object[fields.size()];
            List<String> errors = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                DataResult<?> result = fields.get(i).codec.parse(JsonOps.INSTANCE, json);
                result.error().ifPresent(error -> errors.add(error.message()));
                values[i] = result.result().orElse(null);
            }
            return errors.isEmpty()
                    ? DataResult.success(constructor.apply(values))
                    : DataResult.error(() -> String.join("; ", errors));
        }, o -> {
            JsonObject object = new JsonObject();
            for (RecordCodecBuilder<O, ?> field : fields) {
                DataResult<JsonObject> json = field.encode(o);
                if (json.error().isPresent()) {
                    return json;
                }
                json.getOrThrow().entrySet().forEach(entry -> object.add(entry.getKey(), entry.getValue()));
            }
            return DataResult.success(object);
        }));
    }

    private DataResult<JsonObject> encode(O record) {
        return codec.encodeStart(JsonOps.INSTANCE, getter.apply(record)).map(JsonElement::getAsJsonObject);
    }

    /**
     * DataFixerUpper offers group overloads for one to sixteen fields; this stub has only one to
     * four and nine, so a record with another field count cannot be built against it.
     */
    public static final class Instance<O> {
        public <F1> Group<O, Function<F1, O>> group(RecordCodecBuilder<O, F1> f1) {
            return (instance, f) -> combine(List.of(f1), v -> f.apply((F1) v[0]));
        }

        public <F1, F2> Group<O, BiFunction<F1, F2, O>> group(RecordCodecBuilder<O, F1> f1,
                RecordCodecBuilder<O, F2> f2) {
            return (instance, f) -> combine(List.of(f1, f2), v -> f.apply((F1) v[0], (F2) v[1]));
        }

        public <F1, F2, F3> Group<O, Function3<F1, F2, F3, O>> group(RecordCodecBuilder<O, F1> f1,
                RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
            return (instance, f) -> combine(List.of(f1, f2, f3), v -> f.apply((F1) v[0], (F2) v[1], (F3) v[2]));
        }

        public <F1, F2, F3, F4> Group<O, Function4<F1, F2, F3, F4, O>> group(RecordCodecBuilder<O, F1> f1,
                RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return (instance, f) -> combine(List.of(f1, f2, f3, f4),
                    v -> f.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3]));
        }

        public <F1, F2, F3, F4, F5, F6, F7, F8, F9> Group<O, Function9<F1, F2, F3, F4, F5, F6, F7, F8, F9, O>> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
                RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9) {
            return (instance, f) -> combine(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9), v -> f.apply((F1) v[0],
                    (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7], (F9) v[8]));
        }
    }

    // Fields grouped for a record, applied with the record's constructor C.
    public interface Group<O, C> {
        RecordCodecBuilder<O, O> apply(Instance<O> instance, C constructor);
    }
}

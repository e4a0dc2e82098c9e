// Stand-in for DataFixerUpper's RecordCodecBuilder: builds JSON object codecs from field codecs.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, DataResult<F>> decoder;
    private final Function<O, DataResult<JsonObject>> encoder; // writes this builder's field(s) of an O

    private RecordCodecBuilder(Function<JsonObject, DataResult<F>> decoder, Function<O, DataResult<JsonObject>> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> field) {
        Codec<F> codec = field.codec();
        return new RecordCodecBuilder<>(object -> codec.parse(JsonOps.INSTANCE, object),
                o -> codec.encodeStart(JsonOps.INSTANCE, getter.apply(o)).map(JsonElement::getAsJsonObject));
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<O>() {
            @Override
            public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
                JsonElement json = (JsonElement) input;
                return json != null && json.isJsonObject()
                        ? record.decoder.apply(json.getAsJsonObject())
                        : DataResult.error(() -> "Not a JSON object: " + json);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O input) {
                return input == null
                        ? DataResult.error(() -> "Cannot encode null")
                        : record.encoder.apply(input).map(json -> (T) json);
            }
        };
    }

    // Decodes every field (reporting all failures together) and builds an O; encodes every field into one object.
    private static <O> RecordCodecBuilder<O, O> combine(List<RecordCodecBuilder<O, ?>> fields,
            Function<Object[], O> constructor) {
        return new RecordCodecBuilder<>(object -> {
            Object[] values = new Object[fields.size()];
            List<DataResult.Error<?>> errors = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                DataResult<?> result = fields.get(i).decoder.apply(object);
                result.error().ifPresent(errors::add);
                values[i] = result.result().orElse(null);
            }
            return errors.isEmpty() ? DataResult.success(constructor.apply(values)) : DataResult.error(() -> join(errors));
        }, o -> {
            JsonObject out = new JsonObject();
            for (RecordCodecBuilder<O, ?> field : fields) {
                DataResult<JsonObject> result = field.encoder.apply(o);
                if (result.isError()) {
                    return result;
                }
                for (Map.Entry<String, JsonElement> entry : result.getOrThrow().entrySet()) {
                    out.add(entry.getKey(), entry.getValue());
                }
            }
            return DataResult.success(out);
        });
    }

    private static String join(List<DataResult.Error<?>> errors) {
        StringBuilder text = new StringBuilder();
        for (DataResult.Error<?> error : errors) {
            text.append(text.length() == 0 ? "" : "; ").append(error.message());
        }
        return text.toString();
    }

    public static final class Instance<O> {
        private Instance() {
        }

        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(List.of(f1));
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(List.of(f1, f2));
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3) {
            return new P3<>(List.of(f1, f2, f3));
        }

        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(List.of(f1, f2, f3, f4));
        }

        public <F1, F2, F3, F4, F5, F6, F7, F8, F9> P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
                RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9) {
            return new P9<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9));
        }

        public static final class P1<O, F1> {
            private final List<RecordCodecBuilder<O, ?>> fields;
            private P1(List<RecordCodecBuilder<O, ?>> fields) {
                this.fields = fields;
            }
            public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> function) {
                return combine(fields, v -> function.apply((F1) v[0]));
            }
        }

        public static final class P2<O, F1, F2> {
            private final List<RecordCodecBuilder<O, ?>> fields;
            private P2(List<RecordCodecBuilder<O, ?>> fields) {
                this.fields = fields;
            }
            public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> function) {
                return combine(fields, v -> function.apply((F1) v[0], (F2) v[1]));
            }
        }

        public static final class P3<O, F1, F2, F3> {
            private final List<RecordCodecBuilder<O, ?>> fields;
            private P3(List<RecordCodecBuilder<O, ?>> fields) {
                this.fields = fields;
            }
            public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> function) {
                return combine(fields, v -> function.apply((F1) v[0], (F2) v[1], (F3) v[2]));
            }
        }

        public static final class P4<O, F1, F2, F3, F4> {
            private final List<RecordCodecBuilder<O, ?>> fields;
            private P4(List<RecordCodecBuilder<O, ?>> fields) {
                this.fields = fields;
            }
            public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> function) {
                return combine(fields, v -> function.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3]));
            }
        }

        public static final class P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9> {
            private final List<RecordCodecBuilder<O, ?>> fields;
            private P9(List<RecordCodecBuilder<O, ?>> fields) {
                this.fields = fields;
            }
            public RecordCodecBuilder<O, O> apply(Instance<O> instance,
                    Function9<F1, F2, F3, F4, F5, F6, F7, F8, F9, O> function) {
                return combine(fields, v -> function.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4],
                        (F6) v[5], (F7) v[6], (F8) v[7], (F9) v[8]));
            }
        }
    }
}

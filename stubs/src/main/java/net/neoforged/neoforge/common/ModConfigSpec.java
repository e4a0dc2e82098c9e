// Stand-in for NeoForge's ModConfigSpec: typed config values read from a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final List<ConfigValue<?>> values = new ArrayList<>();
    private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
    private boolean loaded;

    private ModConfigSpec() {
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Takes every value from the config, or its default with a warning. An empty config is first
    // filled with every default and comment, so it can be written out as the default file.
    public void acceptConfig(CommentedConfig config) {
        if (config.isEmpty()) {
            for (ConfigValue<?> value : values) {
                config.set(value.path, value.defaultValue instanceof Enum<?> e ? e.name() : value.defaultValue);
                config.setComment(value.path, value.comment);
            }
            sectionComments.forEach(config::setComment);
        }
        // Bad or missing values fall back to their defaults only in memory, unlike NeoForge, which
        // also corrects the file and saves it back.
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            Object accepted = raw == null ? null : value.converter.apply(raw);
            if (accepted == null) {
                LOGGER.warn("Config value {} is {}, using default {}", String.join(".", value.path),
                        raw == null ? "missing" : "invalid (" + raw + ")", value.defaultValue);
                accepted = value.defaultValue;
            }
            value.value = accepted;
        }
        loaded = true;
    }

    public static class ConfigValue<T> {
        private List<String> path;
        private Object defaultValue;
        private String comment;
        private Function<Object, Object> converter; // gives null for a value it rejects
        private Object value;

        private ConfigValue() {
        }

        @SuppressWarnings("unchecked")
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return (T) value;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue() {
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        private IntValue() {
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        private DoubleValue() {
        }
    }

    public static final class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private EnumValue() {
        }
    }

    public static final class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> section = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            if (comment != null) spec.sectionComments.put(List.copyOf(section), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue, null, raw -> raw instanceof Boolean ? raw : null);
        }

        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(), name, defaultValue, null, raw -> validator.test(raw) ? raw : null);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            List<V> constants = Arrays.asList(defaultValue.getDeclaringClass().getEnumConstants());
            String allowed = "Allowed Values: " + String.join(", ", constants.stream().map(Enum::name).toList());
            return add(new EnumValue<>(), name, defaultValue, allowed, raw -> constants.stream()
                    .filter(c -> raw instanceof String s && c.name().equalsIgnoreCase(s)).findFirst().orElse(null));
        }

        /**
         * An out-of-range number falls back to the default here, where NeoForge clamps it to the
         * nearest bound.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(), name, defaultValue, "Range: " + min + " ~ " + max,
                    raw -> raw instanceof Integer i && i >= min && i <= max ? raw : null);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(), name, defaultValue, "Range: " + min + " ~ " + max,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }

        // The supplier only serves an in-game config editor, which this stand-in lacks.
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), name, defaultValue, null,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator) ? raw : null);
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), spec);
        }

        private <V extends ConfigValue<?>> V add(V created, String name, Object defaultValue, String extraComment,
                Function<Object, Object> converter) {
            ConfigValue<?> value = created; // a type variable does not expose private fields
            value.path = new ArrayList<>(section);
            value.path.add(name);
            value.defaultValue = defaultValue;
            if (extraComment != null) comment = comment == null ? extraComment : comment + "\n" + extraComment;
            value.comment = comment;
            value.converter = converter;
            comment = null;
            spec.values.add(value);
            return created;
        }
    }
}

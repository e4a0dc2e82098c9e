// Stand-in for NeoForge's ModConfigSpec: typed config values read from a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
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
    private static final Object INVALID = new Object();

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private volatile boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = new LinkedHashMap<>(sectionComments);
        for (ConfigValue<?> value : this.values) value.spec = this;
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Takes every value from the config, falling back to defaults with a warning. Missing entries and
    // section comments are added to the given config, so an empty config comes back as the full
    // default file; no warnings are logged for an empty config.
    public void acceptConfig(CommentedConfig config) {
        boolean fresh = config.isEmpty();
        Object[] accepted = new Object[values.size()];
        for (int i = 0; i < values.size(); i++) {
            ConfigValue<?> value = values.get(i);
            Object raw = lookup(config, value.path);
            Object converted = raw == null ? INVALID : value.converter.apply(raw);
            if (converted == INVALID) {
                converted = value.defaultValue;
                if (raw == null) {
                    if (!fresh) LOGGER.warn("Config value {} is missing, using default {}", String.join(".", value.path), value.defaultValue);
                    addDefault(config, value);
                } else {
                    LOGGER.warn("Config value {} has invalid value {}, using default {}", String.join(".", value.path), raw, value.defaultValue);
                }
            }
            accepted[i] = converted;
        }
        for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) {
            if (lookup(config, e.getKey()) instanceof UnmodifiableConfig && config.getComment(e.getKey()) == null) {
                config.setComment(e.getKey(), e.getValue());
            }
        }
        for (int i = 0; i < accepted.length; i++) values.get(i).value = accepted[i];
        loaded = true;
    }

    private static Object lookup(UnmodifiableConfig config, List<String> path) {
        Object current = config;
        for (String key : path) {
            if (!(current instanceof UnmodifiableConfig section)) return null;
            current = section.get(List.of(key));
        }
        return current;
    }

    private static void addDefault(CommentedConfig config, ConfigValue<?> value) {
        CommentedConfig section = config;
        for (String key : value.path.subList(0, value.path.size() - 1)) {
            Object next = section.get(List.of(key));
            if (next == null) section.set(List.of(key), next = section.createSubConfig());
            if (!(next instanceof CommentedConfig child)) return; // a plain value sits where a table belongs
            section = child;
        }
        String key = value.path.get(value.path.size() - 1);
        Object def = value.defaultValue instanceof Enum<?> constant ? constant.name() : value.defaultValue;
        section.set(List.of(key), def);
        if (value.comment != null) section.setComment(List.of(key), value.comment);
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Function<Object, Object> converter; // returns INVALID when the raw value is rejected
        private ModConfigSpec spec;
        private volatile Object value;

        private ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, Object> converter) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.converter = converter;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return (T) value;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(List<String> path, Boolean def, String comment) {
            super(path, def, comment, raw -> raw instanceof Boolean ? raw : INVALID);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        private IntValue(List<String> path, int def, String comment, int min, int max) {
            super(path, def, comment, raw -> {
                if (!(raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte)) return INVALID;
                long v = ((Number) raw).longValue();
                return v >= min && v <= max ? (Object) (int) v : INVALID;
            });
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        private DoubleValue(List<String> path, double def, String comment, double min, double max) {
            super(path, def, comment, raw -> {
                if (!(raw instanceof Number n)) return INVALID;
                double v = n.doubleValue();
                return v >= min && v <= max ? (Object) v : INVALID;
            });
        }
    }

    public static final class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private EnumValue(List<String> path, T def, String comment) {
            super(path, def, comment, raw -> {
                if (!(raw instanceof String name)) return INVALID;
                T loose = null;
                for (T constant : def.getDeclaringClass().getEnumConstants()) {
                    if (constant.name().equals(name)) return constant;
                    if (loose == null && constant.name().equalsIgnoreCase(name)) loose = constant;
                }
                return loose != null ? loose : INVALID;
            });
        }
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String pendingComment;

        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            currentPath.addAll(Arrays.asList(section.split("\\.")));
            if (pendingComment != null) sectionComments.put(List.copyOf(currentPath), pendingComment);
            pendingComment = null;
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            pendingComment = null;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, takeComment(null)));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(path(path), defaultValue, takeComment(null), raw -> validator.test(raw) ? raw : INVALID));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            StringBuilder allowed = new StringBuilder("Allowed Values: ");
            for (V constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                allowed.append(constant.ordinal() == 0 ? "" : ", ").append(constant.name());
            }
            return add(new EnumValue<>(path(path), defaultValue, takeComment(allowed.toString())));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, takeComment("Range: " + min + " ~ " + max), min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, takeComment("Range: " + min + " ~ " + max), min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            // newElementSupplier only matters to an in-game config editor, which this stand-in lacks.
            return add(new ConfigValue<List<? extends T>>(path(path), defaultValue, takeComment(null), raw -> {
                if (!(raw instanceof List<?> list)) return INVALID;
                for (Object element : list) if (!elementValidator.test(element)) return INVALID;
                return List.copyOf(list);
            }));
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            return Pair.of(result, new ModConfigSpec(values, sectionComments));
        }

        private List<String> path(String name) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(name.split("\\.")));
            return List.copyOf(full);
        }

        private String takeComment(String extra) {
            String text = pendingComment;
            pendingComment = null;
            if (extra == null) return text;
            return text == null ? extra : text + "\n" + extra;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }
}

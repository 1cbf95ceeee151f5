// Stand-in for Forge's ForgeConfigSpec: values with defaults and ranges, loaded from and saved to plain "key = value" lines.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Reads the file (values that do not parse or are out of range keep their default), then writes it back complete. */
    public void load(Path file) {
        this.file = file;
        try {
            Map<String, String> lines = new HashMap<>();
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) {
                    int equals = line.indexOf('=');
                    // Only plain "key = value" lines are read, keyed by the text before the first
                    // "=" with no sections or quoting, unlike Forge's real config files, which are
                    // TOML.
                    if (!line.startsWith("#") && equals > 0) lines.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
                }
            }
            for (ConfigValue<?> value : values) value.reset(lines.get(value.path));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        save();
    }

    public void save() {
        if (file == null) return;
        List<String> lines = new ArrayList<>();
        for (ConfigValue<?> value : values) {
            if (value.comment != null) lines.add("# " + value.comment);
            // Values are written as their plain toString text with no quoting, not as the TOML
            // Forge writes.
            lines.add(value.path + " = " + value.get());
        }
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static class ConfigValue<T extends Comparable<T>> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final T min;
        private final T max;
        private final Function<String, T> parser;
        private T value;

        ConfigValue(String path, String comment, T defaultValue, T min, T max, Function<String, T> parser) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.parser = parser;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T newValue) {
            if (min != null && (newValue.compareTo(min) < 0 || newValue.compareTo(max) > 0)) {
                throw new IllegalArgumentException(path + " must be in [" + min + ", " + max + "], was " + newValue);
            }
            value = newValue;
        }

        private void reset(String text) {
            value = defaultValue;
            if (text == null) return;
            try {
                set(parser.apply(text));
            } catch (RuntimeException ignored) {
                value = defaultValue;
            }
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, null, null, text -> {
                if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException(text);
                return Boolean.parseBoolean(text);
            });
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, min, max, Integer::valueOf);
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, min, max, Double::valueOf);
        }
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, takeComment(), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, takeComment(), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, takeComment(), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private String takeComment() {
            String taken = comment;
            comment = null;
            return taken;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }
}

// Stand-in for FML's ModConfig: one config spec bound to one TOML file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfig.class);

    public enum Type { CLIENT, SERVER }

    private final Type type;
    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public synchronized void load(Path file) {
        try {
            if (Files.notExists(file)) writeDefaults(file);
            CommentedConfig config;
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                config = new TomlParser().parse(reader);
            }
            spec.acceptConfig(config);
            LOGGER.info("Loaded {} config {}", type, fileName);
        } catch (ParsingException e) {
            // A broken file keeps the values already loaded, or the defaults on first load.
            LOGGER.error("Could not parse {} config {} ({}), {}", type, file, e.getMessage(),
                    spec.isLoaded() ? "keeping the previous values" : "using defaults");
            if (!spec.isLoaded()) spec.acceptConfig(TomlFormat.newConfig());
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load " + type + " config " + file, e);
        }
    }

    private void writeDefaults(Path file) throws IOException {
        CommentedConfig defaults = TomlFormat.newConfig(LinkedHashMap::new);
        spec.acceptConfig(defaults); // fills the empty config with every default and its comments
        Path parent = file.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            new TomlWriter().write(defaults, writer);
        }
    }
}

// Stand-in for FML's ModConfig: one config spec bound to one TOML file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfig.class);

    /**
     * Only two types here, unlike FML, which also has COMMON among others.
     */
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

    public void load(Path file) {
        if (Files.notExists(file)) {
            CommentedConfig defaults = TomlFormat.newConfig(LinkedHashMap::new);
            spec.acceptConfig(defaults); // fills the empty config with every default and comment
            file.toAbsolutePath().getParent().toFile().mkdirs();
            new TomlWriter().write(defaults, file, WritingMode.REPLACE);
        }
        try {
            spec.acceptConfig(new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR));
            LOGGER.info("Loaded {} config {}", type, fileName);
        } catch (ParsingException e) {
            // A broken file keeps the values already loaded, or the defaults on first load.
            LOGGER.error("Could not parse {} config {} ({}), {}", type, file, e.getMessage(),
                    spec.isLoaded() ? "keeping the previous values" : "using defaults");
            if (!spec.isLoaded()) spec.acceptConfig(TomlFormat.newConfig());
        }
    }
}

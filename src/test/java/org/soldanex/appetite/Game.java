package org.soldanex.appetite;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;

/** The stand-in game booted in a test's run directory, driven by console lines. */
final class Game {
    final Path dir;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final Main main;
    final String bootOutput;

    Game(Path dir) throws Exception {
        this.dir = dir;
        this.main = new Main(dir, new PrintStream(buffer, true, StandardCharsets.UTF_8));
        main.boot();
        bootOutput = take();
    }

    /** Plays the lines and returns what they printed. */
    String run(String... lines) throws Exception {
        for (String line : lines) {
            main.run(line);
        }
        return take();
    }

    private String take() {
        String text = buffer.toString(StandardCharsets.UTF_8);
        buffer.reset();
        return text;
    }

    /** Writes a file of a datapack in the world, e.g. ("test", "appetite/appetite/food_group/dairy.json", json). */
    static void datapack(Path dir, String pack, String path, String json) throws Exception {
        Path file = dir.resolve("world/datapacks").resolve(pack).resolve("data").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /** Sets "section.key" values in a config file that a boot has written; strings are written quoted. */
    static void config(Path dir, String file, Map<String, Object> values) throws Exception {
        List<String> lines = Files.readAllLines(dir.resolve(file));
        String section = "";
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            section = line.startsWith("[") ? line.substring(1, line.length() - 1) : section;
            Object value = values.get(section + "." + line.split(" = ")[0]);
            if (value != null && line.contains(" = ")) {
                lines.set(i, line.split(" = ")[0] + " = " + (value instanceof String ? "\"" + value + "\"" : value));
            }
        }
        Files.write(dir.resolve(file), lines);
    }

    static void serverConfig(Path dir, Map<String, Object> values) throws Exception {
        config(dir, "world/serverconfig/appetite-server.toml", values);
    }
}

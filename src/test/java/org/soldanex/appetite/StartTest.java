/*
 * Boots the game with the appetite mod in a temporary directory, checks that the boot log lists
 * the mod and its five food groups, and checks the status line before quitting. It then reads the
 * server config under world/serverconfig and the client config under config for their comments and
 * defaults. It passes two server settings to Game.serverConfig and boots a second game on the same
 * directory, whose commands must reflect those settings.
 */
package org.soldanex.appetite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void bootsTheModWritesItsConfigsAndReadsEditedValuesBack() throws Exception {
        Game game = new Game(dir);
        assertTrue(game.bootOutput.contains("Loaded mod appetite 1.0.0 (org.soldanex.appetite.Appetite)"), game.bootOutput);
        assertTrue(game.bootOutput.contains("Loaded 5 appetite:food_group: appetite:fruits, appetite:grains, "
                + "appetite:proteins, appetite:sugars, appetite:vegetables"), game.bootOutput);
        assertEquals("Dev (survival): food 20, saturation 5.00, exhaustion 0.00\n", game.run("status"));
        game.run("quit");

        String server = Files.readString(dir.resolve("world/serverconfig/appetite-server.toml"));
        assertTrue(server.contains("#Ceiling for a group, where 1.0 is the group's own norm."), server);
        assertTrue(server.contains("[metabolism]") && server.contains("poorDietThreshold = 0.3"), server);
        String client = Files.readString(dir.resolve("config/appetite-client.toml"));
        assertTrue(client.contains("#The dietary rose drawn on the HUD.") && client.contains("smoothEdges = false"), client);

        Game.serverConfig(dir, Map.of("classification.unknownFoodPolicy", "IGNORE", "gain.maxValue", 99));
        Game again = new Game(dir);
        // With unknownFoodPolicy set to IGNORE above, the honey bottle is expected to be
        // classified by nothing.
        assertTrue(again.run("/appetite why minecraft:honey_bottle").contains("classified by nothing"));
        assertTrue(again.run("/appetite set appetite:fruits 1", "/appetite add appetite:fruits 1", "/appetite get")
                .contains("Fruits: 150%"));
    }
}

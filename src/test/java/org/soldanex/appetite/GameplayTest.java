/*
 * Checks the diet during play: gains from eating, decay from exhaustion and time, client sync,
 * death policies, penalties from low groups, metabolism and saving. Each test writes datapack
 * groups and server config, boots a Game, and drives ticks, sprinting, eating, death and travel
 * through console lines. Percentages are read back from /appetite get with percent, and the hunger
 * bar is read from status.
 */
package org.soldanex.appetite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.soldanex.appetite.client.ClientDietState;

class GameplayTest {
    static final String DAIRY = "appetite/appetite/food_group/dairy.json";
    /**
     * The client cache is keyed by group id, so the fruits id is built once for the sync checks.
     */
    static final ResourceLocation FRUITS = ResourceLocation.fromNamespaceAndPath("appetite", "fruits");

    @TempDir
    Path dir;

    /** A new start with the server config at its defaults but for these values. */
    Game game(Map<String, Object> serverConfig) throws Exception {
        // Game.config edits an existing file line by line, so a boot and quit first writes a fresh
        // default config for it to edit.
        Files.deleteIfExists(dir.resolve("world/serverconfig/appetite-server.toml"));
        new Game(dir).run("quit");
        Game.serverConfig(dir, serverConfig);
        return new Game(dir);
    }

    static String percent(Game game, String group) throws Exception {
        String get = game.run("/appetite get");
        // The index of " Group: " points at its leading space; adding the name's length plus 3 for
        // the space, colon and space lands on the number. For " Fruits: 50%", that returns "50".
        int start = get.indexOf(" " + group + ": ") + group.length() + 3;
        return get.substring(start, get.indexOf('%', start));
    }

    @Test
    void eatingFillsTheFoodsGroupsByTheGainRules() throws Exception {
        Game.datapack(dir, "test", DAIRY, "{\"title\": \"Dairy\", \"default_value\": 0, \"target\": 2, \"gain_multiplier\": 1.5}");
        Game.datapack(dir, "test", DatapackTest.DATA_MAP, "{\"values\": {\"minecraft:golden_carrot\": {\"appetite:dairy\": 1, \"appetite:grains\": 1}}}");
        // IGNORE makes foods with no data-map, tag or recipe match count toward no group, which
        // the honey bottle step relies on.
        Game game = game(Map.of("classification.unknownFoodPolicy", "IGNORE"));
        // Bread: nutrition 5 and saturation 6 make 5 + 6 * 0.5 = 8, times gainScale 0.01. Grains
        // starts at 0, so diminishing returns keep all of it; at 0.08 they keep (1.5 - 0.08) / 1.5 of it.
        game.run("/appetite set appetite:grains 0", "eat minecraft:bread");
        assertEquals("8", percent(game, "Grains"));
        game.run("eat minecraft:bread");
        // The second bread adds 0.08 * (1.5 - 0.08) / 1.5 ≈ 0.076 to 0.08, giving about 0.156,
        // shown as 16%.
        assertEquals("16", percent(game, "Grains"));
        // Golden carrot: 6 + 14.4 * 0.5 = 13.2, split evenly; dairy's half is scaled by 1.5 and divided by 2.
        game.run("/appetite set appetite:grains 0", "eat minecraft:golden_carrot");
        // Each half of 13.2 * 0.01 is 0.066, shown as 7% for grains; dairy gets 0.066 * 1.5 / 2 ≈
        // 0.049, shown as 5%.
        assertEquals("7", percent(game, "Grains"));
        assertEquals("5", percent(game, "Dairy"));
        game.run("/appetite set appetite:fruits 1", "/appetite add appetite:fruits 1", "eat minecraft:apple");
        // Setting 1 and adding 1 stops at 150%, and at that cap the apple adds nothing.
        assertEquals("150", percent(game, "Fruits"), "no gain at the cap");
        String before = game.run("/appetite get");
        game.run("eat minecraft:honey_bottle", "eat minecraft:rotten_flesh");
        // Only saturation moves, from 5.00 to 7.60; every group line stays as it was.
        assertEquals(before.replace("Food 20, saturation 5.00", "Food 20, saturation 7.60"), game.run("/appetite get"),
                "food that counts toward no group changes no group");
    }

    @Test
    void groupsDecayWithExhaustionAndTimeButNotInCreativeOrSpectator() throws Exception {
        Game.datapack(dir, "test", DAIRY, "{\"title\": \"Dairy\", \"decay_multiplier\": 2}");
        // With decay 0.05 per exhaustion point, 30 blocks of sprinting costs fruits 0.15 (50 to
        // 35) and dairy, at double decay, 0.3 (50 to 20).
        Game game = game(Map.of("decay.perExhaustion", 0.05));
        game.run("tick 1", "sprint 30", "tick 1");
        assertEquals("35", percent(game, "Fruits"));
        assertEquals("20", percent(game, "Dairy"));
        // 3 + 2 exhaustion passes 4: vanilla takes 4 off, leaving 1, and the 2 spent still count.
        game.run("sprint 20", "tick 1");
        assertEquals("Dev (survival): food 20, saturation 4.00, exhaustion 1.00\n", game.run("status"));
        // The next 2 exhaustion points take 0.1 off fruits (35 to 25) and 0.2 off dairy, which is
        // clamped at 0.
        assertEquals("25", percent(game, "Fruits"));
        assertEquals("0", percent(game, "Dairy"), "never below 0");
        for (String mode : new String[] {"creative", "spectator"}) {
            // Exhaustion set in creative or spectator causes no decay, so fruits stay at 25.
            game.run("gamemode " + mode, "/appetite exhaustion 3", "tick 1");
            assertEquals("25", percent(game, "Fruits"), mode);
        }

        game = game(Map.of("decay.perSecond", 0.1));
        // Twenty ticks are one second at 0.1 per second: fruits fall from 50 to 40 and dairy, at
        // double decay, from 50 to 30.
        game.run("tick 20");
        assertEquals("40", percent(game, "Fruits"));
        assertEquals("30", percent(game, "Dairy"));
    }

    @Test
    void theClientCacheFollowsTheServer() throws Exception {
        Game game = new Game(dir);
        // The first tick sends the login sync with fruits at 0.5; the later set only marks the
        // player dirty.
        game.run("tick 1", "/appetite set appetite:fruits 0.7", "tick 1");
        assertEquals(0.5f, ClientDietState.get(FRUITS), "the login sync");
        game.run("tick 8");
        assertEquals(0.5f, ClientDietState.get(FRUITS));
        game.run("tick 1");
        // A dirty diet is sent on the tenth tick; the eight ticks before it leave the cache
        // unchanged.
        assertEquals(0.7f, ClientDietState.get(FRUITS), "synced on the 10th tick while dirty");
        // Respawn and dimension change each sync at once, without waiting for the ten-tick rhythm.
        game.run("/appetite set appetite:fruits 0.6", "die", "tick 1");
        assertEquals(0.6f, ClientDietState.get(FRUITS), "respawn");
        game.run("tick 1", "/appetite set appetite:fruits 0.4", "travel", "tick 1");
        assertEquals(0.4f, ClientDietState.get(FRUITS), "dimension change");
    }

    @Test
    void deathKeepsResetsOrDecaysTheDietAndTravelKeepsIt() throws Exception {
        Game game = new Game(dir);
        // Under the default policy, death keeps the diet.
        game.run("/appetite set appetite:fruits 0.9", "/appetite set appetite:sugars 0.1", "die");
        assertEquals("90", percent(game, "Fruits"));
        game = game(Map.of("death.policy", "RESET"));
        // Travel keeps the diet even under RESET; only death puts fruits back to the 50% default.
        game.run("/appetite set appetite:fruits 0.9", "travel");
        assertEquals("90", percent(game, "Fruits"));
        game.run("die");
        assertEquals("50", percent(game, "Fruits"));
        game = game(Map.of("death.policy", "DECAY", "death.decayAmount", 0.2));
        // DECAY takes 0.2 off every group on death: fruits 0.9 becomes 0.7 and sugars 0.1 is
        // clamped at 0.
        game.run("/appetite set appetite:fruits 0.9", "/appetite set appetite:sugars 0.1", "die");
        assertEquals("70", percent(game, "Fruits"));
        assertEquals("0", percent(game, "Sugars"));
    }

    @Test
    void lowGroupsCostScaledPenaltiesUntilTheyRecover() throws Exception {
        Game.datapack(dir, "test", DAIRY, """
                {"title": "Dairy", "penalties": {
                 "attributes": [{"attribute": "minecraft:generic.movement_speed", "amount": -0.2, "below": 0.3}],
                 "effects": [{"effect": "minecraft:slowness", "amplifier": 1, "below": 0.3}]}}""");
        Game game = new Game(dir);
        // At 0.15, half-way below 0.3, the modifier is half of -0.2 of the base speed.
        game.run("/appetite set appetite:dairy 0.15", "tick 1");
        String low = " minecraft:generic.movement_speed: 0.1000 -> 0.0900\n effect minecraft:slowness amplifier 1, ";
        assertEquals("Dev (survival): food 20, saturation 5.00, exhaustion 0.00\n" + low + "60 ticks left\n", game.run("status"));
        // At 0 the whole -0.2 applies, so speed becomes 0.08, and after 80 ticks the effect has
        // been renewed to 60 ticks.
        game.run("/appetite set appetite:dairy 0", "tick 80");
        assertTrue(game.run("status").contains(" 0.1000 -> 0.0800\n effect minecraft:slowness amplifier 1, 60 ticks left"), "renewed");
        // Above the threshold the modifier is removed at once, while the effect runs down from 60
        // to 40 over 20 ticks.
        game.run("/appetite set appetite:dairy 0.5", "tick 20");
        assertEquals("Dev (survival): food 20, saturation 5.00, exhaustion 0.00\n effect minecraft:slowness amplifier 1, 40 ticks left\n",
                game.run("status"), "the modifier goes on recovery, the effect runs out");

        // Creative mode removes the attribute modifier.
        game.run("/appetite set appetite:dairy 0", "tick 20", "gamemode creative", "tick 20");
        assertFalse(game.run("status").contains("movement_speed"), "creative");
        game.run("gamemode survival", "tick 20");
        Files.delete(dir.resolve("world/datapacks/test/data/" + DAIRY));
        // Deleting the group and reloading removes its penalty too.
        game.run("reload", "tick 20");
        assertFalse(game.run("status").contains("movement_speed"), "the group left the registry");

        Game.datapack(dir, "test", DAIRY, "{\"title\": \"Dairy\", \"default_value\": 0, \"penalties\": "
                + "{\"attributes\": [{\"attribute\": \"minecraft:generic.attack_damage\", \"amount\": 1, \"operation\": \"add_value\"}]}}");
        // With effects disabled, a dairy default of 0 below the threshold still adds no modifier,
        // so status prints only the hunger line.
        game = game(Map.of("effects.enabled", false));
        assertEquals("Dev (survival): food 20, saturation 5.00, exhaustion 0.00\n", game.run("tick 40", "status"));
    }

    @Test
    void metabolismDrainsHungerAndScalesExhaustionAndSaturation() throws Exception {
        Game game = game(Map.of("metabolism.passiveExhaustionPerSecond", 2, "metabolism.saturationCap", 3));
        // Ten ticks at 2 exhaustion a second add 1.00, and the saturation cap of 3 pulls the
        // default 5 down to 3.
        assertTrue(game.run("tick 10", "status").startsWith("Dev (survival): food 20, saturation 3.00, exhaustion 1.00"));
        game.run("/appetite hunger 1 0", "tick 10");
        // At food 1 the passive drain stops, so exhaustion stays at 0.
        assertTrue(game.run("status").contains("food 1, saturation 0.00, exhaustion 0.00"), "none at passiveMinFoodLevel");

        game = game(Map.of("metabolism.poorDietExhaustionPerSecond", 2, "metabolism.poorDietThreshold", 0.5));
        game.run("tick 10");
        assertTrue(game.run("status").contains("exhaustion 0.00"), "a diet at the threshold is not poor");
        // Fruits at 0.25 and the other four at 0.5 give an average of 2.25 / 5 = 0.45; half a
        // second at 0.2 a second adds 0.10.
        game.run("/appetite set appetite:fruits 0.25", "tick 10");
        // Average 0.45 is a tenth below 0.5: 2 * 0.1 = 0.2 a second.
        assertTrue(game.run("status").contains("exhaustion 0.10"));

        game = game(Map.of("metabolism.exhaustionMultiplier", 2, "metabolism.saturationGainMultiplier", 0.5));
        game.run("tick 1", "sprint 20", "tick 1");
        // Twenty blocks of sprinting gives 2 exhaustion, which the multiplier doubles to exactly
        // 4.00; that does not pass 4, so food and saturation stay as they were.
        assertEquals("Dev (survival): food 20, saturation 5.00, exhaustion 4.00\n", game.run("status"));
        game.run("/appetite hunger 10 0", "eat minecraft:bread");
        // Bread adds 5 food (10 to 15), and its 6 saturation is halved to 3.
        assertTrue(game.run("status").contains("food 15, saturation 3.00"));
        // The gain is scaled from the saturation before the meal: 18 + 6 * 0.5, capped at the food level.
        game.run("/appetite hunger 19 18", "eat minecraft:bread");
        // Food 19 + 5 is held at 20, and saturation 18 + 3 = 21 is cut to the food level, 20.
        assertTrue(game.run("status").contains("food 20, saturation 20.00"), "eating never lowers saturation");
    }

    @Test
    void theDietSurvivesQuitAndANewStart() throws Exception {
        Game game = new Game(dir);
        // Other's diet is saved when it leaves, so it is still 90% after a new start and a rejoin.
        game.run("join Other", "/appetite set appetite:fruits 0.9 @a", "leave Other", "quit");
        game = new Game(dir);
        assertEquals("90", percent(game, "Fruits"));
        game.run("join Other");
        assertTrue(game.run("/appetite get Other").contains("Fruits: 90%"));
    }
}

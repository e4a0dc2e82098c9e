/*
 * Checks the /appetite command tree by feeding console lines to a Game booted in a temporary
 * directory. Before each test a second player, Other, joins beside the default player Dev.
 * Game.run returns everything printed since the previous call, so each assertion sees only the
 * feedback of the lines it just ran. The tests cover reading, set and add, reset, hunger,
 * exhaustion, permissions and completion.
 */
package org.soldanex.appetite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    /**
     * JUnit gives each test a fresh run directory, so no world or config carries over between
     * tests.
     */
    @TempDir
    Path dir;
    Game game;

    @BeforeEach
    void start() throws Exception {
        game = new Game(dir);
        // With Other joined, @a matches two players, which is why the feedback below reads "2
        // player(s)".
        game.run("join Other");
    }

    @Test
    void getReportsEveryGroupAndTheHungerBar() throws Exception {
        // These are the defaults: each of the five groups at 50%, food 20, saturation 5.00 and
        // exhaustion 0.00.
        assertEquals("""
                Diet of Dev:
                 Fruits: 50%
                 Vegetables: 50%
                 Grains: 50%
                 Proteins: 50%
                 Sugars: 50%
                 Food 20, saturation 5.00, exhaustion 0.00
                """, game.run("/appetite get"));
        String both = game.run("/appetite get @a");
        assertTrue(both.contains("Diet of Dev:") && both.contains("Diet of Other:"), both);
        assertTrue(game.run("/appetite get Other").startsWith("Diet of Other:"));
        assertTrue(game.run("/appetite get Nobody").contains("No player was found"));
    }

    @Test
    void setAndAddChangeOnlyTheirTargets() throws Exception {
        // Setting 0.8 on @a raises both players; the add on the next line has no target, so only
        // the sender Dev gets 0.8 - 0.3 = 0.5.
        assertEquals("Changed appetite:fruits for 2 player(s)\n", game.run("/appetite set appetite:fruits 0.8 @a"));
        assertEquals("Changed appetite:fruits for 1 player(s)\n", game.run("/appetite add appetite:fruits -0.3"));
        assertTrue(game.run("/appetite get").contains("Fruits: 50%"));
        assertTrue(game.run("/appetite get Other").contains("Fruits: 80%"));
        // Other's grains go from 0.5 to 0.5 + 0.7 = 1.2. The added amount must stay within one,
        // but the stored value may pass 100%.
        assertTrue(game.run("/appetite add appetite:grains 0.7 Other", "/appetite get Other").contains("Grains: 120%"));
    }

    @Test
    void anUnknownGroupOrAnOutOfRangeValueChangesNoPlayer() throws Exception {
        assertEquals("Unknown food group\n", game.run("/appetite set appetite:nope 0.5 @a"));
        // Both refused lines print into one string, with the set error first.
        String refused = game.run("/appetite set appetite:fruits 2 @a", "/appetite add appetite:fruits -1.5");
        assertTrue(refused.startsWith("Float must not be more than 1.0, found 2.0\n...te:fruits 2 @a<--[HERE]"), refused);
        assertTrue(refused.contains("Float must not be less than -1.0, found -1.5"), refused);
        String after = game.run("/appetite get @a");
        // The lookahead matches any Fruits line that does not show 50%, so the negation proves
        // that neither refused command changed a player.
        assertTrue(after.contains("Diet of Other:") && !after.contains("appetite:nope") && !after.matches("(?s).*Fruits: (?!50%).*"), after);
    }

    @Test
    void resetGivesBackTheDefaults() throws Exception {
        game.run("/appetite set appetite:sugars 0.1 @a");
        assertEquals("Reset the diet of 2 player(s)\n", game.run("/appetite reset @a"));
        assertTrue(game.run("/appetite get Other").contains("Sugars: 50%"));
    }

    @Test
    void hungerSetsFoodAndSaturationAndClearsExhaustion() throws Exception {
        // The exhaustion of 3 is set first so the hunger command below can be seen clearing it.
        game.run("/appetite exhaustion 3");
        // With the saturation left out, it takes the food value, here 14.
        assertEquals("Set food to 14 and saturation to 14.0 for 1 player(s)\n", game.run("/appetite hunger 14"));
        assertTrue(game.run("/appetite get").contains("Food 14, saturation 14.00, exhaustion 0.00"));
        assertEquals("Set food to 10 and saturation to 3.0 for 2 player(s)\n", game.run("/appetite hunger 10 3 @a"));
        assertTrue(game.run("/appetite get Other").contains("Food 10, saturation 3.00"));
        // Food above 20 is refused by the argument bounds before the command runs.
        assertTrue(game.run("/appetite hunger 21").startsWith("Integer must not be more than 20, found 21"));
    }

    @Test
    void exhaustionSetsTheGauge() throws Exception {
        assertEquals("Set exhaustion to 12.0 for 1 player(s)\n", game.run("/appetite exhaustion 12"));
        assertEquals("Dev (survival): food 20, saturation 5.00, exhaustion 12.00\n", game.run("status"));
        // The value 2.5 shows that exhaustion accepts fractions; status and get both print it with
        // two decimals.
        assertEquals("Set exhaustion to 2.5 for 2 player(s)\n", game.run("/appetite exhaustion 2.5 @a"));
        assertTrue(game.run("/appetite get Other").contains("exhaustion 2.50"));
    }

    @Test
    void withoutPermissionAPlayerMayOnlyLookAtItself() throws Exception {
        game.run("deop");
        // Without op the set branch is cut off at its last argument, so the whole line is reported
        // as incorrect.
        assertEquals("Incorrect argument for command\nappetite set appetite:fruits 0.1<--[HERE]\n",
                game.run("/appetite set appetite:fruits 0.1"));
        assertTrue(game.run("/appetite get Other").startsWith("Incorrect argument for command"));
        // The no-target form of get stays open to a player without permission.
        assertTrue(game.run("/appetite get").startsWith("Diet of Dev:"));
        assertEquals("No suggestions\n", game.run("complete /appetite s"));
        game.run("op");
        assertTrue(game.run("/appetite get Other").contains("Fruits: 50%"));
        // After op, hunger without a food value stops at an incomplete command.
        assertTrue(game.run("/appetite hunger").startsWith("Unknown or incomplete command, see below for error"));
    }

    @Test
    void completionListsTheRegisteredGroupIds() throws Exception {
        // All five built-in group ids are offered in sorted order once the space after set is
        // typed.
        assertEquals("Suggestions:\n appetite:fruits\n appetite:grains\n appetite:proteins\n appetite:sugars\n appetite:vegetables\n",
                game.run("complete /appetite set "));
        // The typed "v" narrows the list to the single group it fits.
        assertEquals("Suggestions:\n appetite:vegetables\n", game.run("complete /appetite add v"));
    }
}

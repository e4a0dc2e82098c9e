/*
 * Checks the diet rose drawn on the HUD from the client's synced values. drawn plays console
 * lines, has Game write a frame to PNG, and returns the bounding box of every pixel that differs
 * from the sky colour. hud resets the client config to its defaults except for the given values.
 * The tests check position per anchor, the group colours, when the rose is shown, and the colour
 * used when a frame colour is invalid.
 */
package org.soldanex.appetite;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.soldanex.appetite.client.ClientDietState;

class HudTest {
    /**
     * Background colour of an empty frame; any other pixel counts as part of the rose.
     */
    static final int SKY = 0xFF6F8FAF;

    @TempDir
    Path dir;
    BufferedImage frame;

    /** Plays the lines, draws a frame, and returns the box {left, top, right, bottom} drawn over the sky, or null. */
    int[] drawn(Game game, String... lines) throws Exception {
        game.run(lines);
        game.run("hud frame.png");
        frame = ImageIO.read(dir.resolve("frame.png").toFile());
        // The box grows to the smallest and largest x and y of every non-sky pixel, and stays null
        // when nothing was drawn.
        int[] box = null;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getRGB(x, y) != SKY) {
                    box = box == null ? new int[] {x, y, x, y}
                            : new int[] {Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }

    /** A new start with the client config at its defaults but for these values. */
    Game hud(Map<String, Object> values) throws Exception {
        Files.deleteIfExists(dir.resolve("config/appetite-client.toml"));
        Game game = new Game(dir);
        Game.config(dir, "config/appetite-client.toml", values);
        // Reload applies the edited client config, and the tick sends the first diet sync so there
        // is something to draw.
        game.run("reload", "tick 1");
        return game;
    }

    @Test
    void theRoseIsDrawnFromTheSyncedValuesInTheGroupColours() throws Exception {
        Game game = new Game(dir);
        // An empty map clears the client cache, and with no values the rose is not drawn.
        ClientDietState.accept(Map.of());
        assertNull(drawn(game), "nothing before the first sync");
        // Bottom right: radius 24 and a 6-pixel frame, 8 pixels in from the edges.
        assertArrayEquals(new int[] {358, 171, 417, 230}, drawn(game, "tick 1"));
        int fruit = frame.getRGB(392, 194);
        // The fruits wedge is red: its red channel is more than twice its green.
        assertTrue((fruit >> 16 & 0xFF) > 2 * (fruit >> 8 & 0xFF), Integer.toHexString(fruit));
        int outline = frame.getRGB(388, 201);
        assertTrue((outline & 0xFFFFFF) < 0x303030, "the hub is the outline colour");
        int rim = frame.getRGB(399, 184);
        assertTrue((rim >> 16 & 0xFF) < 2 * (rim >> 8 & 0xFF), "half nourished, the pie stops short of the frame");
        String full = "/appetite set appetite:%s 1";
        // Ten ticks let the dirty diet reach the client before the frame is drawn.
        drawn(game, full.formatted("fruits"), full.formatted("vegetables"), full.formatted("grains"), full.formatted("proteins"),
                full.formatted("sugars"), "tick 10");
        rim = frame.getRGB(399, 184);
        // With every group full, the wedge reaches the frame, so the rim pixel is now red.
        assertTrue((rim >> 16 & 0xFF) > 2 * (rim >> 8 & 0xFF), Integer.toHexString(rim));
    }

    @Test
    void anchorsAndOffsetsPlaceTheRose() throws Exception {
        // The centre sits the rose's half-size of 31 in from an 8-pixel margin; the disc reaches 30 from it.
        assertArrayEquals(new int[] {19, 7, 78, 66}, drawn(hud(Map.of("hud.anchor", "TOP_LEFT", "hud.offsetX", 10, "hud.offsetY", -2))));
        assertArrayEquals(new int[] {183, 131, 242, 190}, drawn(hud(Map.of("hud.anchor", "BOTTOM_CENTER"))));
        assertArrayEquals(new int[] {9, 90, 68, 149}, drawn(hud(Map.of("hud.anchor", "MIDDLE_LEFT"))));
    }

    @Test
    void theRoseIsShownOnlyWhenVisibilityAndTheGameAllowIt() throws Exception {
        assertNull(drawn(hud(Map.of("hud.visibility", "NEVER"))));
        // With every group at 0.5, the diet passes the 0.2 imbalance threshold, so the rose shows.
        Game game = hud(Map.of("hud.visibility", "WHEN_IMBALANCED", "hud.imbalanceThreshold", 0.2));
        assertTrue(drawn(game) != null, "every group at half its norm");
        String balanced = "/appetite set appetite:%s 0.9";
        // Four groups at 0.9 and sugars at 1.15 bring the imbalance under the threshold and hide
        // the rose; a further 0.1 of sugars shows it again.
        assertNull(drawn(game, balanced.formatted("fruits"), balanced.formatted("vegetables"), balanced.formatted("grains"),
                balanced.formatted("proteins"), "/appetite set appetite:sugars 1", "/appetite add appetite:sugars 0.15", "tick 10"));
        assertTrue(drawn(game, "/appetite add appetite:sugars 0.1", "tick 10") != null);
        // Hiding the GUI hides the rose; spectator mode hides it too.
        Minecraft.getInstance().options.hideGui = true;
        assertNull(drawn(game));
        Minecraft.getInstance().options.hideGui = false;
        assertNull(drawn(game, "gamemode spectator"));
    }

    @Test
    void anInvalidFrameColourFallsBackToTheOutlineColour() throws Exception {
        // The frame colour "nope" cannot be read, so the frame band is drawn in the outline
        // colour, red, sampled just inside the right edge of the disc.
        Game game = hud(Map.of("hud.frameBands", List.of(2), "hud.frameColors", List.of("\"nope\""), "hud.outlineColor", "#FF0000",
                "hud.showBackdrop", false, "hud.opacity", 1.0));
        assertEquals(0xFFFF0000, drawn(game)[0] >= 0 ? frame.getRGB(392 + 25, 205) : 0);
    }
}

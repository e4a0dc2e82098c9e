/*
 * Declares the settings that control how the rose is drawn on the HUD. The static initializer
 * hands the private constructor to ModConfigSpec.Builder.configure, which declares every entry
 * under one "hud" section and returns the filled instance together with the finished spec. SPEC is
 * exposed so the spec can be registered. Every static getter reads from the single private CONFIG
 * instance and converts on each call: doubles become floats and lists become new int arrays.
 * Colour strings go through HexColor.tryParse. A frame colour that fails to parse falls back to
 * the outline colour, and an outline colour that fails falls back to this default.
 */
package org.soldanex.appetite.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;
import org.soldanex.appetite.util.HexColor;

/**
 * Everything about how the rose is drawn, and nothing about how it behaves.
 */
public final class AppetiteClientConfig {
    /**
     * Used in three places: as the outline setting's default, as the value for a newly added
     * frameColors entry, and as the last fallback inside outlineColor().
     */
    private static final String DEFAULT_OUTLINE_COLOR = "#09100C";

    /** Where on the screen the rose sits. */
    public enum Anchor {
        /**
         * Eight values cover the four corners and the four edge midpoints; there is no value for
         * the centre of the screen.
         */
        TOP_LEFT, TOP_CENTER, TOP_RIGHT,
        MIDDLE_LEFT, MIDDLE_RIGHT,
        BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
    }

    /** When the rose is drawn. */
    public enum Visibility {
        /** Always drawn. */
        ALWAYS,
        /** Drawn only while some group has drifted from the norm. */
        WHEN_IMBALANCED,
        /** Never drawn. */
        NEVER
    }

    // The default frame: a dark hairline, a light band, then two darker ones,
    // which gives the rim its depth.
    private static final List<Integer> DEFAULT_FRAME_BANDS = List.of(1, 2, 2, 1);
    /**
     * Paired by index with DEFAULT_FRAME_BANDS, and both hold four entries, so every default band
     * has a colour.
     */
    private static final List<String> DEFAULT_FRAME_COLORS = List.of(
            "#060606", "#A3A3A3", "#636363", "#2F2F2F");
    /**
     * Assigned only in the static block below, from the same configure call that produces CONFIG,
     * so the spec and the instance always describe the same entries.
     */
    public static final ModConfigSpec SPEC;
    /**
     * Private, so the typed value handles are reached only through the static getters below.
     */
    private static final AppetiteClientConfig CONFIG;

    static {
        // configure calls the constructor with the builder and only then builds the spec. Each
        // field is therefore assigned before SPEC exists, and an entry defined outside the
        // constructor would not be part of the spec.
        Pair<AppetiteClientConfig, ModConfigSpec> pair =
                new ModConfigSpec.Builder().configure(AppetiteClientConfig::new);
        CONFIG = pair.getLeft();
        SPEC = pair.getRight();
    }

    // ---- hud ------------------------------------------------------------

    private final ModConfigSpec.EnumValue<Anchor> anchor;
    private final ModConfigSpec.IntValue offsetX;
    private final ModConfigSpec.IntValue offsetY;
    private final ModConfigSpec.IntValue radius;
    private final ModConfigSpec.DoubleValue opacity;
    private final ModConfigSpec.EnumValue<Visibility> visibility;
    private final ModConfigSpec.DoubleValue imbalanceThreshold;
    private final ModConfigSpec.BooleanValue showFrame;
    private final ModConfigSpec.ConfigValue<List<? extends Integer>> frameBands;
    private final ModConfigSpec.ConfigValue<List<? extends String>> frameColors;
    private final ModConfigSpec.BooleanValue showBackdrop;
    private final ModConfigSpec.BooleanValue scaleWithNourishment;
    private final ModConfigSpec.DoubleValue separatorWidth;
    private final ModConfigSpec.DoubleValue sliceGrain;
    private final ModConfigSpec.BooleanValue smoothEdges;

    private final ModConfigSpec.ConfigValue<String> outlineColor;

    /**
     * Each define call records a key, a default and a range or validator, and returns the handle
     * kept in the field. The push("hud") at the start and the pop() at the end nest every key
     * under that section, so both calls must stay paired.
     */
    private AppetiteClientConfig(ModConfigSpec.Builder builder) {
        builder.comment("The dietary rose drawn on the HUD.").push("hud");

        anchor = builder
                .comment("Which corner or edge of the screen the rose is positioned against.")
                .defineEnum("anchor", Anchor.BOTTOM_RIGHT);

        offsetX = builder
                .comment("Horizontal nudge from the anchor, in pixels. Positive moves right.")
                .defineInRange("offsetX", 0, -1000, 1000);

        offsetY = builder
                .comment("Vertical nudge from the anchor, in pixels. Positive moves down.")
                .defineInRange("offsetY", 0, -1000, 1000);

        // The range 4..64 is the dial alone; the frame's band widths are added outside it.
        radius = builder
                .comment(
                        "Radius of the dial in GUI pixels: how far the pie reaches when fully nourished.",
                        "The frame sits outside this, so the rose as a whole is wider by the frame's bands.",
                        "Note this is a GUI-space size, so a lower Gui Scale setting makes it look",
                        "physically smaller on screen, exactly like every vanilla HUD element.")
                .defineInRange("radius", 24, 4, 64);

        opacity = builder
                .comment("Opacity of the whole rose.")
                .defineInRange("opacity", 0.85, 0.0, 1.0);

        visibility = builder
                .comment("When to draw the rose at all.")
                .defineEnum("visibility", Visibility.ALWAYS);

        imbalanceThreshold = builder
                .comment(
                        "How far from the norm a group must drift to count as imbalanced,",
                        "for the WHEN_IMBALANCED visibility mode. 0.2 means outside 80%..120%.")
                .defineInRange("imbalanceThreshold", 0.2, 0.0, 1.0);

        showFrame = builder
                .comment("Draw the frame around the dial, which also marks where a full pie reaches.")
                .define("showFrame", true);

        // The validator accepts only Integer entries from 1 to 8, so an entry of 0 or 9 fails the
        // check. The supplier gives a newly added entry a width of 1.
        frameBands = builder
                .comment(
                        "Widths in GUI pixels of the frame's concentric bands, listed from the outside in.",
                        "The innermost band starts at the radius above, so the frame grows outwards and a",
                        "full pie stops against it.")
                .defineList("frameBands", DEFAULT_FRAME_BANDS, () -> 1,
                        value -> value instanceof Integer width && width >= 1 && width <= 8);

        // A newly added entry starts as the outline default. Entries need only be strings, so one
        // that does not parse reaches frameColors() and falls back to the outline colour there.
        frameColors = builder
                .comment(
                        "Colours of those bands as #RRGGBB, in the same order. Paired with the widths by",
                        "position, so a list shorter than the other simply cuts the frame short. The",
                        "default runs a dark hairline, a light band and two darker ones, which is what",
                        "gives the rim its depth; a single entry gives a plain outline instead.")
                .defineList("frameColors", DEFAULT_FRAME_COLORS, () -> DEFAULT_OUTLINE_COLOR,
                        value -> value instanceof String);

        // This entry is declared after showFrame in the builder even though its field sits after
        // showBackdrop. The order of these calls, not the order of the fields, is the order the
        // builder receives them.
        scaleWithNourishment = builder
                .comment(
                        "Grow the pie with how nourished the player is, so it only reaches the guide ring",
                        "when they are fully fed. Slice angles carry balance and are purely relative, so",
                        "without this a starving player draws the same even circle as a well fed one.",
                        "Turn it off for a pie of constant size that shows balance only.")
                .define("scaleWithNourishment", true);

        showBackdrop = builder
                .comment(
                        "Draw a dark disc behind the rose. Without it the segments sit straight on the world",
                        "and their readability depends on whatever happens to be behind them. With the frame",
                        "on, the disc ends exactly at the frame's outer edge rather than haloing past it.")
                .define("showBackdrop", true);

        separatorWidth = builder
                .comment(
                        "Width in GUI pixels of the dividers between sectors. Off by default: the group",
                        "colours already read as separate, and dividers eat a small sector entirely once its",
                        "share of the circle drops near their own width. Values below 1 land on sub-pixel",
                        "geometry and will look ragged, so prefer 0 over something thinner than a pixel.")
                .defineInRange("separatorWidth", 0.0, 0.0, 6.0);

        sliceGrain = builder
                .comment(
                        "How far a single pixel of a sector may stray in brightness from its group's own",
                        "colour, as a fraction of it. A flat fill of one exact colour is the one thing on the",
                        "HUD with no texture at all, and a little grain is what stops it reading as poured",
                        "paint. The pattern is hashed from each pixel's position, so it stays put instead of",
                        "crawling as the diet changes. Set to 0 for flat fills. Below about 0.03 the grain",
                        "is there but invisible; much past 0.10 the sectors start reading as dirty rather",
                        "than textured.")
                .defineInRange("sliceGrain", 0.06, 0.0, 0.5);

        smoothEdges = builder
                .comment(
                        "Blend the edges of the rose instead of snapping them to the GUI pixel grid.",
                        "Off, the rose is drawn in whole GUI pixels, so its steps are the same size as the",
                        "pixels of the hunger bar next to it and read as deliberate. On, the edges are",
                        "smooth, which looks cleaner on its own but no longer matches anything else on the",
                        "screen.")
                .define("smoothEdges", false);

        // Unlike the frameColors entries, this value is checked with isHexColor, so the spec
        // itself rejects a string that does not parse.
        outlineColor = builder
                .comment(
                        "Color as #RRGGBB of the backdrop, the hub and the dividers. The default matches",
                        "the dark outline vanilla uses on its interface borders. The frame has its own",
                        "colours above.")
                .define("outlineColor", DEFAULT_OUTLINE_COLOR, AppetiteClientConfig::isHexColor);

        builder.pop();
    }

    public static Anchor anchor() { return CONFIG.anchor.get(); }

    public static int offsetX() { return CONFIG.offsetX.get(); }

    public static int offsetY() { return CONFIG.offsetY.get(); }

    public static int radius() { return CONFIG.radius.get(); }

    /**
     * The spec stores doubles, and this and the other double getters narrow them to float for the
     * renderer.
     */
    public static float opacity() { return CONFIG.opacity.get().floatValue(); }

    public static Visibility visibility() { return CONFIG.visibility.get(); }

    public static float imbalanceThreshold() { return CONFIG.imbalanceThreshold.get().floatValue(); }

    public static boolean showFrame() { return CONFIG.showFrame.get(); }

    /**
     * Copies the list into a fresh array on every call, unboxing each entry. An empty list gives
     * an empty array, and callers may change the array without affecting the config.
     */
    public static int[] frameBands() {
        List<? extends Integer> bands = CONFIG.frameBands.get();
        int[] widths = new int[bands.size()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = bands.get(i);
        }
        return widths;
    }

    /**
     * The frame's colours, one per band. An entry that does not parse falls
     * back to the outline colour rather than dropping its band, so a typo
     * costs a shade and not an edge of the frame.
     */
    public static int[] frameColors() {
        // The result always has exactly as many entries as the list, so index i stays paired with
        // frameBands()[i]. For example, ["#060606", "oops"] yields the parsed first colour and
        // then outlineColor() in slot 1.
        List<? extends String> colors = CONFIG.frameColors.get();
        int[] rgb = new int[colors.size()];
        for (int i = 0; i < rgb.length; i++) {
            // orElseGet calls outlineColor() only for an entry that fails to parse, so good
            // entries never read the outline setting.
            rgb[i] = HexColor.tryParse(colors.get(i)).orElseGet(AppetiteClientConfig::outlineColor);
        }
        return rgb;
    }

    public static boolean showBackdrop() { return CONFIG.showBackdrop.get(); }

    public static boolean scaleWithNourishment() { return CONFIG.scaleWithNourishment.get(); }

    public static float separatorWidth() { return CONFIG.separatorWidth.get().floatValue(); }

    public static float sliceGrain() { return CONFIG.sliceGrain.get().floatValue(); }

    public static boolean smoothEdges() { return CONFIG.smoothEdges.get(); }

    /**
     * Parsed backdrop colour. A setting that does not parse falls back to the
     * default outline colour.
     */
    public static int outlineColor() {
        // Uses two fallbacks. The stored string is tried first, then DEFAULT_OUTLINE_COLOR, and 0
        // is returned only if the default itself fails to parse.
        return HexColor.tryParse(CONFIG.outlineColor.get())
                .orElseGet(() -> HexColor.tryParse(DEFAULT_OUTLINE_COLOR).orElse(0));
    }

    /** A string that names a colour, not any string at all. */
    private static boolean isHexColor(Object value) {
        // The pattern match returns false for any non-String value before parsing is attempted, so
        // the validator never throws on a wrong type.
        return value instanceof String string && HexColor.tryParse(string).isPresent();
    }

}

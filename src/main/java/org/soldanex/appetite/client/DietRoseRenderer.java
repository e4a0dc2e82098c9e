package org.soldanex.appetite.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The whole disc, drawn as <em>one texture</em>.
 *
 * <p>The disc is rasterised into a texture by {@link DietRoseTexture} and blitted as a single quad.
 */
public final class DietRoseRenderer {

    /**
     * Radii and widths are in GUI pixels. frameBands are band widths, outermost first, and pair
     * with frameColors by index.
     */
    public record Style(
            float radius,
            float nourishment,
            boolean frame,
            int[] frameBands,
            int[] frameColors,
            boolean backdrop,
            float separatorWidth,
            float sliceGrain,
            int outlineRgb,
            float alpha,
            boolean smoothEdges
    ) {
    }

    // Below this radius the shrinking pie is dropped and only the hub remains.
    private static final float MIN_VISIBLE_RADIUS = 0.6F;
    /**
     * GUI y grows downward, so -90 degrees points straight up and increasing angles run clockwise.
     */
    private static final float FIRST_SLICE_DEGREES = -90F;
    // Backdrop margin beyond the dial when there is no frame.
    private static final float BACKDROP_PADDING = 2F;
    // Backdrop opacity relative to the overall alpha.
    private static final float BACKDROP_ALPHA_SCALE = 0.42F;
    // Radius of the outline-coloured centre hub.
    private static final float HUB_RADIUS = 2F;
    /**
     * Ratio totals at or below this are treated as all zero.
     */
    private static final float DEGENERATE_TOTAL = 0.0001F;

    public record Segment(float ratio, int rgb) {
    }

    private DietRoseRenderer() {
    }

    public static void render(GuiGraphics graphics, float centerX, float centerY, List<Segment> segments, Style style) {
        // The empty check also keeps sliceAngles from dividing 360 by a zero count.
        if (segments.isEmpty() || style.alpha() <= 0F) {
            return;
        }

        DietRoseTexture.Plan plan = plan(segments, style);
        ResourceLocation texture = DietRoseTexture.prepare(plan);
        int size = plan.size();

        // Snap the quad to whole pixels so the texture is drawn 1:1.
        int x = Math.round(centerX) - plan.half();
        int y = Math.round(centerY) - plan.half();

        // Default blend (SRC_ALPHA, ONE_MINUS_SRC_ALPHA) composites the texture's straight,
        // non-premultiplied alpha.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // The texture is size by size and is drawn at that same size, so UVs cover it exactly
        // once.
        graphics.blit(texture, x, y, 0F, 0F, size, size, size, size);

        // Blending is switched off again so later GUI layers don't inherit it.
        RenderSystem.disableBlend();
    }

    /**
     * The draw-list fed to the texture bitmap: slice angles and colours, pie radius, frame bands
     * and backdrop. See {@link DietRoseTexture}.
     */
    private static DietRoseTexture.Plan plan(List<Segment> segments, Style style) {
        float[] sweeps = sliceAngles(segments);
        float[] starts = new float[sweeps.length];
        float[] cosT = new float[sweeps.length];
        float[] sinT = new float[sweeps.length];
        int[] colors = new int[sweeps.length];
        // The start angle of each slice is also its boundary line; its cos and sin are reused for
        // the separators.
        float angle = FIRST_SLICE_DEGREES;
        for (int i = 0; i < sweeps.length; i++) {
            starts[i] = angle;
            float theta = (float) Math.toRadians(angle);
            cosT[i] = Mth.cos(theta);
            sinT[i] = Mth.sin(theta);
            colors[i] = segments.get(i).rgb();
            angle += sweeps[i];
        }

        float rOuter = style.radius();
        float pieRadius = rOuter * Mth.clamp(style.nourishment(), 0F, 1F);
        // A zero pie radius also turns off separators, since the pie is then no bigger than the
        // hub.
        if (pieRadius < MIN_VISIBLE_RADIUS) {
            // Too small to rasterize as a wedge; only the hub is left.
            pieRadius = 0F;
        }

        int bands = bandCount(style);
        float frameWidth = frameWidth(style, bands);
        float[] bandInner = new float[bands];
        float[] bandOuter = new float[bands];
        int[] bandRgb = new int[bands];
        // Bands run from the outside in, and the last one ends at rOuter. Radius 20 with bands {2,
        // 1} gives band 0 over 23..21 and band 1 over 21..20.
        float outer = rOuter + frameWidth;
        for (int i = 0; i < bands; i++) {
            bandOuter[i] = outer;
            outer -= style.frameBands()[i];
            bandInner[i] = outer;
            bandRgb[i] = style.frameColors()[i];
        }

        return new DietRoseTexture.Plan(
                extent(style),
                pieRadius,
                HUB_RADIUS,
                backdropRadius(style, bands, frameWidth),
                bandInner,
                bandOuter,
                bandRgb,
                style.separatorWidth() * 0.5F,
                starts,
                sweeps,
                cosT,
                sinT,
                colors,
                Math.max(0F, style.sliceGrain()),
                style.outlineRgb(),
                style.alpha() * BACKDROP_ALPHA_SCALE,
                style.alpha(),
                style.smoothEdges()
        );
    }

    /** Half the texture's square size, fully determined by the style. */
    public static int extent(Style style) {
        int bands = bandCount(style);
        float frameWidth = frameWidth(style, bands);
        // Without a frame, the backdrop reaches 2 pixels past the radius and can be the larger of
        // the two.
        float outer = Math.max(style.radius() + frameWidth, backdropRadius(style, bands, frameWidth));
        // +1 keeps the anti-aliased edge inside the bitmap.
        return Mth.ceil(outer) + 1;
    }

    private static float backdropRadius(Style style, int bands, float frameWidth) {
        if (!style.backdrop()) {
            return 0F;
        }
        // With a frame, the backdrop reaches the frame's outer edge.
        return bands > 0 ? style.radius() + frameWidth : style.radius() + BACKDROP_PADDING;
    }

    private static int bandCount(Style style) {
        // If the two arrays differ in length, the extra widths or colours are ignored.
        return style.frame() ? Math.min(style.frameBands().length, style.frameColors().length) : 0;
    }

    private static float frameWidth(Style style, int bands) {
        float width = 0F;
        for (int i = 0; i < bands; i++) {
            width += style.frameBands()[i];
        }
        return width;
    }

    private static float[] sliceAngles(List<Segment> segments) {
        float total = 0F;
        for (Segment segment : segments) {
            // Negative ratios count as 0, both in the total and in each sweep.
            total += Math.max(0F, segment.ratio());
        }
        float[] angles = new float[segments.size()];
        if (total <= DEGENERATE_TOTAL) {
            // All groups empty gives equal slices, e.g. four groups get 90 degrees each.
            Arrays.fill(angles, 360F / segments.size());
            return angles;
        }
        for (int i = 0; i < segments.size(); i++) {
            // Ratios 1, 0.5 and 0.5 give sweeps of 180, 90 and 90 degrees.
            angles[i] = 360F * Math.max(0F, segments.get(i).ratio()) / total;
        }
        return angles;
    }
}

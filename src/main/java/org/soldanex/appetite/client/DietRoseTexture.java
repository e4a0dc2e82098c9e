package org.soldanex.appetite.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;

import org.soldanex.appetite.Appetite;

/**
 * Rasterises the disc on the CPU into a dynamic texture.
 *
 * <p>Each texel is split into a 4x4 grid of sub-samples. With smooth edges the layers are
 * composited per sub-sample and averaged; otherwise each layer is drawn whole when it covers
 * enough sub-samples, using the slice or band that covers the most of them.
 */
final class DietRoseTexture {

    /**
     * Every call shares this one texture, so only the most recently prepared plan can be shown.
     */
    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Appetite.MODID, "textures/hud/diet_rose");

    private static final int SUBSAMPLES = 4;
    private static final int SAMPLES_PER_TEXEL = SUBSAMPLES * SUBSAMPLES;
    // Sub-samples a layer must cover to be drawn in the non-smooth mode.
    private static final int COVERAGE_THRESHOLD = (SAMPLES_PER_TEXEL + 1) / 2;

    private static DynamicTexture texture;
    private static int textureSize;
    /**
     * Null until the first successful plot, so the first prepare always draws.
     */
    private static int[] cacheKey;

    private DietRoseTexture() {
    }

    /**
     * Re-plots the bitmap only when the draw-list actually changed; otherwise this is a short
     * array compare.
     */
    static ResourceLocation prepare(Plan plan) {
        int[] key = key(plan);
        if (texture == null || !Arrays.equals(key, cacheKey)) {
            int size = plan.size();
            // A new texture is made only when the size changes; at the same size the pixels are
            // overwritten in place.
            if (texture == null || textureSize != size) {
                texture = new DynamicTexture(new NativeImage(size, size, true));
                Minecraft.getInstance().getTextureManager().register(ID, texture);
                textureSize = size;
            }
            NativeImage image = texture.getPixels();
            // Without pixels the key is left unchanged, so the next frame tries again.
            if (image != null) {
                draw(image, plan);
                texture.upload();
                cacheKey = key;
            }
        }
        return ID;
    }

    // --- Rasterisation ---

    private static void draw(NativeImage image, Plan plan) {
        int size = plan.size();
        // One set of scratch arrays per draw(), cleared per texel.
        Scratch scratch = new Scratch(plan.colors().length, plan.bandRgb().length);
        for (int py = 0; py < size; py++) {
            for (int px = 0; px < size; px++) {
                image.setPixelRGBA(px, py, texel(plan, px, py, scratch));
            }
        }
    }

    /**
     * Colour of one texel, layered bottom up: backdrop, slice, outline, frame band.
     */
    private static int texel(Plan plan, int px, int py, Scratch scratch) {
        scratch.reset();
        float[] rgba = scratch.total;
        float half = plan.half();
        // Texel px covers [px - half, px - half + 1) relative to the disc centre.
        float x = px - half;
        float y = py - half;

        // One grain value per texel, shared by all its sub-samples.
        float tint = plan.grain() <= 0F ? 1F : 1F + plan.grain() * grain(px, py);

        int hitBackdrop = 0;
        int hitOutline = 0;
        int hitSlice = 0;
        int hitBand = 0;

        for (int sy = 0; sy < SUBSAMPLES; sy++) {
            float sampleY = y + (sy + 0.5F) / SUBSAMPLES;
            for (int sx = 0; sx < SUBSAMPLES; sx++) {
                float sampleX = x + (sx + 0.5F) / SUBSAMPLES;
                float r = Mth.sqrt(sampleX * sampleX + sampleY * sampleY);

                // Sub-samples sit at offsets 0.125, 0.375, 0.625 and 0.875 and never exactly on
                // the centre, so a zero backdrop radius covers nothing.
                boolean backdrop = r <= plan.backdropRadius();
                int slice = sliceAt(plan, sampleX, sampleY, r);
                boolean outline = inOutline(plan, sampleX, sampleY, r);
                int band = bandAt(plan, r);

                if (plan.smooth()) {
                    // Composite this sub-sample's layers bottom up, then add it to the total.
                    float[] s = scratch.sample;
                    // The total collects premultiplied composites, so averaging them keeps edge
                    // colours right once pack unpremultiplies.
                    Arrays.fill(s, 0F);
                    if (backdrop) {
                        over(s, plan.outlineRgb(), plan.backdropAlpha());
                    }
                    if (slice >= 0) {
                        over(s, tint(plan.colors()[slice], tint), plan.alpha());
                    }
                    if (outline) {
                        over(s, plan.outlineRgb(), plan.alpha());
                    }
                    if (band >= 0) {
                        over(s, plan.bandRgb()[band], plan.alpha());
                    }
                    for (int i = 0; i < 4; i++) {
                        rgba[i] += s[i];
                    }
                } else {
                    if (backdrop) {
                        hitBackdrop++;
                    }
                    if (slice >= 0) {
                        scratch.sliceHits[slice]++;
                        hitSlice++;
                    }
                    if (outline) {
                        hitOutline++;
                    }
                    if (band >= 0) {
                        scratch.bandHits[band]++;
                        hitBand++;
                    }
                }
            }
        }

        if (plan.smooth()) {
            // Average of the sub-sample composites.
            float inverse = 1F / SAMPLES_PER_TEXEL;
            for (int i = 0; i < 4; i++) {
                rgba[i] *= inverse;
            }
            return pack(rgba);
        }

        // Each layer that covers enough sub-samples is drawn whole, bottom up.
        if (hitBackdrop >= COVERAGE_THRESHOLD) {
            over(rgba, plan.outlineRgb(), plan.backdropAlpha());
        }
        if (hitSlice >= COVERAGE_THRESHOLD) {
            // Ties go to the lower index.
            over(rgba, tint(plan.colors()[widest(scratch.sliceHits)], tint), plan.alpha());
        }
        if (hitOutline >= COVERAGE_THRESHOLD) {
            over(rgba, plan.outlineRgb(), plan.alpha());
        }
        if (hitBand >= COVERAGE_THRESHOLD) {
            over(rgba, plan.bandRgb()[widest(scratch.bandHits)], plan.alpha());
        }
        return pack(rgba);
    }

    /** Per-texel accumulators, reused across every texel of one {@link #draw}. */
    private static final class Scratch {
        private final int[] sliceHits;
        private final int[] bandHits;
        private final float[] total = new float[4];
        /** One sub-sample's stacked layers during smooth supersampling. */
        private final float[] sample = new float[4];

        Scratch(int slices, int bands) {
            this.sliceHits = new int[slices];
            this.bandHits = new int[bands];
        }

        /**
         * The sample array is cleared per sub-sample inside texel instead.
         */
        void reset() {
            Arrays.fill(sliceHits, 0);
            Arrays.fill(bandHits, 0);
            Arrays.fill(total, 0F);
        }
    }

    private static int sliceAt(Plan plan, float x, float y, float r) {
        float[] sweeps = plan.sweepDegrees();
        if (r > plan.pieRadius() || sweeps.length == 0) {
            return -1;
        }
        float[] starts = plan.startDegrees();
        float angle = (float) Math.toDegrees(Math.atan2(y, x));
        float fromStart = angle - starts[0];
        // Wraps into [0, 360) from the first slice's start. An angle of -100 against a start of
        // -90 gives -10, then 350, which falls in the last slice.
        fromStart = fromStart - Mth.floor(fromStart / 360F) * 360F;
        float end = 0F;
        for (int i = 0; i < sweeps.length; i++) {
            end += sweeps[i];
            if (fromStart < end) {
                return i;
            }
        }
        // Rounding can leave the summed sweeps just short of 360; that sliver goes to the last
        // slice.
        return sweeps.length - 1;
    }

    private static int bandAt(Plan plan, float r) {
        float[] inner = plan.bandInner();
        for (int i = 0; i < inner.length; i++) {
            // Each band covers (inner, outer], and bands don't overlap, so the first match is the
            // only one.
            if (r > inner[i] && r <= plan.bandOuter()[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True inside the centre hub or on a separator line between slices.
     */
    private static boolean inOutline(Plan plan, float x, float y, float r) {
        if (r <= plan.hubRadius()) {
            return true;
        }
        if (plan.separatorHalfWidth() <= 0F || plan.pieRadius() <= plan.hubRadius()) {
            return false;
        }
        float[] cosT = plan.boundaryCos();
        float[] sinT = plan.boundarySin();
        for (int i = 0; i < cosT.length; i++) {
            // along is the distance along the boundary ray; the next test uses the perpendicular
            // distance to it. Only the stretch from the hub to the pie edge is drawn.
            float along = x * cosT[i] + y * sinT[i];
            if (along < plan.hubRadius() || along > plan.pieRadius()) {
                continue;
            }
            if (Math.abs(y * cosT[i] - x * sinT[i]) <= plan.separatorHalfWidth()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deterministic per-texel noise in [-1, 1).
     */
    private static float grain(int x, int y) {
        // Depends only on the texel position, so re-plotting the same plan reproduces the same
        // grain. Int overflow simply wraps.
        int hash = x * 374761393 + y * 668265263;
        hash = (hash ^ (hash >>> 13)) * 1274126177;
        hash = hash ^ (hash >>> 16);
        // Map the low 16 bits to [-1, 1).
        return ((hash & 0xFFFF) - 32768) / 32768F;
    }

    /** Scales each channel of {@code rgb} by the same factor. */
    private static int tint(int rgb, float factor) {
        // channel clamps, so a factor above 1 saturates at 255.
        if (factor == 1F) {
            return rgb;
        }
        int red = channel((rgb >> 16 & 0xFF) / 255F * factor);
        int green = channel((rgb >> 8 & 0xFF) / 255F * factor);
        int blue = channel((rgb & 0xFF) / 255F * factor);
        return red << 16 | green << 8 | blue;
    }

    // --- Compositing ---

    private static int widest(int[] hits) {
        int best = 0;
        for (int i = 1; i < hits.length; i++) {
            if (hits[i] > hits[best]) {
                best = i;
            }
        }
        return best;
    }

    /** Source-over onto a premultiplied accumulator; {@link #pack} converts back to straight alpha. */
    private static void over(float[] rgba, int rgb, float alpha) {
        if (alpha <= 0F) {
            return;
        }
        float keep = 1F - alpha;
        // Drawing pure red at 0.5 onto an empty accumulator gives (0.5, 0, 0, 0.5).
        rgba[0] = (rgb >> 16 & 0xFF) / 255F * alpha + rgba[0] * keep;
        rgba[1] = (rgb >> 8 & 0xFF) / 255F * alpha + rgba[1] * keep;
        rgba[2] = (rgb & 0xFF) / 255F * alpha + rgba[2] * keep;
        rgba[3] = alpha + rgba[3] * keep;
    }

    private static int pack(float[] rgba) {
        float alpha = rgba[3];
        if (alpha <= 0F) {
            return 0;
        }
        // Unpremultiply: the texture is stored with straight alpha.
        int a = channel(alpha);
        // Alpha below half an 8-bit step rounds to 0; this returns before dividing by such a tiny
        // alpha.
        if (a == 0) {
            // Below one 8-bit step the texel stays fully transparent.
            return 0;
        }
        int red = channel(rgba[0] / alpha);
        int green = channel(rgba[1] / alpha);
        int blue = channel(rgba[2] / alpha);
        // Packed as ABGR32 in memory: A 31-24, B 23-16, G 15-8, R 7-0 — the red in the low byte is no typo.
        return FastColor.ABGR32.color(a, blue, green, red);
    }

    private static int channel(float value) {
        return Mth.clamp(Math.round(value * 255F), 0, 255);
    }

    private static int[] key(Plan plan) {
        int slices = plan.colors().length;
        int bands = plan.bandRgb().length;
        // The size is 9 fixed entries plus 3 per slice and 3 per band, and it must match the
        // writes below.
        int[] key = new int[9 + slices * 3 + bands * 3];
        int i = 0;
        key[i++] = plan.half();
        // Radii are compared at quarter-pixel resolution.
        key[i++] = Math.round(plan.pieRadius() * 4F);
        key[i++] = Math.round(plan.backdropRadius() * 4F);
        // Changes smaller than these steps (1/8 px for separators, 0.001 for grain, half a degree
        // for angles) reuse the old bitmap.
        key[i++] = Math.round(plan.separatorHalfWidth() * 8F);
        key[i++] = plan.outlineRgb();
        key[i++] = Math.round(plan.grain() * 1000F);
        key[i++] = Math.round(plan.alpha() * 255F);
        key[i++] = plan.smooth() ? 1 : 0;
        key[i++] = bands;
        for (int s = 0; s < slices; s++) {
            key[i++] = Math.round(plan.startDegrees()[s] * 2F);
            key[i++] = Math.round(plan.sweepDegrees()[s] * 2F);
            key[i++] = plan.colors()[s];
        }
        for (int b = 0; b < bands; b++) {
            key[i++] = Math.round(plan.bandInner()[b] * 4F);
            key[i++] = Math.round(plan.bandOuter()[b] * 4F);
            key[i++] = plan.bandRgb()[b];
        }
        return key;
    }

    /**
     * Everything needed to draw the disc texture.
     */
    record Plan(
            int half,
            float pieRadius,
            float hubRadius,
            float backdropRadius,
            float[] bandInner,
            float[] bandOuter,
            int[] bandRgb,
            float separatorHalfWidth,
            float[] startDegrees,
            float[] sweepDegrees,
            float[] boundaryCos,
            float[] boundarySin,
            int[] colors,
            float grain,
            int outlineRgb,
            float backdropAlpha,
            float alpha,
            boolean smooth
    ) {
        int size() {
            // The texture size is always even.
            return half * 2;
        }
    }
}

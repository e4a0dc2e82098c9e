// Stand-in for Minecraft's GuiGraphics: a GUI-sized ARGB frame that textures are blitted into.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final int[] argb;

    public GuiGraphics(int width, int height, int background) {
        this.width = width;
        this.height = height;
        this.argb = new int[width * height];
        Arrays.fill(argb, background);
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public int[] pixels() {
        return argb;
    }

    // Draws the (u, v, w, h) region of a texture 1:1 at (x, y), blended as RenderSystem says.
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int textureWidth, int textureHeight) {
        var registered = Minecraft.getInstance().getTextureManager().getTexture(texture);
        NativeImage image = registered == null ? null : registered.uploaded();
        if (image == null) {
            return;
        }
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // textureWidth and textureHeight are ignored here: u and v index the loaded
                // image's pixels directly, whereas Minecraft divides them by those sizes, so an
                // image whose size differs from them is sampled differently.
                int sx = (int) u + i;
                int sy = (int) v + j;
                if (x + i < 0 || y + j < 0 || x + i >= width || y + j >= height || sx >= image.getWidth() || sy >= image.getHeight()) {
                    continue;
                }
                int abgr = image.getPixelRGBA(sx, sy);
                int src = abgr & 0xFF00FF00 | (abgr & 0xFF) << 16 | abgr >> 16 & 0xFF;
                int index = (y + j) * width + x + i;
                argb[index] = RenderSystem.blendsAlpha() ? over(src, argb[index]) : src;
            }
        }
    }

    private static int over(int src, int dst) {
        float alpha = (src >>> 24) / 255F;
        int out = 0xFF000000 & (Math.round((src >>> 24) + (dst >>> 24) * (1 - alpha)) << 24);
        for (int shift = 0; shift < 24; shift += 8) {
            int channel = Math.round((src >> shift & 0xFF) * alpha + (dst >> shift & 0xFF) * (1 - alpha));
            out |= Math.min(channel, 255) << shift;
        }
        return out;
    }
}

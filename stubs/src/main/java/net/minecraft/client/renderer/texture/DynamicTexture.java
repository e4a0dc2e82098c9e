// Stand-in for Minecraft's DynamicTexture: a NativeImage and the copy last uploaded for drawing.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage pixels;
    private NativeImage uploaded;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
    }

    public NativeImage getPixels() {
        return pixels;
    }

    public void upload() {
        uploaded = new NativeImage(pixels.getWidth(), pixels.getHeight(), false);
        for (int y = 0; y < pixels.getHeight(); y++) {
            for (int x = 0; x < pixels.getWidth(); x++) {
                uploaded.setPixelRGBA(x, y, pixels.getPixelRGBA(x, y));
            }
        }
    }

    // What a blit sees: the pixels as of the last upload, or none before it.
    public NativeImage uploaded() {
        return uploaded;
    }
}

// Stand-in for Blaze3D's RenderSystem: the blend state that blits composite with.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend;
    private static boolean alphaBlendFunc;

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    // Source alpha over the destination; until it is set, blending copies the source (ONE, ZERO).
    public static void defaultBlendFunc() {
        alphaBlendFunc = true;
    }

    public static boolean blendsAlpha() {
        return blend && alphaBlendFunc;
    }
}

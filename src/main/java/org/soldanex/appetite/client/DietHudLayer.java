/*
 * Draws the diet disc as a HUD layer every frame by reading the cached per-group nourishment from
 * ClientDietState and the food-group registry of the current level. It stops early if there is
 * nothing to show or the config hides the disc. Otherwise it orders the groups, turns each one
 * into a slice and checks whether any group is out of balance. It then builds a
 * DietRoseRenderer.Style from the client config and places the disc's centre from the configured
 * anchor, the renderer's extent and the offsets. Drawing is left to DietRoseRenderer.render.
 */
package org.soldanex.appetite.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.soldanex.appetite.config.AppetiteClientConfig;
import org.soldanex.appetite.data.AppetiteRegistries;
import org.soldanex.appetite.data.FoodGroup;

/**
 * Draws the diet disc at a configurable anchor of the screen, one slice per food group.
 */
public final class DietHudLayer implements LayeredDraw.Layer {
    /** Clearance from the bottom edge for {@code BOTTOM_CENTER}. */
    private static final int BOTTOM_MARGIN = 48;
    /**
     * Gap between the screen edge and the texture's edge for every anchor edge except the bottom
     * of BOTTOM_CENTER.
     */
    private static final int EDGE_MARGIN = 8;

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        // Hidden with the rest of the GUI, and never shown to spectators.
        if (minecraft.options.hideGui || minecraft.level == null) {
            return;
        }
        if (AppetiteClientConfig.visibility() == AppetiteClientConfig.Visibility.NEVER) {
            return;
        }
        Player player = minecraft.player;
        if (player == null || player.isSpectator()) {
            return;
        }
        Registry<FoodGroup> groups = minecraft.level.registryAccess()
                .registry(AppetiteRegistries.FOOD_GROUPS)
                .orElse(null);
        if (groups == null) {
            return;
        }

        Map<ResourceLocation, Float> values = ClientDietState.values();
        if (values.isEmpty()) {
            return;
        }

        // Slices follow each group's configured order.
        List<Map.Entry<ResourceKey<FoodGroup>, FoodGroup>> sorted = new ArrayList<>(groups.entrySet());
        // List.sort is stable, so groups with the same order value keep the registry's iteration
        // order.
        sorted.sort(Comparator.comparingInt(entry -> entry.getValue().order()));
        List<DietRoseRenderer.Segment> segments = new ArrayList<>(sorted.size());
        boolean imbalanced = false;
        float threshold = AppetiteClientConfig.imbalanceThreshold();
        float nourishmentTotal = 0f;

        for (Map.Entry<ResourceKey<FoodGroup>, FoodGroup> entry : sorted) {
            // A group with no cached value counts as 0. With a threshold below 1, that group
            // always marks the diet as imbalanced.
            float ratio = values.getOrDefault(entry.getKey().location(), 0f);
            segments.add(new DietRoseRenderer.Segment(ratio, entry.getValue().color()));
            // Deviation in either direction counts. With a threshold of 0.25, a ratio of 1.3 (0.3
            // off) is imbalanced and a ratio of 0.8 (0.2 off) is not.
            if (Math.abs(ratio - 1f) > threshold) {
                imbalanced = true;
            }
            // A surplus is capped at 1, so overeating one group cannot make up for another. Ratios
            // 1.5 and 0.5 add 1.0 + 0.5 = 1.5, and the average later becomes 0.75.
            nourishmentTotal += Math.min(ratio, 1f);
        }
        // The registry can hold no groups even while the cache is non-empty.
        if (segments.isEmpty()) {
            return;
        }
        // NEVER was handled above, so any other visibility value draws the disc whenever the
        // checks so far passed.
        if (AppetiteClientConfig.visibility() == AppetiteClientConfig.Visibility.WHEN_IMBALANCED
                && !imbalanced) {
            return;
        }

        int radius = AppetiteClientConfig.radius();
        // This is the average capped nourishment across the slices. The renderer clamps it to [0,
        // 1] and multiplies the pie radius by it.
        float nourishment = AppetiteClientConfig.scaleWithNourishment()
                ? nourishmentTotal / segments.size()
                : 1f;
        DietRoseRenderer.Style style = new DietRoseRenderer.Style(
                radius,
                nourishment,
                AppetiteClientConfig.showFrame(),
                AppetiteClientConfig.frameBands(),
                AppetiteClientConfig.frameColors(),
                AppetiteClientConfig.showBackdrop(),
                AppetiteClientConfig.separatorWidth(),
                AppetiteClientConfig.sliceGrain(),
                AppetiteClientConfig.outlineColor(),
                AppetiteClientConfig.opacity(),
                AppetiteClientConfig.smoothEdges()
        );

        // This is half the texture's side: radius, frame bands or backdrop, plus one pixel.
        // Anchoring with it keeps the whole texture inside the margins.
        int extent = DietRoseRenderer.extent(style);
        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();
        // The offsets are added after anchoring and are not clamped, so a large offset can move
        // the disc off screen.
        int centerX = anchorX(AppetiteClientConfig.anchor(), screenWidth, extent)
                + AppetiteClientConfig.offsetX();
        int centerY = anchorY(AppetiteClientConfig.anchor(), screenHeight, extent)
                + AppetiteClientConfig.offsetY();

        DietRoseRenderer.render(graphics, centerX, centerY, segments, style);
    }

    private static int anchorX(AppetiteClientConfig.Anchor anchor, int width, int extent) {
        return switch (anchor) {
            // With an extent of 20 the centre is at x = 28, so the texture's left edge sits 8
            // pixels from the screen edge.
            case TOP_LEFT, MIDDLE_LEFT, BOTTOM_LEFT -> EDGE_MARGIN + extent;
            case TOP_CENTER, BOTTOM_CENTER -> width / 2;
            // On a 320-wide screen with an extent of 20 the centre is at x = 292, so the right
            // edge lands at 312, 8 pixels in.
            case TOP_RIGHT, MIDDLE_RIGHT, BOTTOM_RIGHT -> width - EDGE_MARGIN - extent;
        };
    }

    private static int anchorY(AppetiteClientConfig.Anchor anchor, int height, int extent) {
        return switch (anchor) {
            case TOP_LEFT, TOP_CENTER, TOP_RIGHT -> EDGE_MARGIN + extent;
            case MIDDLE_LEFT, MIDDLE_RIGHT -> height / 2;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> height - EDGE_MARGIN - extent;
            // On a 240-high screen with an extent of 20 the centre is at y = 172, so the texture's
            // bottom sits 48 pixels above the edge.
            case BOTTOM_CENTER -> height - BOTTOM_MARGIN - extent;
        };
    }
}

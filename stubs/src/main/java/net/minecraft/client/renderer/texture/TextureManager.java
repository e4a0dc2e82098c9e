// Stand-in for Minecraft's TextureManager: textures by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public void register(ResourceLocation id, DynamicTexture texture) {
        textures.put(id, texture);
    }

    public DynamicTexture getTexture(ResourceLocation id) {
        // An unknown id gives null here; Minecraft creates and registers a texture.
        return textures.get(id);
    }
}

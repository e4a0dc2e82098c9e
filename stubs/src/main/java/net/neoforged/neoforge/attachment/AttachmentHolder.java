// Stand-in for NeoForge's AttachmentHolder: data attached to an entity, saved with each type's codec.
package net.neoforged.neoforge.attachment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    // The attached value, made from the type's default on first use.
    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), t -> t.defaultValue.get());
    }

    // Every present attachment whose type has a codec, keyed by the type's registry id.
    public JsonObject serializeAttachments() {
        JsonObject json = new JsonObject();
        attachments.forEach((type, value) -> write(json, type, value));
        return json;
    }

    @SuppressWarnings("unchecked")
    private static <T> void write(JsonObject json, AttachmentType<T> type, Object value) {
        ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
        if (type.codec != null && id != null) {
            json.add(id.toString(), type.codec.encodeStart(JsonOps.INSTANCE, (T) value).getOrThrow());
        }
    }

    public void deserializeAttachments(JsonObject json) {
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(entry.getKey()));
            if (type != null && type.codec != null) {
                attachments.put(type, type.codec.parse(JsonOps.INSTANCE, entry.getValue()).getOrThrow());
            }
        }
    }
}

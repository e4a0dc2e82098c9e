/*
 * Registers the per-player diet attachment through a deferred register, so each player carries a
 * DietState that is saved with their data.
 */
package org.soldanex.appetite.diet;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.soldanex.appetite.Appetite;

public final class DietAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, Appetite.MODID);

    /**
     * A holder gets a fresh empty DietState on first access; only the values map goes through the
     * codec, so the exhaustion baseline and decay remainder start at zero after loading.
     */
    public static final Supplier<AttachmentType<DietState>> DIET = ATTACHMENT_TYPES.register(
            "diet", () -> AttachmentType.builder(DietState::new).serialize(DietState.CODEC).build());

    private DietAttachments() {}
}

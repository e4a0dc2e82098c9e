// Stand-in for Minecraft's CommandSourceStack: a command run as a player.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public boolean hasPermission(int level) {
        return player.getPermissionLevel() >= level;
    }

    public ServerPlayer getPlayerOrException() {
        return player;
    }

    public Entity getEntity() {
        return player;
    }

    public RegistryAccess registryAccess() {
        return player.server.registryAccess();
    }

    public MinecraftServer getServer() {
        return player.server;
    }

    /**
     * allowLogging is ignored here; Minecraft uses it to tell operators of the result.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        player.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        player.sendSystemMessage(message);
    }
}

// Stand-in for Minecraft's ServerPlayer: a connected player with a permission level and a chat.
package net.minecraft.server.level;

import java.io.PrintStream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private int permissionLevel;
    private PrintStream chat;

    public ServerPlayer(MinecraftServer server, String name, PrintStream chat) {
        super(server.overworld(), name);
        this.server = server;
        this.chat = chat;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public GameType gameMode() {
        return gameMode;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    // Shown in the player's chat; players without a client here see nothing.
    public void sendSystemMessage(Component message) {
        if (chat != null) {
            chat.println(message.getString());
        }
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this);
    }

    // A respawned or travelled copy: mode, permission and chat always; food and effects unless it died.
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        gameMode = that.gameMode;
        permissionLevel = that.permissionLevel;
        chat = that.chat;
        if (keepEverything) {
            foodData = that.foodData;
            effects.putAll(that.effects);
        }
    }
}

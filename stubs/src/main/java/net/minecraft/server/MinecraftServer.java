// Stand-in for Minecraft's integrated server: its directory, registries, recipes, level and players.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Path serverDirectory;
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager = new RecipeManager();
    private final Level overworld;
    private final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer(Path serverDirectory, RegistryAccess registryAccess) {
        this.serverDirectory = serverDirectory;
        this.registryAccess = registryAccess;
        // One level only; Minecraft's server keeps a level for each dimension and returns the
        // overworld from that collection.
        this.overworld = new Level(false, registryAccess, recipeManager);
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public Level overworld() {
        return overworld;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}

// Stand-in for Minecraft's EntityArgument: players by name, @s or @a.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
            new SimpleCommandExceptionType(Component.translatable("argument.entity.notfound.player"));
    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR =
            new DynamicCommandExceptionType(type -> Component.translatable("argument.entity.selector.unknown", type));

    // What was typed: a selector such as "@a", or a player name.
    record Selector(String text) {
    }

    public static EntityArgument players() {
        return new EntityArgument();
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String text = context.getArgument(name, Selector.class).text();
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> players = switch (text) {
            case "@s" -> source.getEntity() instanceof ServerPlayer player ? List.of(player) : List.of();
            case "@a" -> List.copyOf(source.getServer().getPlayers());
            default -> source.getServer().getPlayers().stream()
                    .filter(player -> player.getScoreboardName().equalsIgnoreCase(text)).toList();
        };
        if (players.isEmpty()) {
            throw NO_PLAYERS_FOUND.create();
        }
        return players;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        // Only @s, @a and bare names are read here. Minecraft also takes @p, @r and @e, options in
        // brackets, and UUIDs.
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String type = reader.canRead() ? String.valueOf(reader.read()) : "";
            if (!type.equals("s") && !type.equals("a")) {
                reader.setCursor(start);
                throw UNKNOWN_SELECTOR.createWithContext(reader, "@" + type);
            }
            return new Selector("@" + type);
        }
        return new Selector(reader.readUnquotedString());
    }
}

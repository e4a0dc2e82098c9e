// Stand-in for Minecraft's ItemArgument: an item typed by id.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ItemArgument implements ArgumentType<ItemInput> {
    private static final DynamicCommandExceptionType UNKNOWN_ITEM =
            new DynamicCommandExceptionType(id -> Component.translatable("argument.item.id.invalid", id));

    public static ItemArgument item(CommandBuildContext context) {
        return new ItemArgument();
    }

    public static <S> ItemInput getItem(CommandContext<S> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }

    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // This reads up to the next space and takes no component list. Minecraft's parser ends the
        // id at '[' and reads item components after it.
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        String typed = reader.getString().substring(start, reader.getCursor());
        ResourceLocation id = ResourceLocation.read(typed).result().orElse(null);
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            reader.setCursor(start);
            throw UNKNOWN_ITEM.createWithContext(reader, typed);
        }
        return new ItemInput(BuiltInRegistries.ITEM.get(id));
    }
}

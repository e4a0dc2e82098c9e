/*
 * Registers the /appetite Brigadier tree when NeoForge fires RegisterCommandsEvent, and routes
 * each branch to a private static handler that gets the parsed context and a resolved list of
 * players. A branch given no targets argument passes a one-element list holding the executing
 * player, so from the console it fails in getPlayerOrException. The diet handlers read and write
 * each player's DietState through DietManager, checked against the food-group registry taken from
 * the source's registry access. The why and export branches send items through FoodClassifier with
 * a fresh RecipeLookup. Each handler returns a count as the command result: players affected,
 * entries written, or 1 or 0 for why.
 */
package org.soldanex.appetite.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.soldanex.appetite.Appetite;
import org.soldanex.appetite.classify.FoodClassifier;
import org.soldanex.appetite.classify.FoodComposition;
import org.soldanex.appetite.classify.RecipeLookup;
import org.soldanex.appetite.data.AppetiteRegistries;
import org.soldanex.appetite.data.FoodCompositionEntry;
import org.soldanex.appetite.data.FoodGroup;
import org.soldanex.appetite.diet.DietManager;
import org.soldanex.appetite.diet.DietState;
import org.slf4j.Logger;

/**
 * {@code /appetite}. {@code get}/{@code set}/{@code add} and {@code reset} look at and change the diet;
 * {@code why} prints how an item would be classified; {@code hunger}/{@code exhaustion} adjust the
 * hunger bar; {@code export} writes the food compositions to a JSON file in the server directory.
 * Everything except {@code get} on oneself and {@code why} needs permission level 2.
 */
@EventBusSubscriber(modid = Appetite.MODID)
public final class AppetiteCommand {
    /**
     * Thrown by modify when the parsed id names no registered food group; the id argument accepts
     * any resource location, so this check is the only guard.
     */
    private static final SimpleCommandExceptionType UNKNOWN_GROUP =
            new SimpleCommandExceptionType(Component.translatable("commands.appetite.unknown_group"));
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Pretty printing makes the exported JSON indented and one value per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private AppetiteCommand() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // In hunger, targets can only follow saturation, so naming players needs both numbers; set
        // is bounded to 0..1 while add allows -1..1 so a share can be lowered.
        var root = Commands.literal("appetite")
                .then(Commands.literal("get")
                        .executes(context -> get(context, List.of(context.getSource().getPlayerOrException())))
                        .then(Commands.argument("targets", EntityArgument.players())
                                .requires(source -> source.hasPermission(2))
                                .executes(context -> get(context, EntityArgument.getPlayers(context, "targets")))))
                .then(Commands.literal("set")
                        .requires(source -> source.hasPermission(2))
                        .then(groupArgument()
                                .then(Commands.argument("value", FloatArgumentType.floatArg(0F, 1F))
                                        .executes(context -> modify(context,
                                                List.of(context.getSource().getPlayerOrException()), false))
                                        .then(Commands.argument("targets", EntityArgument.players())
                                                .executes(context -> modify(context,
                                                        EntityArgument.getPlayers(context, "targets"), false))))))
                .then(Commands.literal("add")
                        .requires(source -> source.hasPermission(2))
                        .then(groupArgument()
                                .then(Commands.argument("value", FloatArgumentType.floatArg(-1F, 1F))
                                        .executes(context -> modify(context,
                                                List.of(context.getSource().getPlayerOrException()), true))
                                        .then(Commands.argument("targets", EntityArgument.players())
                                                .executes(context -> modify(context,
                                                        EntityArgument.getPlayers(context, "targets"), true))))))
                .then(Commands.literal("reset")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> reset(context, List.of(context.getSource().getPlayerOrException())))
                        .then(Commands.argument("targets", EntityArgument.players())
                                .executes(context -> reset(context, EntityArgument.getPlayers(context, "targets")))))
                .then(Commands.literal("hunger")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("food", IntegerArgumentType.integer(0, 20))
                                .executes(context -> hunger(context, List.of(context.getSource().getPlayerOrException()), false))
                                .then(Commands.argument("saturation", FloatArgumentType.floatArg(0F, 20F))
                                        .executes(context -> hunger(context, List.of(context.getSource().getPlayerOrException()), true))
                                        .then(Commands.argument("targets", EntityArgument.players())
                                                .executes(context -> hunger(context, EntityArgument.getPlayers(context, "targets"), true))))))
                .then(Commands.literal("exhaustion")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("value", FloatArgumentType.floatArg(0F, 40F))
                                .executes(context -> exhaustion(context, List.of(context.getSource().getPlayerOrException())))
                                .then(Commands.argument("targets", EntityArgument.players())
                                        .executes(context -> exhaustion(context, EntityArgument.getPlayers(context, "targets"))))))
                .then(Commands.literal("why")
                        .executes(context -> why(context, context.getSource().getPlayerOrException().getMainHandItem()))
                        .then(Commands.argument("item", ItemArgument.item(event.getBuildContext()))
                                .executes(context -> why(context,
                                        ItemArgument.getItem(context, "item").createItemStack(1, false)))))
                .then(Commands.literal("export")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> export(context, false))
                        .then(Commands.literal("unmatched").executes(context -> export(context, true))));

        event.getDispatcher().register(root);
    }

    /**
     * Shared by set and add; suggestions list the ids currently in the food-group registry, but
     * typed ids are not limited to them, hence the check in modify.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, ResourceLocation> groupArgument() {
        return Commands.argument("group", ResourceLocationArgument.id()).suggests((context, builder) ->
                SharedSuggestionProvider.suggestResource(
                        groups(context.getSource()).keySet(), builder));
    }

    /**
     * Throws if the food-group registry is absent from the source's registry access; every handler
     * except hunger and exhaustion calls it.
     */
    private static Registry<FoodGroup> groups(CommandSourceStack source) {
        return source.registryAccess().registryOrThrow(AppetiteRegistries.FOOD_GROUPS);
    }

    /**
     * For each target, sends a header, one line per food group in ascending order(), then the food
     * level with saturation and exhaustion to two decimals (Locale.ROOT keeps the dot separator).
     */
    private static int get(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets) {
        Registry<FoodGroup> groups = groups(context.getSource());

        for (ServerPlayer player : targets) {
            DietState diet = DietManager.get(player);
            // fillDefaults is given the current registry before any value is read; modify does the
            // same before writing.
            diet.fillDefaults(groups);
            context.getSource().sendSuccess(() -> Component.translatable("commands.appetite.get.header",
                    player.getDisplayName()), false);

            sortedByOrder(groups).forEach(entry -> {
                var key = entry.getKey().location();
                // A stored share of 0.456 becomes Math.round(45.6) = 46, so the shown percentages
                // need not add up to exactly 100.
                int percent = Math.round(diet.get(key) * 100F);
                context.getSource().sendSuccess(() -> Component.literal(" ").append(entry.getValue().title())
                        .append(Component.literal(": " + percent + "%")), false);
            });

            context.getSource().sendSuccess(() -> Component.translatable("commands.appetite.get.hunger",
                    player.getFoodData().getFoodLevel(),
                    String.format(Locale.ROOT, "%.2f", player.getFoodData().getSaturationLevel()),
                    String.format(Locale.ROOT, "%.2f", player.getFoodData().getExhaustionLevel())), false);
        }

        // The result counts players reported, not lines sent.
        return targets.size();
    }

    /**
     * additive picks DietState.add over set; both get the parsed float unchanged, so any limit
     * beyond the argument bounds is up to DietState.
     */
    private static int modify(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets,
                              boolean additive) throws CommandSyntaxException {
        var key = ResourceLocationArgument.getId(context, "group");
        // The id is checked once, before any player is touched, so an unknown group changes
        // nobody.
        if (!groups(context.getSource()).containsKey(key)) {
            throw UNKNOWN_GROUP.create();
        }

        float value = FloatArgumentType.getFloat(context, "value");

        for (ServerPlayer player : targets) {
            DietState diet = DietManager.get(player);
            // The registry is fetched again for every player rather than held in a local as in
            // get; it is the same registry each time.
            diet.fillDefaults(groups(context.getSource()));
            if (additive) {
                diet.add(key, value);
            } else {
                diet.set(key, value);
            }
        }

        // The true flag also broadcasts the message to other operators, as with the other commands
        // that change state.
        context.getSource().sendSuccess(() -> Component.translatable("commands.appetite.modify.success",
                key.toString(), targets.size()), true);
        return targets.size();
    }

    /**
     * withSaturation is false only in the bare food form, where saturation copies the food level:
     * hunger 15 sets food 15 and saturation 15.0.
     */
    private static int hunger(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets,
                              boolean withSaturation) {
        int food = IntegerArgumentType.getInteger(context, "food");
        float saturation = withSaturation ? FloatArgumentType.getFloat(context, "saturation") : food;

        for (ServerPlayer player : targets) {
            player.getFoodData().setFoodLevel(food);
            player.getFoodData().setSaturation(saturation);
            // Exhaustion is zeroed every time, so leftover exhaustion does not start draining the
            // newly set values at once.
            player.getFoodData().setExhaustion(0F);
        }

        context.getSource().sendSuccess(() -> Component.translatable("commands.appetite.hunger.success",
                food, saturation, targets.size()), true);
        return targets.size();
    }

    /**
     * Sets only exhaustion and leaves food and saturation as they are; the argument bounds the
     * value to 0..40.
     */
    private static int exhaustion(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets) {
        float value = FloatArgumentType.getFloat(context, "value");

        for (ServerPlayer player : targets) {
            player.getFoodData().setExhaustion(value);
        }

        context.getSource().sendSuccess(() -> Component.translatable("commands.appetite.exhaustion.success",
                value, targets.size()), true);
        return targets.size();
    }

    /**
     * Reports which classification layer produced the item's composition and the matched detail if
     * any, then the weight of each group the composition holds.
     */
    private static int why(CommandContext<CommandSourceStack> context, ItemStack stack) {
        CommandSourceStack source = context.getSource();
        // Console and command-block sources have no living entity, so getFoodProperties is asked
        // with null, as export does.
        LivingEntity asker = source.getEntity() instanceof LivingEntity living ? living : null;
        // Empty stacks and non-food items stop here with result 0, so the classifier only ever
        // sees food.
        if (stack.isEmpty() || stack.getFoodProperties(asker) == null) {
            source.sendFailure(Component.translatable("commands.appetite.why.not_food", stack.getHoverName()));
            return 0;
        }

        Registry<FoodGroup> groups = groups(source);
        // The classifier gets the stack, the live food-group registry and a recipe lookup; the
        // layer and detail of its result describe how it matched.
        FoodComposition composition = FoodClassifier.classify(stack, groups, lookup(source));

        source.sendSuccess(() -> Component.translatable("commands.appetite.why.header",
                stack.getHoverName(), Component.translatable(composition.layer().translationKey())), false);
        if (!composition.detail().isEmpty()) {
            source.sendSuccess(() -> Component.translatable("commands.appetite.why.matched", composition.detail()), false);
        }

        // An empty composition still prints the header and layer first, then returns 0 like the
        // not-food case.
        if (composition.isEmpty()) {
            source.sendSuccess(() -> Component.translatable("commands.appetite.why.no_groups"), false);
            return 0;
        }

        sortedByOrder(groups).forEach(entry -> {
            // Groups missing from the weights map are skipped, so only groups the item counts
            // towards are listed, still in order() sequence; a weight of 0.25 prints as 25%.
            Float weight = composition.weights().get(entry.getKey().location());
            if (weight == null) {
                return;
            }

            int percent = Math.round(weight * 100F);
            source.sendSuccess(() -> Component.literal(" ").append(entry.getValue().title())
                    .append(Component.literal(": " + percent + "%")), false);
        });

        // 1 marks a food that was classified into at least one group.
        return 1;
    }

    /**
     * Classifies every food item in the built-in item registry and writes the compositions as one
     * JSON object keyed by item id; unmatchedOnly keeps only FALLBACK and NONE results.
     */
    private static int export(CommandContext<CommandSourceStack> context, boolean unmatchedOnly) {
        CommandSourceStack source = context.getSource();
        Registry<FoodGroup> groups = groups(source);
        JsonObject values = new JsonObject();
        RecipeLookup lookup = lookup(source);
        // Layer counts cover every food found, including ones skipped below, so the breakdown can
        // total more than the entries written.
        Map<FoodComposition.Layer, Integer> layers = new EnumMap<>(FoodComposition.Layer.class);
        int foods = 0;

        for (Item item : BuiltInRegistries.ITEM) {
            ItemStack stack = item.getDefaultInstance();
            // Food is judged on the item's default stack with no entity, and foods counts only
            // items that pass this test.
            if (stack.getFoodProperties(null) == null) {
                continue;
            }
            foods++;

            FoodComposition composition = FoodClassifier.classify(stack, groups, lookup);
            layers.merge(composition.layer(), 1, Integer::sum);
            boolean guessed = composition.layer() == FoodComposition.Layer.FALLBACK
                    || composition.layer() == FoodComposition.Layer.NONE;
            // Example: in unmatched mode a DATA_MAP result is dropped by the first test, and a
            // NONE result with no weights is dropped by the second, since only DATA_MAP empties
            // get through it.
            if ((unmatchedOnly && !guessed)
                    || (composition.isEmpty() && composition.layer() != FoodComposition.Layer.DATA_MAP)) {
                continue;
            }

            // empty compositions are only written out when they come from the data map
            FoodCompositionEntry entry = new FoodCompositionEntry(composition.weights());
            // resultOrPartial logs the error but still yields any partial JSON, which is then
            // added; an item is left out only when nothing encodes.
            FoodCompositionEntry.CODEC.encodeStart(JsonOps.INSTANCE, entry)
                    .resultOrPartial(message -> LOGGER.error("Could not encode {}: {}", item, message))
                    .ifPresent(json -> values.add(BuiltInRegistries.ITEM.getKey(item).toString(), json));
        }

        // The file is one object with replace set to false and a values object keyed by item id.
        JsonObject document = new JsonObject();
        document.addProperty("replace", false);
        document.add("values", values);

        // Output goes into an appetite folder in the server directory; each run overwrites the
        // same file for its mode.
        Path directory = source.getServer().getServerDirectory().resolve("appetite");
        Path file = directory.resolve(unmatchedOnly ? "unmatched.json" : "food_composition.json");
        // On an I/O failure the source gets only the failure message and the command returns 0.
        try {
            Files.createDirectories(directory);
            Files.writeString(file, GSON.toJson(document));
        } catch (IOException exception) {
            LOGGER.error("Could not write the food composition export", exception);
            source.sendFailure(Component.translatable("commands.appetite.export.failed", exception.getMessage()));
            return 0;
        } 

        // Copied into final locals because the success lambda cannot capture foods, which the loop
        // reassigns.
        int written = values.size();
        int total = foods;
        // The path is shown relative to the server directory, for example appetite/unmatched.json.
        source.sendSuccess(() -> Component.translatable("commands.appetite.export.success",
                written, total, source.getServer().getServerDirectory().relativize(file).toString()), true);
        // Lines follow the declaration order of the Layer enum, and layers with no foods are left
        // out.
        for (FoodComposition.Layer layer : FoodComposition.Layer.values()) {
            int count = layers.getOrDefault(layer, 0);
            if (count != 0) {
                source.sendSuccess(() -> Component.translatable("commands.appetite.export.breakdown",
                        Component.translatable(layer.translationKey()), count), false);
            }
        }
        // The result is the number of entries written, which is zero when nothing passes the
        // filters.
        return written;
    }

    /**
     * Built fresh on each call from the server recipe manager and the source's registry access;
     * nothing is kept between commands.
     */
    private static RecipeLookup lookup(CommandSourceStack source) {
        return new RecipeLookup(source.getServer().getRecipeManager(), source.registryAccess());
    }

    /**
     * Sorts groups by ascending order() value so get and why list them in the same sequence.
     */
    private static Stream<Map.Entry<ResourceKey<FoodGroup>, FoodGroup>> sortedByOrder(
            Registry<FoodGroup> groups) {
        return groups.entrySet().stream().sorted(Comparator.comparingInt(entry -> entry.getValue().order()));
    }

    /**
     * Hands each player's diet and the current registry to resetToDefaults; unlike modify there is
     * no group argument to validate.
     */
    private static int reset(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets) {
        Registry<FoodGroup> groups = groups(context.getSource());
        for (ServerPlayer player : targets) {
            DietManager.get(player).resetToDefaults(groups);
        }
        // Broadcast to operators like set and add; the result is the number of players reset.
        context.getSource().sendSuccess(() -> Component.translatable("commands.appetite.reset.success", targets.size()), true);
        return targets.size();
    }
}

// Stand-in for the Minecraft client with NeoForge and FML: starts the mod in a singleplayer world and plays console lines.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.serialization.JsonOps;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.invoke.MethodHandles;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

public final class Main {
    private static final String PLAYER = "Dev";
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    private static final int SKY = 0xFF6F8FAF;
    // The registries the game fills in code; both sides see them as they are.
    private static final List<Registry<?>> BUILT_IN = List.of(BuiltInRegistries.ITEM, BuiltInRegistries.ATTRIBUTE, BuiltInRegistries.MOB_EFFECT);

    private final Path run;
    private final Path world;
    private final PrintStream out;
    private final ClassLoader loader = Main.class.getClassLoader();
    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final IEventBus gameBus = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type + " is a mod bus event and cannot be posted on the game bus");
        }
    }).build();
    // One client per process, as in the game: its textures outlive a world.
    private final Minecraft minecraft = Minecraft.getInstance() != null ? Minecraft.getInstance() : new Minecraft();
    private final Commands commands = new Commands();
    private ModContainer container;
    private List<DataPackRegistryEvent.DataPackRegistry<?>> dataPackRegistries;
    private List<DataMapType<?, ?>> dataMapTypes;
    private List<RegisterGuiLayersEvent.Entry> layers;
    private MinecraftServer server;
    private ServerPlayer dev;

    public Main(Path run, PrintStream out) {
        this.run = run;
        this.world = run.resolve("world");
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        Main game = new Main(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        game.boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!game.run(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                System.out.println("Could not run '" + line + "': " + e.getMessage());
            }
        }
    }

    public void boot() throws Exception {
        minecraft.runAllTasks();
        minecraft.level = null;
        minecraft.player = null;
        for (Class<?> bootstrap : List.of(Items.class, Attributes.class, MobEffects.class)) {
            MethodHandles.lookup().ensureInitialized(bootstrap);
        }
        loadLanguage();
        // 1. FML: the mod's metadata, its @Mod class and its event bus subscribers.
        URL metadata = loader.getResource("META-INF/neoforge.mods.toml");
        Config mod;
        try (InputStream in = metadata.openStream()) {
            mod = new TomlParser().parse(in).<List<Config>>get("mods").get(0);
        }
        String modId = mod.get("modId");
        Class<?> modClass = null;
        Path classes = Path.of(metadata.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, loader);
                Mod annotation = type.getAnnotation(Mod.class);
                modClass = annotation != null && annotation.value().equals(modId) ? type : modClass;
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    boolean modEvents = Arrays.stream(type.getDeclaredMethods()).filter(m -> m.isAnnotationPresent(SubscribeEvent.class))
                            .anyMatch(m -> IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]));
                    (modEvents ? modBus : gameBus).register(type);
                }
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod class for " + modId);
        }
        // 2. The mod's constructor, then 3. its configs.
        container = new ModContainer(modId);
        // FML accepts any mix of IEventBus, ModContainer and Dist constructor parameters in any
        // order; this stub looks up only a constructor taking exactly IEventBus then ModContainer.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        out.println("Loaded mod " + modId + " " + mod.get("version") + " (" + modClass.getName() + ")");
        container.getConfigs().forEach(this::loadConfig);
        // 4. Mod bus registration events.
        NeoForgeRegistries.ATTACHMENT_TYPES.clear();
        // The game posts a RegisterEvent once for every registry; this stub posts it only for
        // attachment types.
        modBus.post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
        dataPackRegistries = modBus.post(new DataPackRegistryEvent.NewRegistry()).registries;
        dataMapTypes = modBus.post(new RegisterDataMapTypesEvent()).types;
        PayloadRegistrar.CLIENT_BOUND.clear();
        modBus.post(new RegisterPayloadHandlersEvent());
        layers = modBus.post(new RegisterGuiLayersEvent()).layers;
        List<Registry<?>> registries = new ArrayList<>(BUILT_IN);
        dataPackRegistries.forEach(type -> registries.add(new Registry<>(type.key())));
        server = new MinecraftServer(run, new RegistryAccess(registries));
        // 5. Datapacks, then 6. commands and the player.
        loadDatapacks();
        gameBus.post(new RegisterCommandsEvent(commands.getDispatcher(), server.registryAccess()));
        dev = join(PLAYER, out);
        dev.setPermissionLevel(2);
    }

    // Plays one console line; false once the game has stopped.
    public boolean run(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        if (line.startsWith("/")) {
            commands.performPrefixedCommand(dev.createCommandSourceStack(), line);
            return true;
        }
        switch (words[0]) {
            case "" -> {
            }
            case "eat" -> eat(ResourceLocation.parse(arg));
            case "sprint" -> dev.causeFoodExhaustion(0.1F * Float.parseFloat(arg));
            case "tick" -> tick(Integer.parseInt(arg));
            case "gamemode" -> dev.setGameMode(GameType.valueOf(arg.toUpperCase(Locale.ROOT)));
            case "die" -> respawn(true);
            case "travel" -> respawn(false);
            case "join" -> join(arg, null);
            case "leave" -> leave(server.getPlayers().stream().filter(p -> p.getScoreboardName().equals(arg) && p != dev).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("No other player named " + arg)));
            case "op", "deop" -> dev.setPermissionLevel(words[0].equals("op") ? 2 : 0);
            case "status" -> status();
            case "reload" -> reload();
            case "complete" -> complete(arg);
            case "hud" -> hud(run.resolve(arg));
            case "quit" -> {
                for (ServerPlayer player : server.getPlayers()) {
                    save(player);
                }
                out.println("Saved " + server.getPlayers().size() + " players and stopped");
                return false;
            }
            default -> out.println("Unknown line: " + line);
        }
        return true;
    }

    private void eat(ResourceLocation id) {
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) {
            out.println("Unknown item " + id);
            return;
        }
        ItemStack held = new ItemStack(item, 64);
        dev.setItemInHand(held);
        FoodProperties food = held.getFoodProperties(dev);
        if (food == null) {
            out.println(PLAYER + " holds " + id + ", which is not food");
            return;
        }
        ItemStack eaten = held.copy();
        // The game posts a Start event, then a Tick event on each tick of the eating animation;
        // this stub skips Start and posts a single Tick before finishing at once.
        gameBus.post(new LivingEntityUseItemEvent.Tick(dev, held));
        dev.getFoodData().eat(food);
        held.shrink(1);
        gameBus.post(new LivingEntityUseItemEvent.Finish(dev, eaten));
        out.println(PLAYER + " ate " + id);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            for (ServerPlayer player : List.copyOf(server.getPlayers())) {
                player.getFoodData().tick(player);
                player.tickEffects();
                // NeoForge also posts PlayerTickEvent.Pre before each player tick; this stub posts
                // only Post.
                gameBus.post(new PlayerTickEvent.Post(player));
                player.tickCount++;
            }
            minecraft.runAllTasks();
        }
    }

    // Death and respawn, or a dimension change: a new player entity takes the old one's place.
    private void respawn(boolean death) {
        ServerPlayer old = dev;
        dev = new ServerPlayer(server, PLAYER, null);
        dev.restoreFrom(old, !death);
        server.getPlayers().set(server.getPlayers().indexOf(old), dev);
        minecraft.player = dev;
        gameBus.post(new PlayerEvent.Clone(dev, old, death));
        gameBus.post(death ? new PlayerEvent.PlayerRespawnEvent(dev) : new PlayerEvent.PlayerChangedDimensionEvent(dev));
        out.println(death ? PLAYER + " died and respawned" : PLAYER + " changed dimension");
    }

    private ServerPlayer join(String name, PrintStream chat) throws IOException {
        ServerPlayer player = new ServerPlayer(server, name, chat);
        // The game keeps player data as NBT in playerdata under the player's UUID; this stub
        // stores only attachments, as JSON keyed by name.
        Path file = world.resolve("playerdata").resolve(name + ".json");
        if (Files.exists(file)) {
            player.deserializeAttachments(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
        }
        server.getPlayers().add(player);
        if (chat != null) {
            minecraft.player = player;
            syncClient();
        }
        out.println(name + " joined the game");
        gameBus.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private void leave(ServerPlayer player) throws IOException {
        save(player);
        gameBus.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayers().remove(player);
        out.println(player.getScoreboardName() + " left the game");
    }

    private void save(ServerPlayer player) throws IOException {
        Path file = world.resolve("playerdata").resolve(player.getScoreboardName() + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, player.serializeAttachments().toString());
    }

    private void status() {
        FoodData food = dev.getFoodData();
        out.printf(Locale.ROOT, "%s (%s): food %d, saturation %.2f, exhaustion %.2f%n", PLAYER,
                dev.gameMode().name().toLowerCase(Locale.ROOT), food.getFoodLevel(), food.getSaturationLevel(), food.getExhaustionLevel());
        for (AttributeInstance attribute : dev.getAttributes()) {
            if (attribute.getValue() != attribute.getBaseValue()) {
                out.printf(Locale.ROOT, " %s: %.4f -> %.4f%n", attribute.getAttribute(), attribute.getBaseValue(), attribute.getValue());
            }
        }
        for (MobEffectInstance effect : dev.getActiveEffects()) {
            out.printf(Locale.ROOT, " effect %s amplifier %d, %d ticks left%n", effect.getEffect(), effect.getAmplifier(), effect.getDuration());
        }
    }

    private void reload() throws Exception {
        // The game rereads a mod config file when it changes on disk rather than on reload; here
        // configs are reread only by boot and reload.
        container.getConfigs().forEach(this::loadConfig);
        // Datapack registries stay fixed for a world's lifetime in the game, so /reload does not
        // change them; this stub rebuilds them and resyncs the client on every reload.
        loadDatapacks();
        syncClient();
        gameBus.post(new OnDatapackSyncEvent(server.getPlayers()));
        out.println("Reloaded configs and datapacks");
    }

    private void complete(String text) {
        CommandSourceStack source = dev.createCommandSourceStack();
        var parse = commands.getDispatcher().parse(text.startsWith("/") ? text.substring(1) : text, source);
        List<Suggestion> suggestions = commands.getDispatcher().getCompletionSuggestions(parse).join().getList();
        out.println(suggestions.isEmpty() ? "No suggestions" : "Suggestions:");
        suggestions.forEach(suggestion -> out.println(" " + suggestion.getText()));
    }

    // One client frame: every GUI layer drawn in order over a plain sky, written as a PNG.
    private void hud(Path file) throws IOException {
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT, SKY);
        layers.forEach(entry -> entry.layer().render(graphics, DeltaTracker.ONE));
        BufferedImage image = new BufferedImage(GUI_WIDTH, GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, GUI_WIDTH, GUI_HEIGHT, graphics.pixels(), 0, GUI_WIDTH);
        Files.createDirectories(file.toAbsolutePath().getParent());
        ImageIO.write(image, "png", file.toFile());
        out.println("Saved frame to " + file);
    }

    private void loadConfig(ModConfig config) {
        Path directory = config.getType() == ModConfig.Type.SERVER ? world.resolve("serverconfig") : run.resolve("config");
        config.load(directory.resolve(config.getFileName()));
    }

    private void loadLanguage() throws Exception {
        for (Path assets : roots("assets")) {
            try (Stream<Path> files = Files.walk(assets)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.endsWith(Path.of("lang", "en_us.json")))::iterator) {
                    Language.inject(new Gson().fromJson(Files.readString(file), new TypeToken<Map<String, String>>() { }.getType()));
                }
            }
        }
    }

    // The classpath's data first, then each folder of world/datapacks in name order; later packs win.
    private void loadDatapacks() throws Exception {
        List<Path> packs = new ArrayList<>(roots("data"));
        Path datapacks = world.resolve("datapacks");
        // The game orders world datapacks by the enabled list saved with the world, not by folder
        // name.
        for (Path pack : Files.isDirectory(datapacks) ? ReloadableServerResources.list(datapacks) : List.<Path>of()) {
            if (Files.isDirectory(pack.resolve("data"))) {
                packs.add(pack.resolve("data"));
            }
        }
        ReloadableServerResources resources = new ReloadableServerResources(packs, out);
        dataPackRegistries.forEach(type -> resources.loadRegistry(server.registryAccess(), type));
        resources.loadItemTags();
        int recipes = resources.loadRecipes(server.getRecipeManager());
        dataMapTypes.forEach(type -> resources.loadDataMap(server.registryAccess(), type));
        out.println("Loaded " + recipes + " recipes and " + dataMapTypes.size() + " data maps from " + packs.size() + " packs");
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> wait(T value) {
                return CompletableFuture.completedFuture(value);
            }
        };
        for (PreparableReloadListener listener : gameBus.post(new AddReloadListenerEvent()).listeners) {
            // Listeners get no resource manager or profilers here, and both executors run on this
            // thread with a barrier that passes at once; in the game, preparation runs on
            // background workers.
            listener.reload(barrier, null, null, null, Runnable::run, Runnable::run).join();
        }
    }

    // The client's registries: datapack registries with a network codec, sent through it.
    private void syncClient() {
        List<Registry<?>> registries = new ArrayList<>(BUILT_IN);
        for (DataPackRegistryEvent.DataPackRegistry<?> type : dataPackRegistries) {
            if (type.networkCodec() != null) {
                registries.add(synced(type));
            }
        }
        minecraft.level = new Level(true, new RegistryAccess(registries), null);
    }

    private <T> Registry<T> synced(DataPackRegistryEvent.DataPackRegistry<T> type) {
        Registry<T> client = new Registry<>(type.key());
        // The game sends these entries as NBT over the network; here each value round-trips
        // through the network codec as JSON, which still drops whatever that codec leaves out.
        server.registryAccess().registryOrThrow(type.key()).entrySet().forEach(entry -> client.register(entry.getKey().location(),
                type.networkCodec().encodeStart(JsonOps.INSTANCE, entry.getValue())
                        .flatMap(json -> type.networkCodec().parse(JsonOps.INSTANCE, json)).getOrThrow()));
        return client;
    }

    private List<Path> roots(String folder) throws Exception {
        List<Path> roots = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources(folder))) {
            roots.add(Path.of(url.toURI()));
        }
        return roots;
    }
}

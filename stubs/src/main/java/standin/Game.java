// Stand-in host: loads the mod as Forge does, runs a server with one operator player and the client in one JVM, and
// plays actions typed as text (see Console). Everything it prints is also kept for tests.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

public final class Game {
    private static final List<String> LINES = Collections.synchronizedList(new ArrayList<>());
    private static Game instance;

    private final MinecraftServer server = new MinecraftServer();
    private final Minecraft client = Minecraft.getInstance();
    private ServerPlayer player;

    private Game() {
    }

    public static void print(String line) {
        LINES.add(line);
        System.out.println(line);
    }

    /** Everything printed so far. */
    public static List<String> lines() {
        synchronized (LINES) {
            return List.copyOf(LINES);
        }
    }

    /** Loads the mod class (once per JVM), starts the server and logs in one operator player. */
    public static synchronized Game start(String modClass) throws ReflectiveOperationException {
        if (instance != null) return instance;
        Class<?> type = Class.forName(modClass);
        Mod mod = type.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClass + " is not annotated with @Mod");
        Language.load(mod.value());
        BusGroup modBus = new BusGroup(mod.value());
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
        // Only a constructor taking FMLJavaModLoadingContext is looked up, so a mod class with
        // just a no-argument constructor fails here with NoSuchMethodException, whereas Forge can
        // construct either kind.
        type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        // RegisterEvent is posted once and carries no registry key, while Forge posts one for each
        // registry.
        RegisterEvent.getBus(modBus).post(new RegisterEvent());
        for (ModConfig config : context.configs()) config.spec().load(FMLPaths.CONFIGDIR.get().resolve(config.fileName()));
        FMLCommonSetupEvent.getBus(modBus).post(new FMLCommonSetupEvent());
        Game game = new Game();
        RegisterCommandsEvent.BUS.post(new RegisterCommandsEvent(game.server.getCommands()));
        BuiltInRegistries.ITEM.reloadTags();
        TagsUpdatedEvent.BUS.post(new TagsUpdatedEvent());
        game.login(new ServerPlayer(game.server, game.server.getLevel(Level.OVERWORLD),
                new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player")));
        print("[game] " + mod.value() + " loaded; Player joined as operator");
        instance = game;
        return game;
    }

    private void login(ServerPlayer joining) {
        player = joining;
        server.getPlayerList().getPlayers().add(joining);
        Loopback.connect(joining);
        PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(joining));
    }

    public ServerPlayer player() {
        return player;
    }

    public MinecraftServer server() {
        return server;
    }

    /** One game tick: the server (its packets, time, player ticks, tick event), then the client (its packets, a frame). */
    public void tick() {
        // Game time moves a fixed 50 ms per tick regardless of real time, and server and client
        // take turns on this one thread instead of running side by side.
        Util.advanceClock(50L);
        Loopback.deliver(false);
        server.tickTime();
        for (ServerPlayer online : List.copyOf(server.getPlayerList().getPlayers())) {
            // Only tickCount advances for each player; none of the game's own per-player updates
            // run before the tick event.
            online.tickCount++;
            TickEvent.PlayerTickEvent.Post.BUS.post(new TickEvent.PlayerTickEvent.Post(online));
        }
        TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(server));
        Loopback.deliver(true);
        client.render();
    }

    /** Plays one action line; every action but wait takes one tick. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        String action = words[0];
        if (action.isEmpty() || action.startsWith("#")) return;
        if (action.equals("repeat") && words.length > 2) {
            String repeated = line.trim().split("\\s+", 3)[2];
            for (int index = Integer.parseInt(words[1]); index > 0; index--) run(repeated);
            return;
        }
        if (action.equals("wait")) {
            for (int index = words.length > 1 ? Integer.parseInt(words[1]) : 1; index > 0; index--) tick();
            return;
        }
        try {
            act(action, words, line.trim());
        } catch (RuntimeException exception) {
            print("[error] " + exception);
        }
        tick();
    }

    private void act(String action, String[] words, String line) {
        Inventory inventory = player.getInventory();
        switch (action.startsWith("/") ? "/" : action) {
            case "/" -> command(line.substring(1));
            case "use" -> {
                inventory.selected = Integer.parseInt(words[1]);
                ItemStack held = inventory.getSelectedItem();
                if (held.isEmpty()) print("[use] slot " + words[1] + " is empty");
                else held.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
            }
            case "screen" -> printScreen();
            case "press" -> press(line.substring(line.indexOf(' ') + 1));
            case "close" -> {
                if (client.screen != null) client.screen.onClose();
            }
            case "break" -> {
                Block block = BuiltInRegistries.BLOCK.getValue(id(words[1]));
                if (block == null) throw new IllegalArgumentException("Unknown block " + words[1]);
                if (words.length > 2) hold(new ItemStack(item(words[2])));
                // Only the event is posted, always at 0, 64, 0; the block is not removed and
                // nothing drops, unlike a real break.
                BlockEvent.BreakEvent.BUS.post(new BlockEvent.BreakEvent(player.level(), new BlockPos(0, 64, 0), block.defaultBlockState(), player));
            }
            case "kill" -> LivingDeathEvent.BUS.post(new LivingDeathEvent(mob(words[1]), new DamageSource(player)));
            case "fish" -> {
                // Fishing here always yields one cod, with no hook entity or rod damage involved.
                List<ItemStack> drops = List.of(new ItemStack(item("minecraft:cod")));
                ItemFishedEvent.BUS.post(new ItemFishedEvent(player, drops));
                drops.forEach(this::give);
            }
            case "trade" -> TradeWithVillagerEvent.BUS.post(new TradeWithVillagerEvent(player));
            case "chest" -> PlayerContainerEvent.Open.BUS.post(new PlayerContainerEvent.Open(player, new ChestMenu()));
            case "craft" -> {
                ItemStack crafted = new ItemStack(item(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1);
                crafted.getItem().onCraftedBy(crafted, player);
                PlayerEvent.ItemCraftedEvent.BUS.post(new PlayerEvent.ItemCraftedEvent(player, crafted));
                give(crafted);
            }
            case "advancement" -> {
                Identifier id = id(words[1]);
                AdvancementHolder holder = server.getAdvancements().get(id);
                // An id the server does not know gets a made-up advancement titled with the id and
                // with one criterion named done, so any id can be earned.
                AdvancementHolder earned = holder != null ? holder : new AdvancementHolder(id, new Advancement(Component.literal(id.toString()), List.of("done")));
                earned.value().criteria().forEach(criterion -> player.getAdvancements().award(earned, criterion));
            }
            case "dimension" -> {
                ResourceKey<Level> from = player.level().dimension();
                ResourceKey<Level> to = Map.of("overworld", Level.OVERWORLD, "the_nether", Level.NETHER, "the_end", Level.END).get(words[1]);
                if (to == null) throw new IllegalArgumentException("Unknown dimension " + words[1]);
                // Changing dimension only swaps the player's level before the event; there is no
                // portal, teleport or change of position.
                player.setLevel(server.getLevel(to));
                PlayerEvent.PlayerChangedDimensionEvent.BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to));
            }
            case "biome" -> player.level().setBiome(id(words[1]));
            case "respawn" -> respawn();
            // Only instabuild changes; the game's own gamemode switch also updates the player's
            // other abilities.
            case "gamemode" -> player.getAbilities().instabuild = words[1].equals("creative");
            case "inventory" -> {
                for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                    ItemStack stack = inventory.getItem(slot);
                    if (!stack.isEmpty()) print("[inventory] " + slot + ": " + stack.getCount() + " x " + stack.getHoverName().getString() + (stack.hasFoil() ? " (glint)" : ""));
                }
            }
            case "tooltip" -> {
                ItemStack stack = inventory.getItem(Integer.parseInt(words[1]));
                print("[tooltip] " + stack.getHoverName().getString());
                stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, text -> print("[tooltip]   " + text.getString()), TooltipFlag.NORMAL);
            }
            case "creative-tab" -> {
                for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.getValues()) {
                    print("[creative tab] " + tab.getDisplayName().getString() + " (icon: " + tab.getIconItem().getHoverName().getString() + ")");
                    tab.getDisplayItems().forEach(stack -> print("[creative tab]   " + stack.getHoverName().getString()));
                }
            }
            default -> print("usage: /<command> | use <slot> | screen | press <text> | close | wait <ticks> | break <block> [<tool>]"
                    + " | kill <entity> | fish | trade | chest | craft <item> [<count>] | advancement <id> | dimension <overworld|the_nether|the_end>"
                    + " | biome <id> | respawn | gamemode <survival|creative> | inventory | tooltip <slot> | creative-tab | repeat <n> <action>");
        }
    }

    private void command(String command) {
        try {
            server.getCommands().execute(command, new CommandSourceStack(server, player, 4));
        } catch (CommandSyntaxException exception) {
            print("[command error] " + exception.getMessage());
        }
    }

    private void printScreen() {
        Screen screen = client.screen;
        if (screen == null) {
            print("[screen] none");
            return;
        }
        GuiGraphics graphics = client.render();
        if (client.screen != screen) return;
        print("[screen] " + screen.getTitle().getString());
        graphics.texts().stream().filter(text -> !text.isBlank()).forEach(text -> print("[screen]   " + text));
        for (Button button : screen.buttons()) {
            if (button.visible) print("[screen]   [" + button.getMessage().getString() + "]" + (button.active ? "" : " (inactive)"));
        }
    }

    private void press(String label) {
        Screen screen = client.screen;
        List<Button> shown = screen == null ? List.of() : screen.buttons().stream().filter(candidate -> candidate.visible).toList();
        Button button = shown.stream().filter(candidate -> candidate.getMessage().getString().equals(label)).findFirst()
                .orElse(shown.stream().filter(candidate -> candidate.getMessage().getString().startsWith(label)).findFirst().orElse(null));
        if (button == null) print("[press] no button " + label);
        else if (!button.click()) print("[press] " + button.getMessage().getString() + " is inactive");
    }

    private void respawn() {
        ServerPlayer original = player;
        ServerPlayer clone = new ServerPlayer(server, server.getLevel(Level.OVERWORLD), original.getGameProfile());
        // Only the creative flag is copied before the Clone event, so anything else that must
        // survive death has to be copied by a Clone listener; the game's own respawn carries over
        // more than this.
        clone.getAbilities().instabuild = original.getAbilities().instabuild;
        PlayerEvent.Clone.BUS.post(new PlayerEvent.Clone(clone, original));
        server.getPlayerList().getPlayers().replaceAll(online -> online == original ? clone : online);
        player = clone;
        Loopback.connect(clone);
        print("[game] " + clone.getGameProfile().name() + " died and respawned");
    }

    private void hold(ItemStack tool) {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).isEmpty()) {
                inventory.setItem(slot, tool);
                inventory.selected = slot;
                return;
            }
        }
        throw new IllegalStateException("No free slot for the tool");
    }

    private void give(ItemStack stack) {
        if (!player.getInventory().add(stack) && !stack.isEmpty()) player.drop(stack, false);
    }

    private LivingEntity mob(String name) {
        Level level = player.level();
        Map<String, Function<Level, LivingEntity>> mobs = Map.of("zombie", Zombie::new, "skeleton", at -> new AbstractSkeleton(at) {
        }, "creeper", Creeper::new, "enderman", EnderMan::new, "wither", WitherBoss::new);
        // An unknown name yields a plain LivingEntity rather than an error, and the entity is
        // never added to the level, only handed to the death event.
        return mobs.getOrDefault(name.replace("minecraft:", ""), LivingEntity::new).apply(level);
    }

    private static Identifier id(String text) {
        Identifier id = Identifier.tryParse(text);
        if (id == null) throw new IllegalArgumentException("Invalid id " + text);
        return id;
    }

    private static Item item(String text) {
        Identifier id = id(text);
        if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("Unknown item " + text);
        return BuiltInRegistries.ITEM.getValue(id);
    }
}

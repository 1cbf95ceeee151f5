/*
 * Shared test harness for the mod. game() wipes the game folder and starts a Game with the mod's
 * main class once per JVM, and the player helpers reach that instance through it. Actions go in as
 * text commands through run(), which returns only the lines printed while they ran. config() and
 * write() overwrite files but first remember each file's text in ORIGINALS, and restore() writes
 * those texts back and reloads, so one test's edits stay out of the next. Session calls fresh()
 * before each test and restore() after it.
 */
package dev.velveza;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.velveza.casecore.PlayerCaseData;
import dev.velveza.config.JsonConfigManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import standin.Game;

/** Test helper: the stand-in game with the mod loaded once per test JVM, from a fresh game folder. */
public final class Play {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Maps each edited file to its text from before the first edit in the current test; restore()
     * empties it after writing those texts back.
     */
    private static final Map<Path, String> ORIGINALS = new HashMap<>();
    private static Game game;

    /**
     * Synchronized so two threads calling it first cannot both wipe the folder and start a game;
     * the wipe happens only before the first start, never between tests.
     */
    public static synchronized Game game() {
        if (game == null) {
            Path folder = FMLPaths.GAMEDIR.get();
            if (Files.exists(folder)) {
                try (Stream<Path> files = Files.walk(folder)) {
                    // Reverse order puts each path ahead of its parent directory (a/b sorts after
                    // a), so files are deleted before the folders that hold them; File.delete
                    // cannot remove a non-empty directory, and its false result is ignored.
                    files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }
            try {
                // If a reflective failure is thrown here, game stays null, so the next call wipes
                // and tries again.
                game = Game.start(VelveZa.class.getName());
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
        }
        return game;
    }

    public static ServerPlayer player() {
        return game().player();
    }

    /** Plays the actions and answers the lines they printed. */
    public static List<String> run(String... actions) {
        // Counting the lines first lets the result hold only what these actions printed: 40 lines
        // before and 43 after returns the last 3.
        int before = Game.lines().size();
        for (String action : actions) game().run(action);
        List<String> lines = Game.lines();
        return lines.subList(before, lines.size());
    }

    /** Ends any opening, closes the screen and empties the inventory. */
    public static void fresh() {
        // Ticks until the player's PendingRewards list is empty, so an opening left by the
        // previous test can finish; after 2000 ticks it moves on without failing, even if rewards
        // are still pending.
        for (int tick = 0; tick < 2000 && !PlayerCaseData.root(player()).getListOrEmpty("PendingRewards").isEmpty(); tick++) game().tick();
        Minecraft.getInstance().setScreen(null);
        run("gamemode survival");
        Inventory inventory = player().getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) inventory.setItem(slot, ItemStack.EMPTY);
    }

    /** A player who has never had a case: no stats, pity, contracts or pending rewards. */
    public static void forgetCaseData() {
        PlayerCaseData.save(player(), new CompoundTag());
    }

    /**
     * Scans from slot 0 and returns the first match, or -1 if there is none; ids are compared as
     * full registry keys such as minecraft:coal, so a bare coal never matches.
     */
    public static int slot(String itemId) {
        Inventory inventory = player().getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (BuiltInRegistries.ITEM.getKey(inventory.getItem(slot).getItem()).toString().equals(itemId)) return slot;
        }
        return -1;
    }

    /**
     * Sums every non-empty matching stack, so items split over slots are added together: 64 in one
     * slot and 3 in another give 67; no match gives 0.
     */
    public static int count(String itemId) {
        Inventory inventory = player().getInventory();
        int count = 0;
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty() && BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals(itemId)) count += stack.getCount();
        }
        return count;
    }

    /** Edits a JSON config file under config/velveza/ and reloads it with the command an operator uses. */
    public static List<String> config(String file, Consumer<JsonObject> edit) {
        // Parses the current text (a file that is not a JSON object throws), lets edit change the
        // tree, and writes it back pretty-printed. It returns what the reload printed, which may
        // include error lines.
        Path path = JsonConfigManager.configRoot().resolve(file);
        try {
            String text = Files.readString(path);
            // putIfAbsent keeps the text from before the first edit, so two edits to one file
            // still restore to the starting text; the same call in write() then finds the key
            // already present.
            ORIGINALS.putIfAbsent(path, text);
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            edit.accept(json);
            write(path, GSON.toJson(json));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return run("/velveza reload");
    }

    /**
     * Any file overwritten here is put back by restore(); the file must already exist, because
     * reading its original throws for a missing file.
     */
    public static void write(Path path, String text) {
        try {
            ORIGINALS.putIfAbsent(path, Files.readString(path));
            Files.writeString(path, text);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** Puts back every config file edited so far and reloads. */
    public static void restore() {
        // When nothing was edited there is no reload at all.
        if (ORIGINALS.isEmpty()) return;
        ORIGINALS.forEach((path, text) -> {
            try {
                Files.writeString(path, text);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
        // Cleared before the reload so the next test records its own originals; if any reload line
        // contains error, the test that just ran fails.
        ORIGINALS.clear();
        assertTrue(run("/velveza reload").stream().noneMatch(line -> line.contains("error")));
    }

    /** The lines of logs/velveza-openings.log. */
    public static List<String> openingLog() {
        Path log = FMLPaths.GAMEDIR.get().resolve("logs").resolve("velveza-openings.log");
        try {
            // A log not yet created reads as no lines, so callers can take its size before the
            // first opening.
            return Files.exists(log) ? Files.readAllLines(log) : List.of();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private Play() {
    }

    /** Each test starts from the loaded game with no opening running and an empty inventory; edited configs are put back after. */
    public static final class Session implements BeforeEachCallback, AfterEachCallback {
        @Override
        public void beforeEach(ExtensionContext context) {
            // game() runs first because fresh() needs the player.
            game();
            fresh();
        }

        @Override
        public void afterEach(ExtensionContext context) {
            restore();
        }
    }
}

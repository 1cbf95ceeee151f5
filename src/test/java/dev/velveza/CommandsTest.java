/*
 * Tests the /velveza command tree and config reloading through the Play session harness. It covers
 * giving and opening cases, operator-only access, and how a reload treats an edited config file.
 * Each config check first captures the loaded config objects from JsonConfigManager. It then
 * applies an edit through Play.config or a raw file write. Finally it expects the
 * invalid-configuration error line and an unchanged capture. The parameterized test takes its
 * cases from invalidConfigs, where each argument pairs a path under the config root with a Gson
 * edit.
 */
package dev.velveza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseVariant;
import dev.velveza.config.JsonConfigManager;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** Job 14: the /velveza commands, their permissions, and reload refusing invalid configs. */
@ExtendWith(Play.Session.class)
class CommandsTest {
    /**
     * Snapshot of every loaded object a reload could replace, including coal's chance and loot
     * tables. Comparing two snapshots with List.equals relies on each object's equals, so a
     * refused reload must leave all seven unchanged.
     */
    private static List<Object> configs() {
        return List.of(JsonConfigManager.randomWeights(), JsonConfigManager.gui(), JsonConfigManager.pity(), JsonConfigManager.variants(),
                JsonConfigManager.contracts(), JsonConfigManager.chance(CaseDefinition.COAL), JsonConfigManager.loot(CaseDefinition.COAL));
    }

    @Test
    void giveOpenAndReloadWork() {
        // The first command gives to every player with @a, with count then variant as trailing
        // arguments. The second omits both, and the assertions below expect one iron case from it.
        Play.run("/velveza give @a coal 3 lucky", "/velveza give Player iron");
        // The first give is expected to fill slot 0, so reading that stack's variant checks that
        // the lucky argument was stored on the item.
        assertEquals(CaseVariant.LUCKY, CaseVariant.read(Play.player().getInventory().getItem(0)));
        assertEquals(3, Play.count("velveza:case_coal"));
        assertEquals(1, Play.count("velveza:case_iron"));
        // An unknown case id must come back as a command error line naming it.
        assertTrue(Play.run("/velveza give @s nope").contains("[command error] Unknown case: nope"));
        // 65 is one over a full stack of 64 and must be refused; only the error prefix is checked,
        // not the message.
        assertTrue(Play.run("/velveza give @s coal 65").get(0).startsWith("[command error]"));

        assertTrue(Play.run("/velveza open Player gold").contains("[screen] opened Gold Case"));
        // Clearing the screen keeps the case screen from staying open into the reload steps that
        // follow.
        Minecraft.getInstance().setScreen(null);

        // A valid edit, rareAfter 4, must reload with at least one plain [command] line and become
        // visible through JsonConfigManager.pity().
        assertTrue(Play.config("pity.json", json -> json.addProperty("rareAfter", 4)).stream().anyMatch(line -> line.startsWith("[command] ")));
        assertEquals(4, JsonConfigManager.pity().rareAfter());
        // epicAfter 2 is refused. The asserts after it show that the whole previous pity config is
        // kept: rareAfter stays at the 4 just accepted and epicAfter keeps 30.
        List<String> refused = Play.config("pity.json", json -> json.addProperty("epicAfter", 2));
        assertTrue(refused.contains("[command error] Mystery Cases configuration is invalid"), refused::toString);
        assertEquals(4, JsonConfigManager.pity().rareAfter());
        assertEquals(30, JsonConfigManager.pity().epicAfter());
    }

    @Test
    void onlyOperatorsGiveOpenAndReload() throws CommandSyntaxException {
        // Permission level 0 makes this source a non-operator for the player.
        CommandSourceStack guest = new CommandSourceStack(Play.game().server(), Play.player(), 0);
        for (String command : List.of("velveza give @s coal", "velveza open Player coal", "velveza reload")) {
            // Each operator command must throw rather than run for this source.
            assertThrows(CommandSyntaxException.class, () -> Play.game().server().getCommands().execute(command, guest), command);
        }
        // The contracts command stays open to the same source and returns 1.
        assertEquals(1, Play.game().server().getCommands().execute("velveza contracts", guest));
    }

    /**
     * Each case breaks one rule in one file and leaves the rest valid. The loot-table cases use
     * entries, so every entry of coal.json carries the bad value. One weight case zeroes all
     * random case weights instead of removing a single one.
     */
    static Stream<Arguments> invalidConfigs() {
        return Stream.of(
                invalid("drop_chances.json", json -> json.addProperty("randomActionChance", 0.5)),
                invalid("drop_chances.json", json -> json.addProperty("biomeCheckIntervalTicks", 20)),
                invalid("drop_chances.json", json -> json.getAsJsonObject("thematicCaseChances").addProperty("coal", 1.5)),
                invalid("drop_chances.json", json -> json.getAsJsonObject("randomCaseWeights").remove("basic")),
                invalid("drop_chances.json", json -> json.getAsJsonObject("randomCaseWeights").entrySet().forEach(entry -> entry.setValue(new JsonPrimitive(0)))),
                invalid("gui.json", json -> json.addProperty("width", 100)),
                invalid("gui.json", json -> json.addProperty("animationDurationMs", 100)),
                invalid("gui.json", json -> json.addProperty("visibleSlots", 9)),
                invalid("variants.json", json -> json.addProperty("dropChance", 2.0)),
                invalid("variants.json", json -> json.getAsJsonObject("weights").remove("golden")),
                invalid("contracts.json", json -> json.addProperty("activePerDay", 0)),
                invalid("contracts.json", json -> json.getAsJsonObject("targets").addProperty("fish_items", 0)),
                invalid("loot_tables/coal.json", json -> json.addProperty("caseId", "iron")),
                invalid("loot_tables/coal.json", json -> entries(json, entry -> entry.addProperty("item", "minecraft:no_such_item"))),
                invalid("loot_tables/coal.json", json -> entries(json, entry -> entry.addProperty("weight", 0))),
                invalid("loot_tables/coal.json", json -> entries(json, entry -> entry.addProperty("rarity", "COMMON"))),
                invalid("loot_tables/coal.json", json -> entries(json, entry -> entry.addProperty("maxCount", 0))));
    }

    /**
     * Packs file and edit in the order invalidConfigIsRefusedAndTheLastValidKept declares its
     * parameters.
     */
    private static Arguments invalid(String file, Consumer<JsonObject> edit) {
        return Arguments.of(file, edit);
    }

    /**
     * Applies edit to each object of the table's entries array in place. Gson's getAsJsonArray
     * returns the member itself, so the changes land in the JSON passed on to Play.config.
     */
    private static void entries(JsonObject table, Consumer<JsonObject> edit) {
        JsonArray entries = table.getAsJsonArray("entries");
        for (int index = 0; index < entries.size(); index++) edit.accept(entries.get(index).getAsJsonObject());
    }

    @ParameterizedTest
    @MethodSource("invalidConfigs")
    void invalidConfigIsRefusedAndTheLastValidKept(String file, Consumer<JsonObject> edit) {
        // Captured before the edit so the comparison below detects any partial apply of the bad
        // file.
        List<Object> before = configs();
        List<String> lines = Play.config(file, edit);
        // The supplier builds the failure message only on failure, naming the file and the full
        // output.
        assertTrue(lines.contains("[command error] Mystery Cases configuration is invalid"), () -> file + " " + lines);
        assertEquals(before, configs());
    }

    @Test
    void malformedJsonIsRefused() {
        List<Object> before = configs();
        // The JSON is cut off mid-object so Gson cannot parse it. It is written straight to
        // gui.json, and the reload is then run by hand.
        Play.write(JsonConfigManager.configRoot().resolve("gui.json"), "{ \"width\": ");
        assertTrue(Play.run("/velveza reload").contains("[command error] Mystery Cases configuration is invalid"));
        assertEquals(before, configs());
    }
}

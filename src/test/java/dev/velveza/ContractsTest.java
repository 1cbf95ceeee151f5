/*
 * Tests daily contracts. setUp clears saved case data, turns off random drops and sets every
 * contract target to 1, so one action from ACTIONS completes a contract. The first test drives the
 * player's first active contract through its action twice. It checks that the reward arrives once
 * and that the case screen marks the contract completed. The second test calls
 * DailyContractManager.selectFor directly to check four things: a selection repeats for the same
 * player and day, holds no duplicates, clamps its size, and differs across days and players.
 */
package dev.velveza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonPrimitive;

import dev.velveza.casecore.ContractType;
import dev.velveza.casecore.DailyContractManager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.Game;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 12: three daily contracts per player, progressed by playing, each rewarding a case once. */
@ExtendWith(Play.Session.class)
class ContractsTest {
    /**
     * One scripted action sequence per contract type, enough to finish it when its target is 1.
     * The biome and open-case entries end with waits, giving the biome check and the case opening
     * time to act before progress is counted.
     */
    private static final Map<ContractType, String[]> ACTIONS = Map.of(
            ContractType.BREAK_BLOCKS, new String[]{"break minecraft:dirt"},
            ContractType.KILL_MOBS, new String[]{"kill minecraft:pig"},
            ContractType.VISIT_BIOMES, new String[]{"biome minecraft:desert", "wait 100"},
            ContractType.FISH_ITEMS, new String[]{"fish"},
            ContractType.CRAFT_ITEMS, new String[]{"craft minecraft:bread"},
            ContractType.OPEN_CASES, new String[]{"/velveza open Player coal", "wait 300"});

    @BeforeEach
    void setUp() {
        Play.forgetCaseData();
        // Random drops are off so stray cases from these actions cannot alter the reward count
        // checked below.
        Play.config("features.json", json -> json.addProperty("randomDrops", false));
        Play.config("contracts.json", json -> json.getAsJsonObject("targets").entrySet().forEach(entry -> entry.setValue(new JsonPrimitive(1))));
    }

    /**
     * Counts the chat lines announcing a finished contract.
     */
    private static long completions(List<String> lines) {
        return lines.stream().filter(line -> line.startsWith("[chat] Contract complete")).count();
    }

    @Test
    void contractsAreShownAndCompletingOneGivesItsRewardOnce() {
        List<String> login = Game.lines();
        // The daily contracts message must come before the join line in the login output.
        assertTrue(login.indexOf("[chat] Daily contracts:") < login.indexOf("[game] velveza loaded; Player joined as operator"));
        List<String> shown = Play.run("/velveza contracts");
        // The listing is pinned to exactly four output lines.
        assertEquals(4, shown.size(), shown::toString);

        ContractType contract = DailyContractManager.active(Play.player()).getFirst();
        String reward = "velveza:case_" + contract.rewardCase().id();
        int before = Play.count(reward);
        // Repeating the same action after completion gives no second completion, and the reward
        // item count rises by exactly one.
        assertEquals(1, completions(Play.run(ACTIONS.get(contract))));
        assertEquals(0, completions(Play.run(ACTIONS.get(contract))));
        assertEquals(before + 1, Play.count(reward));

        Play.run("/velveza give @s coal 1");
        // Using the coal case opens the chooser, and its Contracts button shows the list with the
        // finished contract marked.
        List<String> screen = Play.run("use " + Play.slot("velveza:case_coal"), "press Contracts", "screen");
        assertTrue(screen.contains("[screen]   Completed!"), screen::toString);
    }

    @Test
    void selectionIsFixedPerPlayerAndDayAndDiffersBetweenThem() {
        // A UUID built from one fixed byte keeps the selection deterministic; the second selectFor
        // argument is the one varied as the day.
        UUID player = UUID.nameUUIDFromBytes(new byte[]{1});
        List<ContractType> today = DailyContractManager.selectFor(player, 20_000, 3);
        assertEquals(today, DailyContractManager.selectFor(player, 20_000, 3));
        assertEquals(3, new HashSet<>(today).size());
        // A count of 0 still yields one contract and 99 yields every type, so the requested count
        // is clamped to that range.
        assertEquals(1, DailyContractManager.selectFor(player, 20_000, 0).size());
        assertEquals(ContractType.values().length, DailyContractManager.selectFor(player, 20_000, 99).size());
        Set<List<ContractType>> seen = new HashSet<>();
        for (int day = 0; day < 10; day++) seen.add(DailyContractManager.selectFor(player, 20_000 + day, 3));
        for (int other = 2; other < 12; other++) seen.add(DailyContractManager.selectFor(UUID.nameUUIDFromBytes(new byte[]{(byte) other}), 20_000, 3));
        // Ten days and ten other players are added; more than one distinct selection must appear
        // among them.
        assertNotEquals(1, seen.size());
    }
}

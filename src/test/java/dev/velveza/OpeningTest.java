/*
 * Tests case opening end to end. Using a case opens a chooser offering batches of 1, 5 and 10.
 * Batches larger than the held count are inactive, except in creative. Pressing a batch takes the
 * cases at once and shows the roulette. Rewards and opening-log entries arrive only after a wait.
 * Other tests send a batch of 3 through CaseOpeningService and ModNetwork, read the statistics
 * screen, count won cases as received, and check data surviving respawn. setUp clears case data so
 * counters start at zero.
 */
package dev.velveza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseOpeningService;
import dev.velveza.casecore.CaseVariant;
import dev.velveza.casecore.PlayerCaseData;
import dev.velveza.network.ModNetwork;

import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Jobs 8, 9, 11 and 17: choosing how many to open, opening, the stats screen, and data kept through death. */
@ExtendWith(Play.Session.class)
class OpeningTest {
    @BeforeEach
    void setUp() {
        Play.forgetCaseData();
    }

    /**
     * Counts chat lines announcing a reward; one is expected per case delivered.
     */
    private static long rewardLines(List<String> lines) {
        return lines.stream().filter(line -> line.startsWith("[chat]") && line.contains(" reward: ")).count();
    }

    @Test
    void usingACaseOffersOnlyTheBatchesHeld() {
        Play.run("/velveza give @s coal 5");
        List<String> screen = Play.run("use 0", "screen");
        // With five held, Open 1 and Open 5 are offered and Open 10 is inactive.
        assertTrue(screen.contains("[screen]   Available: 5"), screen::toString);
        assertTrue(screen.containsAll(List.of("[screen]   [Open 1]", "[screen]   [Open 5]", "[screen]   [Open 10] (inactive)",
                "[screen]   [Settings]", "[screen]   [Statistics]", "[screen]   [Contracts]")), screen::toString);
        // In creative the screen reports 64 available and Open 10 becomes active, though only five
        // are held.
        List<String> creative = Play.run("close", "gamemode creative", "use 0", "screen");
        assertTrue(creative.contains("[screen]   Available: 64") && creative.contains("[screen]   [Open 10]"), creative::toString);
    }

    @Test
    void openingFiveConsumesRollsShowsTheRouletteThenDelivers() {
        int logged = Play.openingLog().size();
        Play.run("/velveza give @s coal 6", "use 0");
        // Pressing Open 5 takes five of the six at once, leaving one.
        List<String> opening = Play.run("press Open 5", "screen");
        assertEquals(1, Play.count("velveza:case_coal"));
        // The roulette screen lists five rows and no reward line yet.
        assertTrue(opening.contains("[screen] opened Coal Case") && opening.contains("[screen]   #5"), opening::toString);
        assertEquals(0, rewardLines(opening));

        // Using a case again while the batch is still rolling is refused with an action bar
        // message.
        List<String> refused = Play.run("use 0");
        assertTrue(refused.stream().anyMatch(line -> line.startsWith("[action bar]")), refused::toString);

        // After 300 ticks all five rewards are announced and five opening-log lines appended, and
        // the first_case advancement is granted.
        List<String> delivered = Play.run("wait 300");
        assertEquals(5, rewardLines(delivered));
        assertEquals(logged + 5, Play.openingLog().size());
        AdvancementHolder first = Play.game().server().getAdvancements().get(Identifier.fromNamespaceAndPath("velveza", "first_case"));
        assertTrue(Play.player().getAdvancements().isDone(first));

        // A raw request for five while one is held is refused with an action bar message and
        // leaves that case in place.
        ModNetwork.requestBatch(CaseDefinition.COAL, CaseVariant.NORMAL, 5, 100, true);
        List<String> tooFew = Play.run("wait 2");
        assertTrue(tooFew.stream().anyMatch(line -> line.startsWith("[action bar]")), tooFew::toString);
        assertEquals(1, Play.count("velveza:case_coal"));
    }

    @Test
    void onlyBatchesOfOneFiveOrTenAreOpened() {
        Play.run("/velveza give @s coal 3");
        // A batch of 3 is rejected both by openBatch directly and as a network request; after the
        // wait all three cases remain.
        assertFalse(CaseOpeningService.openBatch(Play.player(), CaseDefinition.COAL, CaseVariant.NORMAL, 3, true, 100, true));
        ModNetwork.requestBatch(CaseDefinition.COAL, CaseVariant.NORMAL, 3, 100, true);
        Play.run("wait 300");
        assertEquals(3, Play.count("velveza:case_coal"));
    }

    @Test
    void statsScreenShowsWhatWasReceivedAndOpened() {
        // Five iron cases are opened and one more is given; the chooser is reopened to reach the
        // Statistics button.
        Play.run("/velveza give @s iron 5", "use 0", "press Open 5", "wait 300", "/velveza give @s iron 1", "use 0");
        List<String> stats = Play.run("press Statistics", "screen");
        // Any premium cases held are counted as received along with the six iron cases given.
        int received = 6 + Play.count("velveza:case_premium");
        // Each statistic is a label line followed by its value, so the value is read one line
        // after the label. The per-case opened count sits one line before the case name.
        assertEquals("[screen]   " + received, stats.get(stats.indexOf("[screen]   Cases received") + 1), stats::toString);
        assertEquals("[screen]   5", stats.get(stats.indexOf("[screen]   Cases opened") + 1));
        assertEquals("[screen]   5", stats.get(stats.indexOf("[screen]   Iron Case") - 1));
        assertTrue(stats.containsAll(List.of("[screen]   Best drop", "[screen]   Mythic drops", "[screen]   Average rarity", "[screen]   Best series")));
    }

    @Test
    void casesWonFromACaseCountAsReceived() {
        // Every coal entry now gives exactly two basic cases.
        Play.config("loot_tables/coal.json", json -> json.getAsJsonArray("entries").forEach(entry -> {
            entry.getAsJsonObject().addProperty("item", "velveza:case_basic");
            entry.getAsJsonObject().addProperty("minCount", 2);
            entry.getAsJsonObject().addProperty("maxCount", 2);
        }));
        Play.run("/velveza give @s coal 1", "use 0", "press Open 1", "wait 300");
        // One coal opening yields two basic cases, so received counts the coal case plus both won
        // cases: 1 + 2 = 3.
        assertEquals(2, Play.count("velveza:case_basic"));
        assertEquals(3, PlayerCaseData.snapshot(Play.player()).received());
    }

    @Test
    void caseDataAndPendingRewardsSurviveDeath() {
        // The stone case is opened and the player respawns before its reward is delivered.
        Play.run("/velveza give @s stone 1", "use 0", "press Open 1", "respawn");
        List<String> after = Play.run("wait 300");
        // After the wait the pending reward still arrives, and both the total and the STONE
        // ordinal's opened count read 1.
        assertEquals(1, rewardLines(after));
        assertEquals(1, PlayerCaseData.snapshot(Play.player()).opened());
        assertEquals(1, PlayerCaseData.snapshot(Play.player()).openedByCase().get(CaseDefinition.STONE.ordinal()));
    }
}

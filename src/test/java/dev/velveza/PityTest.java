/*
 * Tests the pity guarantee. setUp clears case data and weights coal's common entries at 10,000,000
 * against 1 for every other entry, so openings come out common unless pity forces better. open
 * runs coal openings through the command, waits for delivery, and reads each rarity from the
 * opening log lines added since it began.
 */
package dev.velveza;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 10: a run of openings without a rare (or better) reward ends in a guaranteed one. */
@ExtendWith(Play.Session.class)
class PityTest {
    @BeforeEach
    void setUp() {
        Play.forgetCaseData();
        // Coal rewards are almost always common: only pity gives anything better.
        Play.config("loot_tables/coal.json", json -> {
            JsonArray entries = json.getAsJsonArray("entries");
            for (int index = 0; index < entries.size(); index++) {
                JsonObject entry = entries.get(index).getAsJsonObject();
                entry.addProperty("weight", entry.get("rarity").getAsString().equals("COMMON") ? 10_000_000 : 1);
            }
        });
    }

    /** Opens the coal case count times, one after another, and answers the rarities rewarded. */
    private static List<String> open(int count) {
        int before = Play.openingLog().size();
        Play.run("repeat " + count + " /velveza open Player coal", "wait 300");
        List<String> log = Play.openingLog();
        // The regex keeps the word after " rarity=" in each new log line; a line without that
        // pattern stays whole.
        return log.subList(before, log.size()).stream().map(line -> line.replaceAll(".* rarity=(\\w+) .*", "$1")).toList();
    }

    @Test
    void tenthOpeningWithoutRareIsAtLeastRare() {
        List<String> rarities = open(10);
        // The first nine openings are common, and the tenth must be neither common nor uncommon.
        assertEquals(List.of("COMMON"), rarities.subList(0, 9).stream().distinct().toList());
        assertEquals(List.of(), List.of(rarities.get(9)).stream().filter(rarity -> rarity.equals("COMMON") || rarity.equals("UNCOMMON")).toList());
    }

    @Test
    void thresholdsComeFromPityJsonAndResetAfterAHit() {
        Play.config("pity.json", json -> json.addProperty("rareAfter", 3));
        // With rareAfter 3 a hit lands on every third opening, so the counter restarts after each
        // guaranteed hit.
        assertEquals(List.of("COMMON", "COMMON", "HIT", "COMMON", "COMMON", "HIT"),
                open(6).stream().map(rarity -> rarity.equals("COMMON") || rarity.equals("UNCOMMON") ? rarity : "HIT").toList());
    }

    @Test
    void disabledPityGuaranteesNothing() {
        Play.config("pity.json", json -> json.addProperty("enabled", false));
        // With pity disabled, twelve openings in a row all stay common.
        assertEquals(List.of("COMMON"), open(12).stream().distinct().toList());
    }
}

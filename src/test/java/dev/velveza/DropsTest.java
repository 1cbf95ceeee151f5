/*
 * Tests case drops from gameplay actions. Most tests first use chance to set a case's thematic
 * chance in drop_chances.json to 1.0, so each qualifying action drops that case. They then run
 * scripted actions and count the cases held. The last test keeps the configured chances and
 * expects random cases from many trades to fall in a broad band.
 */
package dev.velveza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Jobs 2-6: cases dropped by mining, breaking, killing, exploring and other actions. */
@ExtendWith(Play.Session.class)
class DropsTest {
    /**
     * Writes one case's entry in thematicCaseChances; at 1.0 the drop roll is expected to succeed
     * every time.
     */
    private static void chance(String caseId, double chance) {
        Play.config("drop_chances.json", json -> json.getAsJsonObject("thematicCaseChances").addProperty(caseId, chance));
    }

    @Test
    void miningAnOreGivesThatOresCase() {
        chance("gold", 1.0);
        // Nether and deepslate gold ore both count as gold ore and dirt counts for nothing, giving
        // two gold cases.
        Play.run("break minecraft:nether_gold_ore", "break minecraft:deepslate_gold_ore", "break minecraft:dirt");
        assertEquals(2, Play.count("velveza:case_gold"));
    }

    @Test
    void logsNeedAnAxeAndConcretePowderCounts() {
        chance("wood", 1.0);
        chance("concrete", 1.0);
        // With no tool named the oak log gives no wood case. A crimson stem broken with an iron
        // axe does.
        Play.run("break minecraft:oak_log");
        assertEquals(0, Play.count("velveza:case_wood"));
        Play.run("break minecraft:crimson_stem minecraft:iron_axe", "break minecraft:lime_concrete_powder");
        assertEquals(1, Play.count("velveza:case_wood"));
        assertEquals(1, Play.count("velveza:case_concrete"));
    }

    @Test
    void killingAMobGivesItsCase() {
        chance("skeleton", 1.0);
        Play.run("kill minecraft:pig", "kill minecraft:skeleton");
        assertEquals(1, Play.count("velveza:case_skeleton"));
    }

    @Test
    void biomeCheckRollsOnlyOnEnteringANewBiome() {
        // With a 1200-tick interval each wait spans one check.
        Play.config("drop_chances.json", json -> json.addProperty("biomeCheckIntervalTicks", 1200));
        chance("forest", 1.0);
        chance("nether", 1.0);
        // The first check in a new biome drops a forest case.
        Play.run("biome minecraft:birch_forest", "wait 1200");
        assertEquals(1, Play.count("velveza:case_forest"));
        // Another interval in the same biome adds none.
        Play.run("wait 1200");
        assertEquals(1, Play.count("velveza:case_forest"));
        // Entering the nether counts as new and drops its case.
        Play.run("dimension the_nether", "wait 1200", "dimension overworld");
        assertEquals(1, Play.count("velveza:case_nether"));
    }

    @Test
    void everydayActionsSometimesGiveARandomCase() {
        Play.run("repeat 1500 trade");
        int random = 0;
        // Sums the five random case ids.
        for (String id : List.of("basic", "advanced", "premium", "elite", "ultimate")) random += Play.count("velveza:case_" + id);
        // 1500 trades must give at least one but fewer than 60, a loose band around a small
        // per-action chance.
        assertTrue(random > 0 && random < 60, "random cases: " + random);
    }
}

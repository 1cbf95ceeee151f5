/*
 * Checks what each case variant does to openings. Before each test, setUp erases the player's case
 * data and turns pity off. open() runs a batch of /velveza open commands for Player and waits,
 * then reads the rarities from the opening-log lines that batch added. Config edits go through
 * Play.config, and Play.Session puts them back after each test.
 */
package dev.velveza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import dev.velveza.casecore.CaseRarity;
import dev.velveza.casecore.CaseVariant;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Job 7: case variants on dropped and crafted cases, and what each does to the loot. */
@ExtendWith(Play.Session.class)
class VariantsTest {
    @BeforeEach
    void setUp() {
        Play.forgetCaseData();
        Play.config("pity.json", json -> json.addProperty("enabled", false));
    }

    /**
     * Takes only the log lines added since the batch began and maps each to a CaseRarity by the
     * word after " rarity=": a line holding " rarity=EPIC " gives EPIC. A line without that
     * pattern comes back whole from replaceAll, and valueOf then throws. One opening may add more
     * than one line.
     */
    private static List<CaseRarity> open(String caseId, String variant, int count) {
        int before = Play.openingLog().size();
        // The 300-tick wait lets the openings finish writing the log before it is read.
        Play.run("repeat " + count + " /velveza open Player " + caseId + " " + variant, "wait 300");
        List<String> log = Play.openingLog();
        return log.subList(before, log.size()).stream().map(line -> CaseRarity.valueOf(line.replaceAll(".* rarity=(\\w+) .*", "$1"))).toList();
    }

    @Test
    void craftedCaseCarriesItsVariantAndShinyAddsABonusReward() {
        // craftedChance 1.0 gives every crafted case a variant, and zeroing every weight except
        // shiny (1) makes that variant shiny; random drops are switched off so slot 0 is expected
        // to hold the crafted case.
        Play.config("variants.json", json -> {
            json.addProperty("craftedChance", 1.0);
            json.getAsJsonObject("weights").entrySet().forEach(entry -> entry.setValue(new JsonPrimitive(entry.getKey().equals("shiny") ? 1 : 0)));
        });
        Play.config("features.json", json -> json.addProperty("randomDrops", false));
        Play.run("craft velveza:case_basic");
        ItemStack crafted = Play.player().getInventory().getItem(0);
        assertEquals(CaseVariant.SHINY, CaseVariant.read(crafted));
        assertTrue(crafted.hasFoil());
        assertTrue(Play.run("tooltip 0").contains("[tooltip]   Variant: Shiny"));
        // The shiny bonus reward makes one opening write two log lines.
        assertEquals(2, open("coal", "shiny", 1).size());
    }

    @ParameterizedTest
    @CsvSource({"lucky, RARE", "corrupted, UNCOMMON", "golden, LEGENDARY", "prismatic, MYTHIC"})
    void variantsRaiseTheLowestRarity(String variant, CaseRarity minimum) {
        // Both chances at 1.0 make golden always legendary and prismatic always mythic, so each
        // variant in the table has a fixed floor.
        Play.config("variants.json", json -> {
            json.addProperty("goldenLegendaryChance", 1.0);
            json.addProperty("prismaticMythicChance", 1.0);
        });
        List<CaseRarity> rarities = open("coal", variant, 8);
        assertEquals(8, rarities.size());
        // All eight openings must rank at or above the floor given for the variant.
        assertTrue(rarities.stream().allMatch(rarity -> rarity.rank() >= minimum.rank()), rarities::toString);
    }

    @Test
    void prismaticWithoutMythicRollIsStillEpic() {
        // With the mythic roll never succeeding, prismatic openings are still expected to reach
        // EPIC or above.
        Play.config("variants.json", json -> json.addProperty("prismaticMythicChance", 0.0));
        List<CaseRarity> rarities = open("coal", "prismatic", 8);
        assertTrue(rarities.stream().allMatch(rarity -> rarity.rank() >= CaseRarity.EPIC.rank()), rarities::toString);
    }

    @Test
    void goldenChancesShownOnTheRouletteLeaveOutLowerRarities() {
        Play.config("variants.json", json -> json.addProperty("goldenLegendaryChance", 1.0));
        // Opens a golden coal case from its screen and prints the screen after 60 ticks:
        // 170/(170+30) = 85.0% and 30/200 = 15.0%, and either line passes.
        List<String> screen = Play.run("/velveza give @s coal 1 golden", "use 0", "press Open 1", "wait 60", "screen");
        // Coal legendary weights 170 and mythic 30: only these share the chances.
        assertTrue(screen.contains("[screen]   Chance: 85.0%") || screen.contains("[screen]   Chance: 15.0%"), screen::toString);
    }

    @Test
    void enchantedAndCorruptedEnchantWhatThePlainCaseLeavesBare() {
        // Every coal entry becomes a diamond sword with enchantmentLevel 0, so any reward is a
        // bare sword unless the variant enchants it.
        Play.config("loot_tables/coal.json", json -> {
            JsonArray entries = json.getAsJsonArray("entries");
            for (int index = 0; index < entries.size(); index++) {
                JsonObject entry = entries.get(index).getAsJsonObject();
                entry.addProperty("item", "minecraft:diamond_sword");
                entry.addProperty("enchantmentLevel", 0);
            }
        });
        // Each opening's sword is expected in the next slot of the inventory fresh() emptied:
        // normal in 0, enchanted in 1, corrupted in 2.
        open("coal", "normal", 1);
        assertFalse(Play.player().getInventory().getItem(0).isEnchanted());
        open("coal", "enchanted", 1);
        open("coal", "corrupted", 1);
        assertTrue(Play.player().getInventory().getItem(1).isEnchanted());
        assertTrue(Play.player().getInventory().getItem(2).isEnchanted());
    }
}

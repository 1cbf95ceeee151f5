/*
 * Covers the case tooltip, the random loot pool and the value classifier. The tooltip test
 * reweights coal's loot table and reads the tooltip of a given lucky coal case. The pool test
 * reloads configs and checks RandomLootPool draws against LootValueClassifier. The classifier test
 * pins the tier of specific ids, including ids from other namespaces and an empty id.
 */
package dev.velveza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;

import dev.velveza.casecore.CaseRarity;
import dev.velveza.casecore.LootValueClassifier;
import dev.velveza.casecore.RandomLootPool;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Jobs 15 and 16: the tooltip's chances from the loot table, and the random loot pool with its blacklist tag. */
@ExtendWith(Play.Session.class)
class LootTest {
    @Test
    void tooltipShowsVariantRarityHowToGetAndChancesFromTheTable() {
        // The first four entries get weight 5 and every later one 1, which fixes the per-rarity
        // percentages the tooltip is expected to show.
        Play.config("loot_tables/coal.json", json -> {
            JsonArray entries = json.getAsJsonArray("entries");
            for (int index = 0; index < entries.size(); index++) entries.get(index).getAsJsonObject().addProperty("weight", index < 4 ? 5 : 1);
        });
        // The tooltip of slot 0 is read after the give.
        List<String> tooltip = Play.run("/velveza give @s coal 1 lucky", "tooltip 0");
        // The first output line is skipped, and the next two must be the case name, then its
        // variant.
        assertEquals(List.of("[tooltip] Coal Case", "[tooltip]   Variant: Lucky"), tooltip.subList(1, 3));
        assertTrue(tooltip.containsAll(List.of("[tooltip]   Common", "[tooltip]   How to get: Chance when mining coal ore",
                "[tooltip]   Common: 50.0%", "[tooltip]   Uncommon: 10.0%", "[tooltip]   Mythic: 10.0%")), tooltip::toString);
    }

    @Test
    void randomPoolDrawsTheRolledRarityWithoutBlacklistedItems() {
        // A reload runs first, then the draws.
        Play.run("/velveza reload");
        Set<String> drawn = new HashSet<>();
        RandomSource random = RandomSource.create();
        // All 200 mythic draws must be the nether star, so every other mythic item is kept out of
        // the pool.
        for (int draw = 0; draw < 200; draw++) drawn.add(ForgeRegistries.ITEMS.getKey(RandomLootPool.random(random, CaseRarity.MYTHIC)).toString());
        assertEquals(Set.of("minecraft:nether_star"), drawn);
        for (int draw = 0; draw < 50; draw++) {
            String id = ForgeRegistries.ITEMS.getKey(RandomLootPool.random(random, CaseRarity.EPIC)).toString();
            // Each epic draw must classify as epic, so the pool's rarity agrees with the
            // classifier for these items.
            assertEquals(CaseRarity.EPIC, LootValueClassifier.classify(id), id);
        }
    }

    @Test
    void classifierTiersNamedItemsThenNamePatterns() {
        // Listed ids and spawn eggs are tiered first. Other ids fall to name patterns: netherite
        // is legendary, diamond epic, music discs rare and raw ores uncommon. Anything unmatched,
        // even an empty id, is common.
        assertEquals(CaseRarity.MYTHIC, LootValueClassifier.classify("minecraft:mace"));
        assertEquals(CaseRarity.MYTHIC, LootValueClassifier.classify("minecraft:zombie_spawn_egg"));
        assertEquals(CaseRarity.LEGENDARY, LootValueClassifier.classify("velveza:case_wither"));
        assertEquals(CaseRarity.LEGENDARY, LootValueClassifier.classify("othermod:netherite_hammer"));
        assertEquals(CaseRarity.EPIC, LootValueClassifier.classify("minecraft:zombie_head"));
        assertEquals(CaseRarity.EPIC, LootValueClassifier.classify("othermod:diamond_hammer"));
        assertEquals(CaseRarity.RARE, LootValueClassifier.classify("minecraft:tnt"));
        assertEquals(CaseRarity.RARE, LootValueClassifier.classify("minecraft:music_disc_cat"));
        assertEquals(CaseRarity.UNCOMMON, LootValueClassifier.classify("minecraft:obsidian"));
        assertEquals(CaseRarity.UNCOMMON, LootValueClassifier.classify("minecraft:raw_gold"));
        assertEquals(CaseRarity.COMMON, LootValueClassifier.classify("minecraft:dirt"));
        assertEquals(CaseRarity.COMMON, LootValueClassifier.classify(""));
    }
}

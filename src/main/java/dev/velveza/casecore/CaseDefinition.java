/*
 * Fixed catalogue of case types, each pairing a lowercase id with a category, a rarity and a
 * default drop chance. The item registry name and translation key are both derived from the id.
 * byId maps a typed or stored string back to a constant.
 */
package dev.velveza.casecore;

import dev.velveza.VelveZa;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

public enum CaseDefinition {
    /**
     * Drop chances are fractions, so 0.020 means 2%; the RANDOM category entries carry 0.0.
     */
    COAL("coal", CaseCategory.ORE, CaseRarity.COMMON, 0.020D),
    IRON("iron", CaseCategory.ORE, CaseRarity.UNCOMMON, 0.0275D),
    GOLD("gold", CaseCategory.ORE, CaseRarity.RARE, 0.035D),
    DIAMOND("diamond", CaseCategory.ORE, CaseRarity.EPIC, 0.0425D),
    NETHERITE("netherite", CaseCategory.ORE, CaseRarity.LEGENDARY, 0.050D),
    WOOD("wood", CaseCategory.BLOCK, CaseRarity.COMMON, 0.030D),
    STONE("stone", CaseCategory.BLOCK, CaseRarity.COMMON, 0.040D),
    BRICK("brick", CaseCategory.BLOCK, CaseRarity.UNCOMMON, 0.050D),
    CONCRETE("concrete", CaseCategory.BLOCK, CaseRarity.RARE, 0.060D),
    OBSIDIAN("obsidian", CaseCategory.BLOCK, CaseRarity.EPIC, 0.070D),
    ZOMBIE("zombie", CaseCategory.MOB, CaseRarity.COMMON, 0.050D),
    SKELETON("skeleton", CaseCategory.MOB, CaseRarity.UNCOMMON, 0.0625D),
    CREEPER("creeper", CaseCategory.MOB, CaseRarity.RARE, 0.075D),
    ENDERMAN("enderman", CaseCategory.MOB, CaseRarity.EPIC, 0.0875D),
    WITHER("wither", CaseCategory.MOB, CaseRarity.LEGENDARY, 0.100D),
    FOREST("forest", CaseCategory.BIOME, CaseRarity.COMMON, 0.010D),
    DESERT("desert", CaseCategory.BIOME, CaseRarity.UNCOMMON, 0.010D),
    OCEAN("ocean", CaseCategory.BIOME, CaseRarity.RARE, 0.010D),
    NETHER("nether", CaseCategory.BIOME, CaseRarity.LEGENDARY, 0.010D),
    END("end", CaseCategory.BIOME, CaseRarity.MYTHIC, 0.010D),
    BASIC("basic", CaseCategory.RANDOM, CaseRarity.COMMON, 0.0D),
    ADVANCED("advanced", CaseCategory.RANDOM, CaseRarity.UNCOMMON, 0.0D),
    PREMIUM("premium", CaseCategory.RANDOM, CaseRarity.RARE, 0.0D),
    ELITE("elite", CaseCategory.RANDOM, CaseRarity.LEGENDARY, 0.0D),
    ULTIMATE("ultimate", CaseCategory.RANDOM, CaseRarity.MYTHIC, 0.0D);

    private final String id;
    private final CaseCategory category;
    private final CaseRarity rarity;
    private final double defaultDropChance;

    CaseDefinition(String id, CaseCategory category, CaseRarity rarity, double defaultDropChance) {
        this.id = id;
        this.category = category;
        this.rarity = rarity;
        this.defaultDropChance = defaultDropChance;
    }

    public String id() {
        return id;
    }

    public CaseCategory category() {
        return category;
    }

    public CaseRarity rarity() {
        return rarity;
    }

    public double defaultDropChance() {
        return defaultDropChance;
    }

    /**
     * For example, COAL gives "case_coal" here and "item.velveza.case_coal" from translationKey.
     */
    public String itemId() {
        return "case_" + id;
    }

    public String translationKey() {
        return "item." + VelveZa.MOD_ID + "." + itemId();
    }

    public static Optional<CaseDefinition> byId(String id) {
        if (id == null) {
            return Optional.empty();
        }
        // The input is lowercased with Locale.ROOT and every "case_" occurrence is removed, not
        // only a leading one. So "CASE_Coal" and "coal" both resolve to COAL.
        String normalized = id.toLowerCase(Locale.ROOT).replace("case_", "");
        // Ids are distinct, so at most one constant matches; an unknown id yields an empty
        // Optional.
        return Arrays.stream(values()).filter(value -> value.id.equals(normalized)).findFirst();
    }
}

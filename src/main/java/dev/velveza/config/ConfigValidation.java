/*
 * Provides static checks that run on the parsed JSON config records. Each method covers one record
 * and throws IllegalArgumentException at the first bad value, naming the field or key involved. It
 * returns nothing on success, so a caller knows a config is accepted only when no exception is
 * thrown.
 */
package dev.velveza.config;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseRarity;
import dev.velveza.casecore.CaseVariant;
import dev.velveza.casecore.ContractType;

import java.util.List;
import java.util.Map;

public final class ConfigValidation {
    public static void validateCore(DropChancesConfig drops, GuiJsonConfig gui) {
        // Double.isFinite is checked first because NaN fails every comparison, so without it NaN
        // would pass the range test.
        if (!Double.isFinite(drops.randomActionChance()) || drops.randomActionChance() < 0.005D || drops.randomActionChance() > 0.010D) {
            throw new IllegalArgumentException("randomActionChance must remain in [0.005, 0.01]");
        }
        if (drops.biomeCheckIntervalTicks() < 1200 || drops.biomeCheckIntervalTicks() > 72000) {
            throw new IllegalArgumentException("biomeCheckIntervalTicks must remain in [1200, 72000]");
        }
        for (Map.Entry<String, Double> entry : drops.thematicCaseChances().entrySet()) {
            if (!Double.isFinite(entry.getValue()) || entry.getValue() < 0.0D || entry.getValue() > 1.0D) {
                throw new IllegalArgumentException("Invalid chance for " + entry.getKey());
            }
        }
        // Weights are summed in a long so that five large ints cannot overflow unnoticed. For
        // example, 50+30+15+4+1 gives 100, while a total above Integer.MAX_VALUE is rejected.
        long randomWeight = 0L;
        // Only these five ids are required and summed; extra keys in the map are ignored.
        for (String id : List.of("basic", "advanced", "premium", "elite", "ultimate")) {
            Integer weight = drops.randomCaseWeights().get(id);
            if (weight == null || weight < 0) {
                throw new IllegalArgumentException("Invalid random-case weight for " + id);
            }
            randomWeight += weight;
        }
        if (randomWeight <= 0 || randomWeight > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Random-case weights must have a safe positive total");
        }
        if (gui.width() < 320 || gui.width() > 1024 || gui.height() < 200 || gui.height() > 640) {
            throw new IllegalArgumentException("GUI dimensions are outside the supported range");
        }
        if (gui.animationDurationMs() < 6000 || gui.animationDurationMs() > 15000) {
            throw new IllegalArgumentException("animationDurationMs must remain in [6000, 15000]");
        }
        // Total slots must be between 32 and 128, and the visible count must be exactly 7.
        if (gui.totalSlots() < 32 || gui.totalSlots() > 128 || gui.visibleSlots() != 7) {
            throw new IllegalArgumentException("GUI requires 32-128 total slots and exactly 7 visible slots");
        }
    }

    public static void validatePity(PityJsonConfig value) {
        // Thresholds may be equal but never decreasing. For example, 10, 10, 50, 100 passes, while
        // an epic threshold below the rare one fails.
        if (value.rareAfter() < 1 || value.epicAfter() < value.rareAfter()
                || value.legendaryAfter() < value.epicAfter()
                || value.mythicAfter() < value.legendaryAfter()) {
            throw new IllegalArgumentException("Pity thresholds must be positive and ordered");
        }
    }

    public static void validateVariants(VariantsJsonConfig value) {
        if (!Double.isFinite(value.dropChance()) || !Double.isFinite(value.craftedChance())
                || !Double.isFinite(value.goldenLegendaryChance())
                || !Double.isFinite(value.prismaticMythicChance())
                || value.dropChance() < 0.0D || value.dropChance() > 1.0D
                || value.craftedChance() < 0.0D || value.craftedChance() > 1.0D
                || value.goldenLegendaryChance() < 0.0D
                || value.goldenLegendaryChance() > 1.0D
                || value.prismaticMythicChance() < 0.0D
                || value.prismaticMythicChance() > 1.0D) {
            throw new IllegalArgumentException("Variant chances must remain in [0, 1]");
        }
        long total = 0;
        for (CaseVariant variant : CaseVariant.values()) {
            // Only special variants need a weight; the other variants are skipped and contribute
            // nothing to the total.
            if (!variant.isSpecial()) {
                continue;
            }
            Integer weight = value.weights().get(variant.id());
            if (weight == null || weight < 0) {
                throw new IllegalArgumentException("Invalid variant weight for " + variant.id());
            }
            total += weight;
        }
        // A total of 0, meaning all special weights are zero, fails, as does a total too large for
        // an int.
        if (total <= 0 || total > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("At least one case variant must have positive weight");
        }
    }

    public static void validateContracts(ContractsJsonConfig value) {
        // Rejects asking for more active contracts per day than there are contract types.
        if (value.activePerDay() < 1 || value.activePerDay() > ContractType.values().length) {
            throw new IllegalArgumentException("activePerDay is outside the supported range");
        }
        for (ContractType type : ContractType.values()) {
            // Every contract type must have a target of at least 1; keys that match no type are
            // ignored.
            Integer target = value.targets().get(type.id());
            if (target == null || target < 1) {
                throw new IllegalArgumentException("Invalid contract target for " + type.id());
            }
        }
    }

    public static void validateLootShape(CaseDefinition definition, LootTableConfig table) {
        // The table must belong to this exact case id and hold at least one entry.
        if (table == null || !definition.id().equals(table.caseId()) || table.entries().isEmpty()) {
            throw new IllegalArgumentException("Invalid loot table: " + definition.id());
        }
        long totalWeight = 0;
        for (LootEntry entry : table.entries()) {
            // Each entry needs a rarity and a non-blank item. Its min count must be at least 1,
            // its max must not be below its min, its weight must be positive, and its enchantment
            // level must be between 0 and 255.
            if (entry == null || entry.rarity() == null || entry.item() == null || entry.item().isBlank()
                    || entry.minCount() < 1 || entry.maxCount() < entry.minCount()
                    || entry.weight() <= 0
                    || entry.enchantmentLevel() < 0 || entry.enchantmentLevel() > 255) {
                throw new IllegalArgumentException("Invalid loot entry in " + definition.id());
            }
            totalWeight += entry.weight();
        }
        if (totalWeight <= 0 || totalWeight > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Unsafe total loot weight in " + definition.id());
        }
        // Every rarity must appear at least once in the table; a table with no reward of any one
        // rarity is rejected.
        for (CaseRarity rarity : CaseRarity.values()) {
            if (table.entries().stream().noneMatch(entry -> entry.rarity() == rarity)) {
                throw new IllegalArgumentException("Missing " + rarity + " rewards in " + definition.id());
            }
        }
    }

    private ConfigValidation() {
    }
}

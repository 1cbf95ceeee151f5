/*
 * Immutable loot entry whose constructor rejects bad data at load time.
 */
package dev.velveza.config;

import dev.velveza.casecore.CaseRarity;

public record LootEntry(String item, int minCount, int maxCount, CaseRarity rarity, int weight, int enchantmentLevel) {
    public LootEntry {
        if (item == null || item.isBlank()) throw new IllegalArgumentException("Item id cannot be blank");
        if (rarity == null) throw new IllegalArgumentException("Loot rarity cannot be null");
        // Equal bounds are allowed, e.g. 1..1 always gives exactly one item.
        if (minCount < 1 || maxCount < minCount) throw new IllegalArgumentException("Invalid count range");
        if (weight <= 0) throw new IllegalArgumentException("Weight must be positive");
        // The range is 0 to 255 inclusive, so 0 and 255 both pass.
        if (enchantmentLevel < 0 || enchantmentLevel > 255) throw new IllegalArgumentException("Enchantment level must remain in [0, 255]");
    }
}

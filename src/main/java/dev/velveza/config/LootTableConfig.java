/*
 * One case's loot table, holding an immutable, non-empty copy of its entries.
 */
package dev.velveza.config;

import java.util.List;

public record LootTableConfig(String caseId, List<LootEntry> entries) {
    public LootTableConfig {
        if (caseId == null || caseId.isBlank()) throw new IllegalArgumentException("Case id cannot be blank");
        // List.copyOf throws NullPointerException for a null list or null elements.
        entries = List.copyOf(entries);
        if (entries.isEmpty()) throw new IllegalArgumentException("Loot table cannot be empty");
    }

    /**
     * Default tables sum to 10000.
     */
    public int totalWeight() {
        return entries.stream().mapToInt(LootEntry::weight).sum();
    }
}

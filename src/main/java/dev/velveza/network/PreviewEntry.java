/*
 * Describes one displayed item: its id, stack count, rarity and enchanted flag.
 */
package dev.velveza.network;

import dev.velveza.casecore.CaseRarity;

public record PreviewEntry(String itemId, int count, CaseRarity rarity, boolean enchanted) {}

/*
 * Six loot rarity tiers, ordered by a rank from 0 (COMMON) to 5 (MYTHIC). Each tier carries an
 * ARGB color constant, a translation key built from its lowercased constant name, and a matching
 * chat formatting color.
 */
package dev.velveza.casecore;

import java.util.Locale;

import net.minecraft.ChatFormatting;

public enum CaseRarity {
    COMMON(0xFF9E9E9E, 0),
    UNCOMMON(0xFF55FF55, 1),
    RARE(0xFF5599FF, 2),
    EPIC(0xFFAA55FF, 3),
    LEGENDARY(0xFFFF9D35, 4),
    MYTHIC(0xFFFF354D, 5);

    private final int color;
    private final int rank;

    CaseRarity(int color, int rank) {
        this.color = color;
        this.rank = rank;
    }

    public int color() {
        return color;
    }

    public int rank() {
        return rank;
    }

    public String translationKey() {
        // Locale.ROOT keeps the key stable on servers with any default locale, e.g. LEGENDARY
        // gives rarity.velveza.legendary.
        return "rarity.velveza." + name().toLowerCase(Locale.ROOT);
    }

    public ChatFormatting formatting() {
        // The switch expression covers every constant with no default, so a new tier fails to
        // compile until it is given a color here.
        return switch (this) {
            case COMMON -> ChatFormatting.GRAY;
            case UNCOMMON -> ChatFormatting.GREEN;
            case RARE -> ChatFormatting.BLUE;
            case EPIC -> ChatFormatting.LIGHT_PURPLE;
            case LEGENDARY -> ChatFormatting.GOLD;
            case MYTHIC -> ChatFormatting.RED;
        };
    }
}

package dev.velveza.config;

/** Pity settings with one threshold per guaranteed rarity. */
public record PityJsonConfig(boolean enabled, int rareAfter, int epicAfter, int legendaryAfter, int mythicAfter) {}

/*
 * Variant settings whose weights map is copied immutably, rejecting null keys or values.
 */
package dev.velveza.config;

import java.util.Map;

public record VariantsJsonConfig(boolean enabled, double dropChance, double craftedChance, double goldenLegendaryChance, double prismaticMythicChance, Map<String,Integer> weights) { public VariantsJsonConfig { weights = Map.copyOf(weights); } }

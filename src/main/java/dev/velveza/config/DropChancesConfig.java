/*
 * Holds the random and biome drop timing, per-theme chances and random-case weights.
 */
package dev.velveza.config;

import java.util.Map;

public record DropChancesConfig(double randomActionChance,
                                int biomeCheckIntervalTicks,
                                Map<String, Double> thematicCaseChances,
                                Map<String, Integer> randomCaseWeights) {
    public DropChancesConfig {
        // Both maps become unmodifiable copies, so later changes to the source maps are not seen,
        // and any null key or value throws.
        thematicCaseChances = Map.copyOf(thematicCaseChances);
        randomCaseWeights = Map.copyOf(randomCaseWeights);
    }
}

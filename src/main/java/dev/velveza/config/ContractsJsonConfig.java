/*
 * Holds the contract settings: an on/off flag, how many contracts are active per day, and a target
 * per contract id.
 */
package dev.velveza.config;

import java.util.Map;

public record ContractsJsonConfig(boolean enabled, int activePerDay, Map<String, Integer> targets) {
    public ContractsJsonConfig {
        // Map.copyOf makes an unmodifiable copy and throws on a null map, key or value.
        targets = Map.copyOf(targets);
    }
}

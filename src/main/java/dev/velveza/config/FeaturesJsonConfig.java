/*
 * Holds on/off switches for each drop source, the opening log and advancements, read from the JSON
 * config.
 */
package dev.velveza.config;

public record FeaturesJsonConfig(boolean oreDrops,
                                 boolean blockDrops,
                                 boolean mobDrops,
                                 boolean biomeDrops,
                                 boolean randomDrops,
                                 boolean openingLog,
                                 boolean advancements) {
}

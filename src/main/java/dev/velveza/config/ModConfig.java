/*
 * Defines boolean switches for each drop mechanic plus one bounded probability on a shared Forge
 * spec builder. Options must be declared before SPEC is built to be part of it.
 */
package dev.velveza.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Global master switches for the drop mechanics. */
public final class ModConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLE_ORE_DROPS = BUILDER
            .comment("Enable thematic cases from mining ores")
            .define("mechanics.oreDrops", true);
    public static final ForgeConfigSpec.BooleanValue ENABLE_BLOCK_DROPS = BUILDER
            .comment("Enable thematic cases from breaking matching blocks")
            .define("mechanics.blockDrops", true);
    public static final ForgeConfigSpec.BooleanValue ENABLE_MOB_DROPS = BUILDER
            .comment("Enable thematic cases from killing matching mobs")
            .define("mechanics.mobDrops", true);
    /**
     * Five minutes matches the 6000-tick default interval at 20 ticks per second.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_BIOME_DROPS = BUILDER
            .comment("Enable the five-minute new-biome checks")
            .define("mechanics.biomeDrops", true);
    public static final ForgeConfigSpec.BooleanValue ENABLE_RANDOM_DROPS = BUILDER
            .comment("Enable the shared random-case roll for supported player actions")
            .define("mechanics.randomDrops", true);
    /**
     * Forge keeps this within 0.005 to 0.01 (0.5% to 1% per action), with 0.01 as its default.
     */
    public static final ForgeConfigSpec.DoubleValue RANDOM_ACTION_CHANCE = BUILDER
            .comment("Safety ceiling for the JSON random-action probability (0.005-0.01 = 0.5%-1%); JSON defaults to 0.0075")
            .defineInRange("drops.randomActionChance", 0.01D, 0.005D, 0.01D);

    /**
     * Static fields initialise in textual order, so only options declared above this line end up
     * in the built spec.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private ModConfig() {}
}

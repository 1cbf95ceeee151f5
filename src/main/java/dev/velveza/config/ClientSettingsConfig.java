/*
 * Declares the client-side Forge settings for the case-opening screen, effects and sound. All
 * values are defined on one shared builder, and SPEC is built from it last. Static fields
 * initialize in order, so any new setting must be declared above SPEC to be included.
 */
package dev.velveza.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ClientSettingsConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue COMPACT_MODE = BUILDER.comment("Use the compact case-opening interface").define("interface.compactMode", true);
    public static final ForgeConfigSpec.IntValue ANIMATION_SPEED = BUILDER.comment("Roulette animation speed in percent").defineInRange("interface.animationSpeed", 100, 75, 125);
    public static final ForgeConfigSpec.IntValue PARTICLE_INTENSITY = BUILDER.comment("Particle intensity: 0=off, 1=low, 2=normal, 3=high").defineInRange("effects.particleIntensity", 2, 0, 3);
    public static final ForgeConfigSpec.IntValue SOUND_VOLUME = BUILDER.comment("Mystery Cases sound volume in percent").defineInRange("effects.soundVolume", 75, 0, 100);
    public static final ForgeConfigSpec.BooleanValue BLUR = BUILDER.define("interface.blur", true);
    public static final ForgeConfigSpec.BooleanValue CHAT_MESSAGES = BUILDER.define("interface.chatMessages", true);
    public static final ForgeConfigSpec.BooleanValue SHOW_MOVING_NAMES = BUILDER.define("interface.showMovingNames", false);
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Turns the 0–100 percent setting into a multiplier, so the default 75 becomes 0.75 and the
     * result always stays between 0 and 1.
     */
    public static float soundScale() {
        return SOUND_VOLUME.get() / 100.0F;
    }

    /**
     * Writes the current values back through the built spec, so changes made through the setters
     * persist.
     */
    public static void save() {
        SPEC.save();
    }

    private ClientSettingsConfig() {
    }
}

// Stand-in for Minecraft's Biome; the stand-in only needs biome ids.
package net.minecraft.world.level.biome;

public final class Biome {
}

// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names directly (data in standin/blocks.txt).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block COAL_ORE = get("coal_ore");
    public static final Block DEEPSLATE_COAL_ORE = get("deepslate_coal_ore");
    public static final Block IRON_ORE = get("iron_ore");
    public static final Block DEEPSLATE_IRON_ORE = get("deepslate_iron_ore");
    public static final Block GOLD_ORE = get("gold_ore");
    public static final Block DEEPSLATE_GOLD_ORE = get("deepslate_gold_ore");
    public static final Block NETHER_GOLD_ORE = get("nether_gold_ore");
    public static final Block DIAMOND_ORE = get("diamond_ore");
    public static final Block DEEPSLATE_DIAMOND_ORE = get("deepslate_diamond_ore");
    public static final Block ANCIENT_DEBRIS = get("ancient_debris");
    public static final Block STONE = get("stone");
    public static final Block COBBLESTONE = get("cobblestone");
    public static final Block DEEPSLATE = get("deepslate");
    public static final Block BRICKS = get("bricks");
    public static final Block NETHER_BRICKS = get("nether_bricks");
    public static final Block STONE_BRICKS = get("stone_bricks");
    public static final Block OBSIDIAN = get("obsidian");
    public static final Block CRYING_OBSIDIAN = get("crying_obsidian");

    private static Block get(String path) {
        return BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(path));
    }

    private Blocks() {
    }
}

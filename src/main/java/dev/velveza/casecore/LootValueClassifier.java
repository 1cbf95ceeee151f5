/*
 * Maps an item registry id to a CaseRarity. Exact ids in five fixed sets are checked first, from
 * MYTHIC down to UNCOMMON. Any unlisted id falls through to substring rules on the id's path,
 * again tried from the highest tier down, and ends at COMMON.
 */
package dev.velveza.casecore;

import java.util.Set;

public final class LootValueClassifier {
    /**
     * Listing an id in one of these exact-match tiers pins its rarity, because matches here return
     * before the keyword rules, even where a keyword would rank it differently.
     */
    private static final Set<String> MYTHIC = Set.of(
            "minecraft:beacon", "minecraft:dragon_egg", "minecraft:heavy_core", "minecraft:mace",
            "minecraft:nether_star", "velveza:case_end", "velveza:case_ultimate");
    private static final Set<String> LEGENDARY = Set.of(
            "minecraft:conduit", "minecraft:elytra", "minecraft:enchanted_golden_apple", "minecraft:netherite_axe",
            "minecraft:netherite_block", "minecraft:netherite_boots", "minecraft:netherite_chestplate",
            "minecraft:netherite_helmet", "minecraft:netherite_hoe", "minecraft:netherite_ingot",
            "minecraft:netherite_leggings", "minecraft:netherite_pickaxe", "minecraft:netherite_shovel",
            "minecraft:netherite_sword", "minecraft:netherite_upgrade_smithing_template",
            "minecraft:silence_armor_trim_smithing_template", "minecraft:totem_of_undying", "minecraft:trident",
            "velveza:case_nether", "velveza:case_netherite", "velveza:case_wither",
            "velveza:case_elite");
    private static final Set<String> EPIC = Set.of(
            "minecraft:ancient_debris", "minecraft:creeper_head", "minecraft:diamond_axe",
            "minecraft:diamond_block", "minecraft:diamond_boots", "minecraft:diamond_chestplate",
            "minecraft:diamond_helmet", "minecraft:diamond_hoe", "minecraft:diamond_horse_armor",
            "minecraft:diamond_leggings", "minecraft:diamond_pickaxe", "minecraft:diamond_shovel",
            "minecraft:diamond_sword", "minecraft:dragon_head", "minecraft:end_crystal", "minecraft:netherite_scrap",
            "minecraft:piglin_head", "minecraft:player_head", "minecraft:recovery_compass", "minecraft:respawn_anchor",
            "minecraft:skeleton_skull", "minecraft:wither_skeleton_skull", "minecraft:zombie_head",
            "velveza:case_diamond", "velveza:case_enderman", "velveza:case_obsidian");
    private static final Set<String> RARE = Set.of(
            "minecraft:blaze_rod", "minecraft:brewing_stand", "minecraft:diamond", "minecraft:echo_shard",
            "minecraft:emerald", "minecraft:emerald_block", "minecraft:enchanted_book", "minecraft:ender_chest",
            "minecraft:ender_eye", "minecraft:ender_pearl", "minecraft:experience_bottle", "minecraft:gold_block",
            "minecraft:golden_apple", "minecraft:heart_of_the_sea", "minecraft:iron_block", "minecraft:jukebox",
            "minecraft:nautilus_shell", "minecraft:ominous_trial_key", "minecraft:crying_obsidian",
            "minecraft:bee_nest", "minecraft:saddle", "minecraft:shulker_shell", "minecraft:tnt", "minecraft:trial_key",
            "minecraft:wither_rose", "minecraft:music_disc_13", "velveza:case_concrete", "velveza:case_creeper",
            "velveza:case_gold", "velveza:case_key", "velveza:case_ocean", "velveza:case_premium");
    private static final Set<String> UNCOMMON = Set.of(
            "minecraft:amethyst_shard", "minecraft:bow", "minecraft:crossbow", "minecraft:coal_block",
            "minecraft:copper_ingot", "minecraft:firework_rocket", "minecraft:glowstone_dust", "minecraft:gold_ingot",
            "minecraft:honeycomb", "minecraft:iron_ingot", "minecraft:lapis_lazuli", "minecraft:prismarine_crystals",
            "minecraft:obsidian", "minecraft:quartz", "minecraft:redstone", "minecraft:shield", "minecraft:spectral_arrow",
            "minecraft:wind_charge", "velveza:case_brick", "velveza:case_desert", "velveza:case_iron",
            "velveza:case_skeleton", "velveza:case_advanced");

    public static CaseRarity classify(String itemId) {
        // Null or blank ids count as COMMON rather than raising an error.
        if (itemId == null || itemId.isBlank()) return CaseRarity.COMMON;
        if (MYTHIC.contains(itemId)) return CaseRarity.MYTHIC;
        if (LEGENDARY.contains(itemId)) return CaseRarity.LEGENDARY;
        if (EPIC.contains(itemId)) return CaseRarity.EPIC;
        if (RARE.contains(itemId)) return CaseRarity.RARE;
        if (UNCOMMON.contains(itemId)) return CaseRarity.UNCOMMON;

        // Strips the namespace. indexOf gives -1 when there is no colon, so the whole id is kept.
        // For example, minecraft:raw_gold becomes raw_gold, misses every higher keyword, and
        // matches raw_ for UNCOMMON.
        String path = itemId.substring(itemId.indexOf(':') + 1).toLowerCase();
        // Keywords are plain substrings found anywhere in the path, so any id containing spawn_egg
        // is MYTHIC. Tiers are tested from highest to lowest, so the highest matching group wins:
        // diamond_ore contains diamond_ and is EPIC even though it also contains _ore.
        if (containsAny(path, "mythic", "dragon_egg", "heavy_core", "nether_star", "ultimate", "spawn_egg")) {
            return CaseRarity.MYTHIC;
        }
        if (containsAny(path, "legendary", "netherite", "elytra", "totem_of_undying", "trident", "beacon")) {
            return CaseRarity.LEGENDARY;
        }
        if (containsAny(path, "epic", "ancient_debris", "diamond_", "diamond_block", "diamond_sword", "diamond_pickaxe",
                "diamond_axe", "diamond_helmet", "diamond_chestplate", "diamond_leggings", "diamond_boots")) {
            return CaseRarity.EPIC;
        }
        // A path holding diamond without a following underscore, such as raw_diamond, lands at
        // RARE here before its raw_ prefix could make it UNCOMMON.
        if (containsAny(path, "rare", "diamond", "emerald", "enchanted_book", "golden_apple", "heart_of_the_sea",
                "music_disc")) {
            return CaseRarity.RARE;
        }
        // golden_ catches golden tools, armor and similar items; golden_apple was already claimed
        // by RARE above.
        if (containsAny(path, "uncommon", "ingot", "raw_", "_ore", "iron_", "golden_", "copper_", "redstone",
                "lapis", "quartz", "amethyst")) {
            return CaseRarity.UNCOMMON;
        }
        return CaseRarity.COMMON;
    }

    /**
     * Linear scan that returns true at the first needle contained in value.
     */
    private static boolean containsAny(String value, String... needles) {
        for (String needle : needles) {
            if (value.contains(needle)) return true;
        }
        return false;
    }

    private LootValueClassifier() {
    }
}

/*
 * Loads the mod's JSON settings and the loot table for each case from a velveza folder in the
 * Forge config directory, and hands them to the rest of the mod through static getters. bootstrap
 * writes a default file for anything absent and then calls reload. reload parses and validates
 * every file before it assigns any of the shared volatile fields. If loading fails, the last valid
 * values stay, or built-in defaults are installed when nothing was ever loaded. Every getter falls
 * back to a freshly built default while its field is still null.
 */
package dev.velveza.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.velveza.VelveZa;
import dev.velveza.casecore.CaseCategory;
import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseRarity;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public final class JsonConfigManager {
    /**
     * Pretty printing writes the generated default files indented, with one field per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path ROOT = FMLPaths.CONFIGDIR.get().resolve("velveza");
    private static final Path LOOT_ROOT = ROOT.resolve("loot_tables");
    /**
     * Empty until the first successful load. reload checks this emptiness to decide whether
     * defaults must be installed, and loot() builds a default table while it is empty.
     */
    private static volatile Map<CaseDefinition, LootTableConfig> lootTables = Map.of();
    /**
     * These stay null until a load or installFallbacks runs, so each getter below checks for null.
     * They are written only from synchronized methods, and volatile makes each new reference
     * visible to reader threads.
     */
    private static volatile DropChancesConfig dropChances;
    private static volatile GuiJsonConfig gui;
    private static volatile FeaturesJsonConfig features;
    private static volatile PityJsonConfig pity;
    private static volatile VariantsJsonConfig variants;
    private static volatile ContractsJsonConfig contracts;

    private JsonConfigManager() {}

    /**
     * Existing files are never overwritten, so edited settings survive restarts and only missing
     * files get defaults. Unlike reload, any failure here, including the IllegalStateException
     * that reload throws, ends with every value replaced by defaults instead of kept.
     */
    public static synchronized void bootstrap() {
        try {
            Files.createDirectories(LOOT_ROOT);
            writeIfMissing(ROOT.resolve("drop_chances.json"), defaultDropChances());
            writeIfMissing(ROOT.resolve("gui.json"), defaultGui());
            writeIfMissing(ROOT.resolve("features.json"), defaultFeatures());
            writeIfMissing(ROOT.resolve("pity.json"), defaultPity());
            writeIfMissing(ROOT.resolve("variants.json"), defaultVariants());
            writeIfMissing(ROOT.resolve("contracts.json"), defaultContracts());
            for (CaseDefinition definition : CaseDefinition.values()) {
                writeIfMissing(LOOT_ROOT.resolve(definition.id() + ".json"), defaultLoot(definition));
            }
            reload();
        } catch (IOException | RuntimeException exception) {
            VelveZa.LOGGER.error("Unable to bootstrap Mystery Cases JSON configuration", exception);
            installFallbacks();
        }
    }

    public static synchronized void reload() {
        try {
            // Everything is read into locals first, so a parse or validation error in any file
            // leaves all current values untouched.
            DropChancesConfig newDrops = read(ROOT.resolve("drop_chances.json"), DropChancesConfig.class);
            GuiJsonConfig newGui = read(ROOT.resolve("gui.json"), GuiJsonConfig.class);
            FeaturesJsonConfig newFeatures = read(ROOT.resolve("features.json"), FeaturesJsonConfig.class);
            PityJsonConfig newPity = read(ROOT.resolve("pity.json"), PityJsonConfig.class);
            VariantsJsonConfig newVariants = read(ROOT.resolve("variants.json"), VariantsJsonConfig.class);
            ContractsJsonConfig newContracts = read(ROOT.resolve("contracts.json"), ContractsJsonConfig.class);
            validate(newDrops, newGui); validatePity(newPity); validateVariants(newVariants); validateContracts(newContracts);
            Map<CaseDefinition, LootTableConfig> tables = new EnumMap<>(CaseDefinition.class);
            // Every case needs its own readable, valid table. A single missing file makes
            // newBufferedReader throw and aborts the whole reload.
            for (CaseDefinition definition : CaseDefinition.values()) {
                LootTableConfig table = read(LOOT_ROOT.resolve(definition.id() + ".json"), LootTableConfig.class);
                validateLootTable(definition, table); tables.put(definition, table);
            }
            // Reached only after all reads and checks have passed. lootTables becomes an immutable
            // copy that callers cannot change.
            dropChances = newDrops; gui = newGui; features = newFeatures; pity = newPity; variants = newVariants; contracts = newContracts; lootTables = Map.copyOf(tables);
            VelveZa.LOGGER.info("Loaded {} Mystery Cases loot tables from {}", tables.size(), ROOT);
        } catch (IOException | RuntimeException exception) {
            // Preserve last-valid values while surfacing invalid data to the caller.
            VelveZa.LOGGER.error("Configuration reload failed; keeping last valid values", exception);
            // Nothing valid was ever loaded, so defaults are installed before the rethrow. The
            // caller gets the exception in both cases.
            if (lootTables.isEmpty()) installFallbacks();
            throw new IllegalStateException("Mystery Cases configuration is invalid", exception);
        }
    }

    /**
     * Replaces every setting and all loot tables with the built-in defaults, discarding whatever
     * was loaded before.
     */
    private static void installFallbacks() {
        Map<CaseDefinition, LootTableConfig> tables = new EnumMap<>(CaseDefinition.class);
        for (CaseDefinition definition : CaseDefinition.values()) tables.put(definition, defaultLoot(definition));
        lootTables = Map.copyOf(tables); dropChances = defaultDropChances(); gui = defaultGui(); features = defaultFeatures(); pity = defaultPity(); variants = defaultVariants(); contracts = defaultContracts();
    }

    /**
     * Before any load, get returns null, so a new default table is built on every call until
     * tables are loaded.
     */
    public static LootTableConfig loot(CaseDefinition definition) { LootTableConfig value = lootTables.get(definition); return value != null ? value : defaultLoot(definition); }
    /**
     * Random-category ids are absent from the default chance map, so they resolve to their
     * definition's own default unless the JSON adds them.
     */
    public static double chance(CaseDefinition definition) { if (dropChances == null) return definition.defaultDropChance(); return dropChances.thematicCaseChances().getOrDefault(definition.id(), definition.defaultDropChance()); }
    public static double randomActionChance() { return dropChances == null ? 0.0075D : dropChances.randomActionChance(); }
    /**
     * 6000 ticks is 6000 / 20 = 300 seconds, or five minutes at 20 ticks per second.
     */
    public static int biomeIntervalTicks() { return dropChances == null ? 6000 : dropChances.biomeCheckIntervalTicks(); }
    public static Map<String, Integer> randomWeights() { return dropChances == null ? defaultDropChances().randomCaseWeights() : dropChances.randomCaseWeights(); }
    public static GuiJsonConfig gui() { return gui == null ? defaultGui() : gui; }
    public static FeaturesJsonConfig features() { return features == null ? defaultFeatures() : features; }
    public static PityJsonConfig pity() { return pity == null ? defaultPity() : pity; }
    public static VariantsJsonConfig variants() { return variants == null ? defaultVariants() : variants; }
    public static ContractsJsonConfig contracts() { return contracts == null ? defaultContracts() : contracts; }
    public static Path configRoot() { return ROOT; }

    static void validate(DropChancesConfig drops, GuiJsonConfig guiConfig) {
        ConfigValidation.validateCore(drops, guiConfig);
    }

    private static void validatePity(PityJsonConfig value) { ConfigValidation.validatePity(value); }

    private static void validateVariants(VariantsJsonConfig value) { ConfigValidation.validateVariants(value); }

    private static void validateContracts(ContractsJsonConfig value) { ConfigValidation.validateContracts(value); }

    /**
     * Needs a filled item registry, because every id except the velveza:random_any placeholder
     * must name a registered item.
     */
    static void validateLootTable(CaseDefinition definition, LootTableConfig table) {
        ConfigValidation.validateLootShape(definition, table);
        for (LootEntry entry : table.entries()) {
            if ("velveza:random_any".equals(entry.item())) continue;
            // tryParse returns null for a malformed id, and that is reported the same way as an
            // unregistered one.
            Identifier id = Identifier.tryParse(entry.item());
            if (id == null || !ForgeRegistries.ITEMS.containsKey(id)) throw new IllegalArgumentException("Unknown loot item " + entry.item() + " in " + definition.id());
        }
    }

    private static <T> T read(Path path, Class<T> type) throws IOException {
        // Gson returns null for an empty or whitespace-only file. That is turned into an error, so
        // a load never sets a config field to null.
        try (Reader reader = Files.newBufferedReader(path)) { T value = GSON.fromJson(reader, type); if (value == null) throw new IllegalArgumentException("Empty JSON file: " + path); return value; }
    }

    private static void writeIfMissing(Path path, Object value) throws IOException {
        if (Files.exists(path)) return;
        Files.createDirectories(path.getParent());
        // The content goes to a .tmp sibling and is then moved into place, so a crash mid-write
        // leaves no half-written file under the real name.
        Path temporary = path.resolveSibling(path.getFileName() + ".tmp");
        try (Writer writer = Files.newBufferedWriter(temporary)) { GSON.toJson(value, writer); }
        // If the atomic move fails for any reason, a plain replacing move is tried. A leftover
        // .tmp from an earlier attempt is simply truncated by newBufferedWriter.
        try { Files.move(temporary, path, StandardCopyOption.ATOMIC_MOVE); }
        catch (IOException ignored) { Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING); }
    }

    public static DropChancesConfig defaultDropChances() {
        Map<String, Double> chances = new LinkedHashMap<>();
        // Only non-random cases get a per-case chance. The random-category ids appear only as keys
        // of the weight map.
        for (CaseDefinition definition : CaseDefinition.values()) if (definition.category() != CaseCategory.RANDOM) chances.put(definition.id(), definition.defaultDropChance());
        // Random weights total 50+27+14+7+2 = 100, so each one reads as a percent, e.g. basic is
        // 50%.
        return new DropChancesConfig(0.0075D, 6000, chances, new LinkedHashMap<>(Map.of("basic",50,"advanced",27,"premium",14,"elite",7,"ultimate",2)));
    }

    public static GuiJsonConfig defaultGui() { return new GuiJsonConfig(600, 360, 8000, 64, 7, true, true, true); }

    public static FeaturesJsonConfig defaultFeatures() { return new FeaturesJsonConfig(true,true,true,true,true,true,true); }

    /**
     * Thresholds rise with rarity in the record's field order: 10 for rare, 30 for epic, 75 for
     * legendary, 150 for mythic.
     */
    public static PityJsonConfig defaultPity() { return new PityJsonConfig(true, 10, 30, 75, 150); }

    public static VariantsJsonConfig defaultVariants() {
        // Variant weights also total 100 (32+24+20+12+8+4), e.g. prismatic is 4%.
        return new VariantsJsonConfig(true, 0.045D, 0.020D, 0.25D, 0.10D, new LinkedHashMap<>(Map.of("shiny", 32, "lucky", 24, "enchanted", 20, "corrupted", 12, "golden", 8, "prismatic", 4)));
    }

    public static ContractsJsonConfig defaultContracts() {
        return new ContractsJsonConfig(true, 3, new LinkedHashMap<>(Map.of("break_blocks", 100, "kill_mobs", 25, "visit_biomes", 3, "fish_items", 10, "craft_items", 32, "open_cases", 5)));
    }

    /**
     * Builds one tier per rarity from the case's themed item plus three generic items, all sharing
     * that rarity's count range and enchantment level.
     */
    public static LootTableConfig defaultLoot(CaseDefinition definition) {
        if (definition.category() == CaseCategory.RANDOM) return randomRegistryLoot(definition);
        String[] themed = themedItems(definition);
        String[][] generic = {{"minecraft:bread","minecraft:torch","minecraft:leather"},{"minecraft:copper_ingot","minecraft:redstone","minecraft:iron_ingot"},{"minecraft:emerald","minecraft:ender_pearl","minecraft:blaze_rod"},{"minecraft:diamond_pickaxe","minecraft:diamond_chestplate","minecraft:diamond_sword"},{"minecraft:netherite_sword","minecraft:totem_of_undying","minecraft:netherite_upgrade_smithing_template"},{"minecraft:mace","minecraft:beacon","velveza:case_end"}};
        // Rows in the tables below are indexed by rarity ordinal, so CaseRarity must not have more
        // than six constants or the lookups go out of bounds.
        CaseRarity[] rarities = CaseRarity.values();
        // Each row sums to the random pool's weight for its rarity, e.g. 1400+1400+1350+1350 =
        // 5500 for common. The total is 10000, which makes common 55% and mythic (8+8+7+7 = 30)
        // 0.3%.
        int[][] weights = {{1400,1400,1350,1350},{700,700,650,650},{300,300,300,300},{100,100,100,100},{43,43,42,42},{8,8,7,7}};
        // Pairs of min and max counts per rarity, e.g. common drops stacks of 4 to 16.
        int[][] counts = {{4,16},{2,8},{1,4},{1,1},{1,2},{1,1}};
        int[] levels = {0,5,12,25,40,60};
        List<LootEntry> entries = new ArrayList<>();
        for (int rarityIndex = 0; rarityIndex < rarities.length; rarityIndex++) {
            // Slot 0 is the themed item, so it takes the first weight in the row, e.g. 1400 for
            // common.
            String[] candidates = {themed[rarityIndex], generic[rarityIndex][0], generic[rarityIndex][1], generic[rarityIndex][2]};
            for (int itemIndex = 0; itemIndex < candidates.length; itemIndex++) entries.add(new LootEntry(candidates[itemIndex], counts[rarityIndex][0], counts[rarityIndex][1], rarities[rarityIndex], weights[rarityIndex][itemIndex], levels[rarityIndex]));
        }
        return new LootTableConfig(definition.id(), entries);
    }

    private static LootTableConfig randomRegistryLoot(CaseDefinition definition) {
        // The bonus raises every tier's enchantment level, e.g. the ULTIMATE mythic tier gets 60 +
        // 24 = 84, still inside LootEntry's 0–255 limit. Any other case gets 0.
        int bonus = switch (definition) { case BASIC -> 0; case ADVANCED -> 4; case PREMIUM -> 9; case ELITE -> 16; case ULTIMATE -> 24; default -> 0; };
        List<LootEntry> entries = new ArrayList<>();
        // validateLootTable skips the registry check for velveza:random_any. The six weights total
        // 10000, the same as the themed tables.
        entries.add(new LootEntry("velveza:random_any", 1, 16, CaseRarity.COMMON, 5500, 4 + bonus));
        entries.add(new LootEntry("velveza:random_any", 1, 12, CaseRarity.UNCOMMON, 2700, 10 + bonus));
        entries.add(new LootEntry("velveza:random_any", 1, 8, CaseRarity.RARE, 1200, 18 + bonus));
        entries.add(new LootEntry("velveza:random_any", 1, 4, CaseRarity.EPIC, 400, 30 + bonus));
        entries.add(new LootEntry("velveza:random_any", 1, 2, CaseRarity.LEGENDARY, 170, 45 + bonus));
        entries.add(new LootEntry("velveza:random_any", 1, 1, CaseRarity.MYTHIC, 30, 60 + bonus));
        return new LootTableConfig(definition.id(), entries);
    }

    private static String[] themedItems(CaseDefinition d) {
        return switch (d) {
            // defaultLoot sends RANDOM-category cases to randomRegistryLoot before it calls this,
            // so these constants land here only if their category is something else.
            case BASIC, ADVANCED, PREMIUM, ELITE, ULTIMATE -> throw new IllegalArgumentException("Random cases use the registry loot pool");
            case COAL -> array("minecraft:coal","minecraft:coal_block","minecraft:iron_pickaxe","minecraft:diamond_shovel","minecraft:netherite_pickaxe","velveza:case_ultimate");
            case IRON -> array("minecraft:stone","minecraft:raw_iron","minecraft:iron_block","minecraft:diamond_helmet","minecraft:netherite_chestplate","velveza:case_ultimate");
            case GOLD -> array("minecraft:gold_nugget","minecraft:gold_ingot","minecraft:golden_apple","minecraft:diamond_horse_armor","minecraft:enchanted_golden_apple","velveza:case_ultimate");
            case DIAMOND -> array("minecraft:deepslate","minecraft:lapis_lazuli","minecraft:diamond","minecraft:diamond_block","minecraft:netherite_ingot","velveza:case_ultimate");
            case NETHERITE -> array("minecraft:blackstone","minecraft:gold_ingot","minecraft:diamond","minecraft:ancient_debris","minecraft:netherite_ingot","velveza:case_ultimate");
            case WOOD -> array("minecraft:oak_log","minecraft:honeycomb","minecraft:iron_axe","minecraft:diamond_axe","minecraft:netherite_axe","velveza:case_ultimate");
            case STONE -> array("minecraft:cobblestone","minecraft:amethyst_shard","minecraft:iron_pickaxe","minecraft:diamond_shovel","minecraft:netherite_pickaxe","minecraft:heavy_core");
            case BRICK -> array("minecraft:brick","minecraft:bricks","minecraft:iron_pickaxe","minecraft:diamond_hoe","minecraft:netherite_pickaxe","velveza:case_ultimate");
            case CONCRETE -> array("minecraft:white_concrete_powder","minecraft:cyan_concrete","minecraft:diamond","minecraft:diamond_block","minecraft:netherite_pickaxe","velveza:case_ultimate");
            case OBSIDIAN -> array("minecraft:netherrack","minecraft:obsidian","minecraft:crying_obsidian","minecraft:respawn_anchor","minecraft:netherite_ingot","velveza:case_ultimate");
            case ZOMBIE -> array("minecraft:rotten_flesh","minecraft:golden_carrot","minecraft:iron_sword","minecraft:zombie_head","minecraft:netherite_ingot","velveza:case_ultimate");
            case SKELETON -> array("minecraft:bone","minecraft:bow","minecraft:music_disc_13","minecraft:skeleton_skull","minecraft:netherite_helmet","velveza:case_ultimate");
            case CREEPER -> array("minecraft:gunpowder","minecraft:firework_rocket","minecraft:tnt","minecraft:creeper_head","minecraft:elytra","velveza:case_ultimate");
            case ENDERMAN -> array("minecraft:chorus_fruit","minecraft:ender_pearl","minecraft:ender_eye","minecraft:end_crystal","minecraft:elytra","minecraft:dragon_egg");
            case WITHER -> array("minecraft:soul_sand","minecraft:bone","minecraft:wither_rose","minecraft:wither_skeleton_skull","minecraft:netherite_chestplate","minecraft:nether_star");
            case FOREST -> array("minecraft:oak_sapling","minecraft:honeycomb","minecraft:bee_nest","minecraft:diamond_axe","minecraft:netherite_axe","velveza:case_ultimate");
            case DESERT -> array("minecraft:sand","minecraft:gold_ingot","minecraft:golden_apple","minecraft:diamond_horse_armor","minecraft:enchanted_golden_apple","velveza:case_ultimate");
            case OCEAN -> array("minecraft:prismarine_shard","minecraft:prismarine_crystals","minecraft:heart_of_the_sea","minecraft:diamond_helmet","minecraft:trident","velveza:case_ultimate");
            case NETHER -> array("minecraft:netherrack","minecraft:quartz","minecraft:diamond","minecraft:ancient_debris","minecraft:netherite_ingot","velveza:case_ultimate");
            case END -> array("minecraft:end_stone","minecraft:chorus_fruit","minecraft:shulker_shell","minecraft:end_crystal","minecraft:elytra","minecraft:dragon_egg");
        };
    }
    /**
     * The argument order fixes the rarity order that defaultLoot indexes, with common first.
     */
    private static String[] array(String common,String uncommon,String rare,String epic,String legendary,String mythic){return new String[]{common,uncommon,rare,epic,legendary,mythic};}
}

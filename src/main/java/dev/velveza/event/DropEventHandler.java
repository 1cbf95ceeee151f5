/*
 * Server-side Forge listeners that turn player activity into daily contract progress and chances
 * to receive cases. `register` attaches each handler to its event's bus. Block breaks, kills,
 * fishing, trades, crafting, chest or shulker opens, some vanilla advancements and dimension
 * changes each call `randomAction`, which rolls a clamped chance and picks a tier by configured
 * weights. Thematic drops map a block, mob or biome to a `CaseDefinition` and roll that
 * definition's own chance in `tryThematic`. Both paths end in `give`, and the tick handler keeps
 * the last checked biome in persistent data so biome cases roll only after the biome changes.
 */
package dev.velveza.event;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseGrantService;
import dev.velveza.casecore.ContractType;
import dev.velveza.casecore.DailyContractManager;
import dev.velveza.casecore.PlayerCaseData;
import dev.velveza.config.JsonConfigManager;
import dev.velveza.config.ModConfig;
import dev.velveza.registry.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.event.level.BlockEvent;

public final class DropEventHandler {
    /**
     * Key in the player's persistent data holding the biome id seen at the previous biome-drop
     * check; it starts empty, so the first check always counts as a change.
     */
    private static final String LAST_BIOME = "VelveZaLastBiome";

    private DropEventHandler() {}

    public static void register() {
        BlockEvent.BreakEvent.BUS.addListener(DropEventHandler::onBlockBreak);
        LivingDeathEvent.BUS.addListener(DropEventHandler::onLivingDeath);
        // Fishing counts the number of drops, but at least 1 even if the drop list is empty;
        // `randomAction` runs outside the null check because it returns early on a null player.
        ItemFishedEvent.BUS.addListener(event -> { ServerPlayer player = server(event.getEntity()); if (player != null) DailyContractManager.progress(player, ContractType.FISH_ITEMS, Math.max(1, event.getDrops().size())); randomAction(player); });
        TradeWithVillagerEvent.BUS.addListener(event -> randomAction(server(event.getEntity())));
        PlayerEvent.ItemCraftedEvent.BUS.addListener(DropEventHandler::onItemCrafted);
        PlayerContainerEvent.Open.BUS.addListener(DropEventHandler::onContainerOpen);
        AdvancementEvent.AdvancementEarnEvent.BUS.addListener(DropEventHandler::onAdvancement);
        PlayerEvent.PlayerChangedDimensionEvent.BUS.addListener(event -> randomAction(server(event.getEntity())));
        TickEvent.PlayerTickEvent.Post.BUS.addListener(DropEventHandler::onPlayerTick);
    }

    private static void onBlockBreak(BlockEvent.BreakEvent event) {
        ServerPlayer player = server(event.getPlayer());
        // Denied breaks give nothing, not even contract progress; progress is counted before any
        // drop toggle is checked.
        if (player == null || event.getResult().isDenied()) return;
        BlockState state = event.getState();
        DailyContractManager.progress(player, ContractType.BREAK_BLOCKS, 1);
        // Every drop category needs both the `ModConfig` toggle and the JSON feature flag; ore and
        // block cases are looked up and rolled independently.
        if (ModConfig.ENABLE_ORE_DROPS.get() && JsonConfigManager.features().oreDrops()) {
            CaseDefinition ore = oreCase(state);
            if (ore != null) tryThematic(player, ore);
        }
        if (ModConfig.ENABLE_BLOCK_DROPS.get() && JsonConfigManager.features().blockDrops()) {
            CaseDefinition block = blockCase(state, player.getMainHandItem());
            if (block != null) tryThematic(player, block);
        }
        randomAction(player);
    }

    private static void onLivingDeath(LivingDeathEvent event) {
        // Only kills whose causing entity is a server player count, so a player's arrow counts but
        // a kill with no attacker does not.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        DailyContractManager.progress(player, ContractType.KILL_MOBS, 1);
        if (ModConfig.ENABLE_MOB_DROPS.get() && JsonConfigManager.features().mobDrops()) {
            CaseDefinition mob = null;
            // The first matching `instanceof` wins, and subclasses count as their parent, so
            // Zombie subclasses roll the `ZOMBIE` case and any `AbstractSkeleton` subtype rolls
            // `SKELETON`.
            if (event.getEntity() instanceof WitherBoss) mob = CaseDefinition.WITHER;
            else if (event.getEntity() instanceof EnderMan) mob = CaseDefinition.ENDERMAN;
            else if (event.getEntity() instanceof Creeper) mob = CaseDefinition.CREEPER;
            else if (event.getEntity() instanceof AbstractSkeleton) mob = CaseDefinition.SKELETON;
            else if (event.getEntity() instanceof Zombie) mob = CaseDefinition.ZOMBIE;
            if (mob != null) tryThematic(player, mob);
        }
        randomAction(player);
    }

    private static void onContainerOpen(PlayerContainerEvent.Open event) {
        // Only chest and shulker box menus roll; other container menus are ignored.
        if (event.getContainer() instanceof ChestMenu || event.getContainer() instanceof ShulkerBoxMenu) randomAction(server(event.getEntity()));
    }

    private static void onAdvancement(AdvancementEvent.AdvancementEarnEvent event) {
        Identifier id = event.getAdvancement().id();
        // Only vanilla advancements under these three paths qualify:
        // `minecraft:nether/find_fortress` rolls, but `minecraft:story/mine_stone` and any
        // `recipes/` entry do not.
        if ("minecraft".equals(id.getNamespace()) && (id.getPath().startsWith("adventure/") || id.getPath().startsWith("nether/") || id.getPath().startsWith("end/"))) randomAction(server(event.getEntity()));
    }

    private static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ServerPlayer player = server(event.getEntity());
        // Called before the null check since `randomAction` handles a null player itself.
        randomAction(player);
        if (player == null) return;
        // Crafting progress uses the crafted stack size, at least 1.
        DailyContractManager.progress(player, ContractType.CRAFT_ITEMS, Math.max(1, event.getCrafting().getCount()));
        // Crafting an item that maps to a case definition is recorded as receiving that many
        // cases.
        ModItems.caseDefinition(event.getCrafting().getItem()).ifPresent(ignored -> PlayerCaseData.recordReceived(player, event.getCrafting().getCount()));
    }

    private static void onPlayerTick(TickEvent.PlayerTickEvent.Post event) {
        ServerPlayer player = server(event.player());
        if (player == null) return;
        // Per-player UUID offset spreads the periodic checks across different ticks.
        if (Math.floorMod(player.tickCount + player.getUUID().hashCode(), 100) == 0) {
            // The biome is turned into its registry id string, or "unknown" when the holder has no
            // key.
            String contractBiome = player.level().getBiome(BlockPos.containing(player.position())).unwrapKey().map(key -> key.identifier().toString()).orElse("unknown");
            DailyContractManager.visitBiome(player, contractBiome);
        }
        if (!ModConfig.ENABLE_BIOME_DROPS.get() || !JsonConfigManager.features().biomeDrops()) return;
        int interval = JsonConfigManager.biomeIntervalTicks();
        // `floorMod` keeps the offset non-negative even for negative hash codes. With an interval
        // of 200 and a hash of -7, the offset is 193, so this player is checked whenever
        // `tickCount` % 200 == 193.
        int offset = Math.floorMod(player.getUUID().hashCode(), interval);
        if (Math.floorMod(player.tickCount, interval) != offset) return;
        String biome = player.level().getBiome(BlockPos.containing(player.position())).unwrapKey().map(key -> key.identifier().toString()).orElse("unknown");
        String previous = player.getPersistentData().getStringOr(LAST_BIOME, "");
        player.getPersistentData().putString(LAST_BIOME, biome);
        // Only roll when the player has entered a different biome since the last check.
        if (biome.equals(previous)) return;
        CaseDefinition definition = biomeCase(player, biome);
        if (definition != null) tryThematic(player, definition);
    }

    private static CaseDefinition biomeCase(ServerPlayer player, String biome) {
        // The dimension decides before the biome name, so every Nether or End biome gives those
        // cases.
        if (player.level().dimension() == Level.NETHER) return CaseDefinition.NETHER;
        if (player.level().dimension() == Level.END) return CaseDefinition.END;
        // Drops the namespace; with no colon, `indexOf` gives -1 and the whole string is used. For
        // example, `minecraft:frozen_river` gives OCEAN, `minecraft:eroded_badlands` gives DESERT
        // and `minecraft:old_growth_pine_taiga` gives FOREST.
        String path = biome.substring(biome.indexOf(':') + 1);
        if (path.contains("desert") || path.contains("badlands")) return CaseDefinition.DESERT;
        if (path.contains("ocean") || path.contains("beach") || path.contains("river")) return CaseDefinition.OCEAN;
        if (path.contains("forest") || path.contains("taiga") || path.contains("grove")) return CaseDefinition.FOREST;
        return null;
    }

    private static CaseDefinition oreCase(BlockState state) {
        if (state.is(Blocks.COAL_ORE) || state.is(Blocks.DEEPSLATE_COAL_ORE)) return CaseDefinition.COAL;
        if (state.is(Blocks.IRON_ORE) || state.is(Blocks.DEEPSLATE_IRON_ORE)) return CaseDefinition.IRON;
        if (state.is(Blocks.GOLD_ORE) || state.is(Blocks.DEEPSLATE_GOLD_ORE) || state.is(Blocks.NETHER_GOLD_ORE)) return CaseDefinition.GOLD;
        if (state.is(Blocks.DIAMOND_ORE) || state.is(Blocks.DEEPSLATE_DIAMOND_ORE)) return CaseDefinition.DIAMOND;
        if (state.is(Blocks.ANCIENT_DEBRIS)) return CaseDefinition.NETHERITE;
        return null;
    }

    private static CaseDefinition blockCase(BlockState state, ItemStack tool) {
        // Logs count only when the held item can do axe digging, so breaking logs by hand gives no
        // wood case.
        if (state.is(BlockTags.LOGS) && tool.canPerformAction(ToolActions.AXE_DIG)) return CaseDefinition.WOOD;
        if (state.is(Blocks.STONE) || state.is(Blocks.COBBLESTONE) || state.is(Blocks.DEEPSLATE)) return CaseDefinition.STONE;
        if (state.is(Blocks.BRICKS) || state.is(Blocks.NETHER_BRICKS) || state.is(Blocks.STONE_BRICKS)) return CaseDefinition.BRICK;
        // Concrete is matched by registry path suffix, so every colour of concrete and concrete
        // powder matches, as does any block whose path ends the same way.
        Identifier id = state.getBlock().builtInRegistryHolder().key().identifier();
        if (id.getPath().endsWith("_concrete") || id.getPath().endsWith("_concrete_powder")) return CaseDefinition.CONCRETE;
        if (state.is(Blocks.OBSIDIAN) || state.is(Blocks.CRYING_OBSIDIAN)) return CaseDefinition.OBSIDIAN;
        return null;
    }

    private static void tryThematic(ServerPlayer player, CaseDefinition definition) {
        // `nextDouble` is in [0, 1), so a chance of 0 never drops and a chance of 1 or more always
        // drops.
        if (player.getRandom().nextDouble() < JsonConfigManager.chance(definition)) give(player, definition);
    }

    public static void randomAction(ServerPlayer player) {
        if (player == null || !ModConfig.ENABLE_RANDOM_DROPS.get() || !JsonConfigManager.features().randomDrops()) return;
        // The configured chance is clamped to the range [0.005, 0.01].
        double chance = Math.max(0.005D, Math.min(0.01D, Math.min(ModConfig.RANDOM_ACTION_CHANCE.get(), JsonConfigManager.randomActionChance())));
        // The lower of the two configured chances is taken before clamping. For example, 0.02 and
        // 0.008 give 0.008, while 0.001 is raised to 0.005.
        if (player.getRandom().nextDouble() >= chance) return;
        Map<String, Integer> weights = JsonConfigManager.randomWeights();
        List<CaseDefinition> candidates = List.of(CaseDefinition.BASIC, CaseDefinition.ADVANCED, CaseDefinition.PREMIUM, CaseDefinition.ELITE, CaseDefinition.ULTIMATE);
        // Weights are looked up by case id; missing or negative weights count as 0, and if every
        // weight is 0 nothing is given.
        int total = candidates.stream().mapToInt(value -> Math.max(0, weights.getOrDefault(value.id(), 0))).sum();
        if (total <= 0) return;
        // With weights 50, 30, 15, 4 and 1 (total 100), a roll of 85 goes 35, 5, -10 and picks
        // `PREMIUM`; the loop always ends inside because the roll is below the total.
        int roll = player.getRandom().nextInt(total);
        for (CaseDefinition candidate : candidates) {
            roll -= Math.max(0, weights.getOrDefault(candidate.id(), 0));
            if (roll < 0) { give(player, candidate); return; }
        }
    }

    private static void give(ServerPlayer player, CaseDefinition definition) {
        CaseGrantService.giveRandomVariant(player, definition, false);
    }

    /**
     * Returns null for client-side players, which every handler either checks directly or passes
     * on to `randomAction`.
     */
    private static ServerPlayer server(Player player) {
        return player instanceof ServerPlayer serverPlayer ? serverPlayer : null;
    }
}

/*
 * Keeps each player's case-opening statistics, pity counters and active-opening deadline in one
 * NBT compound under ROOT_KEY inside the player's persistent data. Reads and writes go through
 * root(), which hands back a copy; each writer changes that copy and then passes it to save(), so
 * an edit is lost unless save runs after it. The clone listener carries the compound over to the
 * new player entity. Older flat keys still serve as defaults for the opened count and best rarity
 * until reserveOpenedCase writes the nested values.
 */
package dev.velveza.casecore;

import dev.velveza.config.JsonConfigManager;
import dev.velveza.config.PityJsonConfig;
import dev.velveza.network.CaseStatsSnapshot;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class PlayerCaseData {
    public static final String ROOT_KEY = "VelveZaData";
    private static final String OPENED_KEY = "Opened";
    private static final String BEST_KEY = "Best";
    private static final String ACTIVE_UNTIL_KEY = "ActiveOpenUntil";
    private static final String RECEIVED_KEY = "Received";
    private static final String RARITY_SCORE_KEY = "RarityScore";
    private static final String OPENED_BY_CASE_KEY = "OpenedByCase";
    private static final String RARITY_COUNTS_KEY = "RarityCounts";
    private static final String BEST_SERIES_SIZE_KEY = "BestSeriesSize";
    private static final String BEST_SERIES_SCORE_KEY = "BestSeriesScore";

    public static void register() {
        // Clone fires when a new player entity replaces the old one; without this copy the new
        // entity would start with no case data. A copy is stored so the two entities do not share
        // one compound.
        PlayerEvent.Clone.BUS.addListener(event -> {
            var source = event.getOriginal().getPersistentData()
                    .getCompoundOrEmpty(ROOT_KEY);
            event.getEntity().getPersistentData().put(ROOT_KEY, source.copy());
        });
    }

    public static int opened(ServerPlayer player) {
        var root = root(player);
        // Falls back to the flat legacy key when the nested count has never been written.
        int legacy = player.getPersistentData().getIntOr("VelveZaOpened", 0);
        return root.getIntOr(OPENED_KEY, legacy);
    }

    public static CaseRarity best(ServerPlayer player) {
        int legacy = player.getPersistentData().getIntOr("VelveZaBest", 0);
        // Clamped so that a stored rank outside the enum's range still indexes a valid constant
        // instead of throwing.
        int rank = Math.clamp(root(player).getIntOr(BEST_KEY, legacy),
                0, CaseRarity.values().length - 1);
        return CaseRarity.values()[rank];
    }

    public static void reserveReward(ServerPlayer player,
                                     CaseDefinition definition,
                                     CaseRarity reward) {
        reserveOpenedCase(player, definition, List.of(reward));
    }

    /**
     * Records one opened case, whatever the number of rewards: the opened count and the per-case
     * count each rise by one, while the score and the rarity tallies take every reward. An empty
     * list changes nothing.
     */
    public static void reserveOpenedCase(ServerPlayer player,
                                         CaseDefinition definition,
                                         List<CaseRarity> rewards) {
        if (rewards.isEmpty()) {
            return;
        }
        var root = root(player);
        // The fallback reads the legacy count, so the first write carries it over into the nested
        // key.
        root.putInt(OPENED_KEY, root.getIntOr(OPENED_KEY, opened(player))
                + 1);
        var best = rewards.stream()
                .max(Comparator.comparingInt(CaseRarity::rank))
                .orElse(CaseRarity.COMMON);
        // Best only ever rises: a stored rank of 2 and a batch best of rank 1 leaves 2.
        root.putInt(BEST_KEY, Math.max(root.getIntOr(BEST_KEY, best(player).rank()),
                best.rank()));
        // Score adds the rank of every reward, not just the best one.
        root.putLong(RARITY_SCORE_KEY, root.getLongOr(RARITY_SCORE_KEY, 0L)
                + rewards.stream().mapToLong(CaseRarity::rank).sum());
        var byCase = root.getCompoundOrEmpty(OPENED_BY_CASE_KEY).copy();
        byCase.putInt(definition.id(), byCase.getIntOr(definition.id(), 0) + 1);
        root.put(OPENED_BY_CASE_KEY, byCase);
        var counts = root.getCompoundOrEmpty(RARITY_COUNTS_KEY).copy();
        for (CaseRarity reward : rewards) {
            counts.putInt(reward.name(), counts.getIntOr(reward.name(), 0) + 1);
        }
        root.put(RARITY_COUNTS_KEY, counts);
        // Each counter is driven by the batch's best reward. For a best of EPIC, the RARE and EPIC
        // counters go to zero, while LEGENDARY and MYTHIC each go up by one.
        updatePity(root, CaseRarity.RARE, best);
        updatePity(root, CaseRarity.EPIC, best);
        updatePity(root, CaseRarity.LEGENDARY, best);
        updatePity(root, CaseRarity.MYTHIC, best);
        save(player, root);
    }

    public static void recordReceived(ServerPlayer player, int amount) {
        if (amount <= 0) {
            return;
        }
        var root = root(player);
        // Received is kept at least equal to opened, so cases opened before receipt was tracked
        // still count. For example, stored 0, opened 7 and amount 3 stores 10.
        int current = Math.max(root.getIntOr(RECEIVED_KEY, 0), opened(player));
        root.putInt(RECEIVED_KEY, current + amount);
        save(player, root);
    }

    public static void recordSeries(ServerPlayer player, List<CaseRarity> rewards) {
        // Series score weights rarities steeply: two RARE and three COMMON give 2×10 + 3×1 = 23.
        int score = rewards.stream().mapToInt(rarity -> switch (rarity) {
            case COMMON -> 1;
            case UNCOMMON -> 3;
            case RARE -> 10;
            case EPIC -> 35;
            case LEGENDARY -> 120;
            case MYTHIC -> 500;
        }).sum();
        var root = root(player);
        // Only a strictly higher score replaces the record. A tie keeps the earlier size, and an
        // empty series scores 0, so it never saves.
        if (score > root.getIntOr(BEST_SERIES_SCORE_KEY, 0)) {
            root.putInt(BEST_SERIES_SCORE_KEY, score);
            root.putInt(BEST_SERIES_SIZE_KEY, rewards.size());
            save(player, root);
        }
    }

    public static CaseStatsSnapshot snapshot(ServerPlayer player) {
        var root = root(player);
        int opened = opened(player);
        var byCase = root.getCompoundOrEmpty(OPENED_BY_CASE_KEY);
        // Counts follow CaseDefinition.values() order, with 0 for cases never opened.
        var counts = new ArrayList<Integer>(CaseDefinition.values().length);
        for (CaseDefinition definition : CaseDefinition.values()) {
            counts.add(byCase.getIntOr(definition.id(), 0));
        }
        int received = Math.max(root.getIntOr(RECEIVED_KEY, 0), opened);
        int mythics = root.getCompoundOrEmpty(RARITY_COUNTS_KEY)
                .getIntOr(CaseRarity.MYTHIC.name(), 0);
        return new CaseStatsSnapshot(received, opened, best(player), mythics,
                root.getLongOr(RARITY_SCORE_KEY, 0L), root.getIntOr(BEST_SERIES_SIZE_KEY, 0),
                root.getIntOr(BEST_SERIES_SCORE_KEY, 0), List.copyOf(counts));
    }

    /**
     * Checks from the highest rarity down and returns the first whose counter has reached its
     * threshold minus one. With rareAfter 10, a RARE counter of 9 returns RARE. Returns COMMON
     * when pity is disabled or no threshold is met.
     */
    public static CaseRarity minimumPityRarity(ServerPlayer player) {
        PityJsonConfig pity = JsonConfigManager.pity();
        if (!pity.enabled()) {
            return CaseRarity.COMMON;
        }
        var root = root(player);
        if (counter(root, CaseRarity.MYTHIC) >= pity.mythicAfter() - 1) {
            return CaseRarity.MYTHIC;
        }
        if (counter(root, CaseRarity.LEGENDARY) >= pity.legendaryAfter() - 1) {
            return CaseRarity.LEGENDARY;
        }
        if (counter(root, CaseRarity.EPIC) >= pity.epicAfter() - 1) {
            return CaseRarity.EPIC;
        }
        if (counter(root, CaseRarity.RARE) >= pity.rareAfter() - 1) {
            return CaseRarity.RARE;
        }
        return CaseRarity.COMMON;
    }

    public static int pityProgress(ServerPlayer player, CaseRarity rarity) {
        return counter(root(player), rarity);
    }

    public static boolean hasActiveOpening(ServerPlayer player, long gameTime) {
        // Strictly greater, so a deadline equal to gameTime already counts as over. With no stored
        // value, the default 0 reports no active opening.
        return root(player).getLongOr(ACTIVE_UNTIL_KEY, 0L) > gameTime;
    }

    public static void setActiveUntil(ServerPlayer player, long until) {
        var root = root(player);
        root.putLong(ACTIVE_UNTIL_KEY, until);
        save(player, root);
    }

    /**
     * Returns a copy, so changes reach the player only through save.
     */
    public static CompoundTag root(ServerPlayer player) {
        return player.getPersistentData().getCompoundOrEmpty(ROOT_KEY).copy();
    }

    public static void save(ServerPlayer player, CompoundTag root) {
        player.getPersistentData().put(ROOT_KEY, root);
    }

    private static void updatePity(CompoundTag root, CaseRarity target, CaseRarity reward) {
        // Resets when the reward meets or beats the target rarity; otherwise it counts one more
        // open without it.
        root.putInt(pityKey(target), reward.rank() >= target.rank()
                ? 0 : counter(root, target) + 1);
    }

    private static int counter(CompoundTag root, CaseRarity rarity) {
        return root.getIntOr(pityKey(rarity), 0);
    }

    private static String pityKey(CaseRarity rarity) {
        return "Pity" + rarity.name();
    }

    private PlayerCaseData() {
    }
}

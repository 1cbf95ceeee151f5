/*
 * Tracks each player's daily contracts inside the player's case data tag, keyed by the current UTC
 * epoch day. The day's active contracts come from a shuffle seeded by the player UUID and the day,
 * so they are recomputed rather than stored. Only progress, completion flags and visited biomes
 * are saved, and ensureToday wipes them when the stored day differs. progress caps counts at a
 * configured target; on reaching it, the contract is marked complete and its reward case is
 * granted. On login, if contracts are enabled, the day is refreshed and the list is printed to the
 * player.
 */
package dev.velveza.casecore;

import dev.velveza.config.JsonConfigManager;
import dev.velveza.network.ContractSnapshot;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class DailyContractManager {
    /**
     * Keys in the player's root tag. The last three hold compounds mapping contract or biome ids
     * to values, and they are reset together on a new day.
     */
    private static final String DAY_KEY = "ContractsDay";
    private static final String PROGRESS_KEY = "ContractsProgress";
    private static final String COMPLETED_KEY = "ContractsCompleted";
    private static final String BIOMES_KEY = "ContractsBiomes";

    public static void register() {
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player && JsonConfigManager.contracts().enabled()) {
                ensureToday(player);
                show(player);
            }
        });
    }

    public static void progress(ServerPlayer player, ContractType type, int amount) {
        // Non-positive amounts and contracts that are not active today are ignored.
        if (amount <= 0 || !JsonConfigManager.contracts().enabled()) return;
        CompoundTag root = ensureToday(player);
        if (!active(player).contains(type)) return;

        // The stored compound is copied, edited and put back before the whole root is saved.
        CompoundTag progress = root.getCompoundOrEmpty(PROGRESS_KEY).copy();
        int target = target(type);
        int before = progress.getIntOr(type.id(), 0);
        // Once a contract has reached its target, later calls stop here, so completion triggers at
        // most once per day from this path.
        if (before >= target) return;

        // Progress is capped at the target. Example: target 50, stored 48, amount 5 gives 50 and
        // completes the contract.
        int after = Math.min(target, before + amount);
        progress.putInt(type.id(), after);
        root.put(PROGRESS_KEY, progress);
        if (after >= target) {
            complete(player, root, type);
        } else {
            // complete saves the root itself, so only the path that does not complete saves here.
            PlayerCaseData.save(player, root);
        }
    }

    public static void visitBiome(ServerPlayer player, String biomeId) {
        if (!JsonConfigManager.contracts().enabled() || !active(player).contains(ContractType.VISIT_BIOMES)) return;
        CompoundTag root = ensureToday(player);
        CompoundTag biomes = root.getCompoundOrEmpty(BIOMES_KEY).copy();
        // Each biome id counts once per day; a repeat visit returns before progress is touched.
        if (biomes.getBooleanOr(biomeId, false)) return;

        biomes.putBoolean(biomeId, true);
        root.put(BIOMES_KEY, biomes);
        PlayerCaseData.save(player, root);
        // The biome flag is saved first, then progress re-reads the data through ensureToday and
        // saves its own change.
        progress(player, ContractType.VISIT_BIOMES, 1);
    }

    /**
     * Progress is clamped to the current target, so a lowered target never shows progress above
     * it.
     */
    public static List<ContractSnapshot> snapshot(ServerPlayer player) {
        CompoundTag root = ensureToday(player);
        CompoundTag progress = root.getCompoundOrEmpty(PROGRESS_KEY);
        CompoundTag completed = root.getCompoundOrEmpty(COMPLETED_KEY);
        List<ContractSnapshot> result = new ArrayList<>();
        for (ContractType type : active(player)) {
            int target = target(type);
            result.add(new ContractSnapshot(
                    type,
                    Math.min(target, progress.getIntOr(type.id(), 0)),
                    target,
                    completed.getBooleanOr(type.id(), false),
                    type.rewardCase(),
                    type.rewardVariant()
            ));
        }
        return List.copyOf(result);
    }

    public static void show(ServerPlayer player) {
        player.displayClientMessage(Component.translatable("message.velveza.contracts.header"), false);
        for (ContractSnapshot contract : snapshot(player)) {
            Component rewardVariant = Component.translatable(contract.rewardVariant().translationKey())
                    .withStyle(style -> style.withColor(contract.rewardVariant().color() & 0xFFFFFF));
            player.displayClientMessage(Component.translatable(
                    "message.velveza.contracts.line",
                    Component.translatable(contract.type().translationKey()),
                    contract.progress(),
                    contract.target(),
                    rewardVariant,
                    Component.translatable(contract.rewardCase().translationKey())
            ), false);
        }
    }

    public static List<ContractType> active(ServerPlayer player) {
        return selectFor(player.getUUID(), today(), JsonConfigManager.contracts().activePerDay());
    }

    public static List<ContractType> selectFor(UUID playerId, long day, int count) {
        List<ContractType> values = new ArrayList<>(List.of(ContractType.values()));
        // The seed mixes the UUID's high half, the low half rotated by 17 bits, and the day times
        // a fixed odd multiplier. The same player and day therefore give the same shuffle, and
        // each new day reshuffles.
        long seed = playerId.getMostSignificantBits()
                ^ Long.rotateLeft(playerId.getLeastSignificantBits(), 17)
                ^ (day * 0x9E3779B97F4A7C15L);
        Collections.shuffle(values, new Random(seed));
        // count is clamped to between 1 and the number of types. For example, activePerDay 0 still
        // yields one contract, and 10 yields all six.
        return List.copyOf(values.subList(0, Math.clamp(count, 1, values.size())));
    }

    private static CompoundTag ensureToday(ServerPlayer player) {
        CompoundTag root = PlayerCaseData.root(player);
        long today = today();
        // A missing day reads as Long.MIN_VALUE, which matches no real epoch day, so a first-time
        // player gets fresh empty tags.
        if (root.getLongOr(DAY_KEY, Long.MIN_VALUE) != today) {
            root.putLong(DAY_KEY, today);
            root.put(PROGRESS_KEY, new CompoundTag());
            root.put(COMPLETED_KEY, new CompoundTag());
            root.put(BIOMES_KEY, new CompoundTag());
            PlayerCaseData.save(player, root);
        }
        return root;
    }

    private static void complete(ServerPlayer player, CompoundTag root, ContractType type) {
        CompoundTag completed = root.getCompoundOrEmpty(COMPLETED_KEY).copy();
        // Guard against granting the reward twice for an already completed contract.
        if (completed.getBooleanOr(type.id(), false)) return;
        completed.putBoolean(type.id(), true);
        root.put(COMPLETED_KEY, completed);
        // Completion is saved before the reward case is handed out.
        PlayerCaseData.save(player, root);
        CaseGrantService.give(player, type.rewardCase(), type.rewardVariant(), 1);
        player.displayClientMessage(Component.translatable(
                "message.velveza.contract.complete",
                Component.translatable(type.translationKey()),
                Component.translatable(type.rewardVariant().translationKey()),
                Component.translatable(type.rewardCase().translationKey())
        ), false);
    }

    private static int target(ContractType type) {
        // Missing targets default to 1 and lower values are raised to 1, so a contract cannot
        // complete without progress.
        return Math.max(1, JsonConfigManager.contracts().targets().getOrDefault(type.id(), 1));
    }

    private static long today() {
        // Days roll over at UTC midnight, whatever the server's time zone.
        return LocalDate.now(ZoneOffset.UTC).toEpochDay();
    }

    private DailyContractManager() {
    }
}

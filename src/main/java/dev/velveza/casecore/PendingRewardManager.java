/*
 * Holds case rewards that are granted later, as a list in the player's case data tag. queue
 * encodes each item stack with the registry-aware codec and stamps it with a game-time due tick. A
 * server tick listener checks every fifth tick, hands due entries to
 * CaseOpeningService.deliverQueuedReward and keeps the rest. When the list empties,
 * ActiveOpenUntil is reset to 0.
 */
package dev.velveza.casecore;

import dev.velveza.VelveZa;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;

public final class PendingRewardManager {
    private static final String PENDING_KEY = "PendingRewards";

    public static void register() {
        TickEvent.ServerTickEvent.Post.BUS.addListener(event -> {
            // Checks run on every fifth server tick, so a reward arrives on the first checked tick
            // at or after its due time.
            if (event.server().getTickCount() % 5 != 0) return;
            for (ServerPlayer player : event.server().getPlayerList().getPlayers()) {
                deliverDue(player);
            }
        });
    }

    public static void queue(ServerPlayer player, List<QueuedReward> rewards, long deliverAt) {
        CompoundTag root = PlayerCaseData.root(player);
        // Works on a copy of the stored list and writes it back, with new entries appended after
        // any still pending.
        ListTag pending = root.getListOrEmpty(PENDING_KEY).copy();
        RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, player.registryAccess());
        for (QueuedReward reward : rewards) {
            Tag encoded = ItemStack.CODEC.encodeStart(ops, reward.stack())
                    .resultOrPartial(message -> VelveZa.LOGGER.error("Could not encode pending reward: {}", message))
                    .orElse(null);
            // A stack that fails to encode is logged and left out of the queue.
            if (encoded == null) continue;

            CompoundTag entry = new CompoundTag();
            entry.put("Stack", encoded);
            entry.putString("Case", reward.definition().id());
            entry.putString("Rarity", reward.rarity().name());
            // Every reward passed in one call shares the same due time.
            entry.putLong("DeliverAt", deliverAt);
            entry.putBoolean("Announce", reward.announce());
            pending.add(entry);
        }
        root.put(PENDING_KEY, pending);
        PlayerCaseData.save(player, root);
    }

    private static void deliverDue(ServerPlayer player) {
        CompoundTag root = PlayerCaseData.root(player);
        ListTag pending = root.getListOrEmpty(PENDING_KEY);
        if (pending.isEmpty()) return;

        long gameTime = player.level().getGameTime();
        ListTag remaining = new ListTag();
        RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, player.registryAccess());
        for (int index = 0; index < pending.size(); index++) {
            CompoundTag entry = pending.getCompoundOrEmpty(index);
            // An entry without DeliverAt reads as Long.MAX_VALUE and stays queued.
            if (entry.getLongOr("DeliverAt", Long.MAX_VALUE) > gameTime) {
                remaining.add(entry.copy());
                continue;
            }

            Tag stackTag = entry.get("Stack");
            // A missing or undecodable stack becomes EMPTY and is skipped below; because it was
            // not kept in remaining, the entry is dropped.
            ItemStack stack = stackTag == null
                    ? ItemStack.EMPTY
                    : ItemStack.CODEC.parse(ops, stackTag)
                    .resultOrPartial(message -> VelveZa.LOGGER.error("Could not decode pending reward: {}", message))
                    .orElse(ItemStack.EMPTY);
            // Unknown case ids fall back to BASIC and unknown rarity names to COMMON, so a damaged
            // entry still delivers its item.
            CaseDefinition definition = CaseDefinition.byId(entry.getStringOr("Case", "basic"))
                    .orElse(CaseDefinition.BASIC);
            CaseRarity rarity;
            try {
                rarity = CaseRarity.valueOf(entry.getStringOr("Rarity", "COMMON"));
            } catch (IllegalArgumentException ignored) {
                rarity = CaseRarity.COMMON;
            }
            if (!stack.isEmpty()) {
                CaseOpeningService.deliverQueuedReward(player, definition, rarity, stack, entry.getBooleanOr("Announce", true));
            }
        }
        root = PlayerCaseData.root(player);
        // remaining holds only entries that were not yet due, so this replaces the whole list and
        // drops delivered and undecodable entries.
        root.put(PENDING_KEY, remaining);
        if (remaining.isEmpty()) {
            // ActiveOpenUntil is cleared only once nothing is left pending.
            root.putLong("ActiveOpenUntil", 0L);
        }
        PlayerCaseData.save(player, root);
    }

    /**
     * One reward to queue: the stack, the case and rarity it came from, and whether its delivery
     * is announced.
     */
    public record QueuedReward(CaseDefinition definition, CaseRarity rarity, ItemStack stack, boolean announce) {
    }

    private PendingRewardManager() {
    }
}

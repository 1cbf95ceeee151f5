/*
 * Describes one case opening for the client's animation. It carries the preview strip, the indices
 * of the winning slots, the rewards, batch and pity figures, a chance per rarity, stats text, and
 * display settings. Encode and decode must keep the same field order. Decode caps the list lengths
 * before building the record. The client handler forwards the packet to ClientPacketHandler.open.
 */
package dev.velveza.network;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseRarity;
import dev.velveza.casecore.CaseVariant;
import dev.velveza.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record OpenCasePacket(CaseDefinition definition, CaseVariant variant, List<PreviewEntry> entries,
                             List<Integer> winningIndices, List<PreviewEntry> rewards, int batchSize,
                             int pityTriggers, List<Double> rarityChances, int openedCount, String bestDrop,
                             int durationMs, int guiWidth, int guiHeight, boolean blur, boolean particles,
                             boolean sounds) {
    /**
     * The compact constructor makes unmodifiable copies, so later changes to the caller's lists
     * cannot alter a built packet; List.copyOf also throws on null elements.
     */
    public OpenCasePacket {
        entries = List.copyOf(entries);
        winningIndices = List.copyOf(winningIndices);
        rewards = List.copyOf(rewards);
        rarityChances = List.copyOf(rarityChances);
        // Chances are written with no length prefix and decode reads exactly one double per
        // rarity, so this check keeps both sides aligned.
        if (rarityChances.size() != CaseRarity.values().length) {
            throw new IllegalArgumentException("A chance is required for every rarity");
        }
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeUtf(definition.id());
        buffer.writeEnum(variant);
        buffer.writeVarInt(entries.size());
        // Each entry is written as id, count, rarity, enchanted, the same order in which the
        // PreviewEntry arguments in decode are read.
        for (PreviewEntry entry : entries) {
            buffer.writeUtf(entry.itemId());
            buffer.writeVarInt(entry.count());
            buffer.writeEnum(entry.rarity());
            buffer.writeBoolean(entry.enchanted());
        }
        buffer.writeVarInt(winningIndices.size());
        for (int index : winningIndices) buffer.writeVarInt(index);
        buffer.writeVarInt(rewards.size());
        for (PreviewEntry reward : rewards) {
            buffer.writeUtf(reward.itemId());
            buffer.writeVarInt(reward.count());
            buffer.writeEnum(reward.rarity());
            buffer.writeBoolean(reward.enchanted());
        }
        buffer.writeVarInt(batchSize);
        buffer.writeVarInt(pityTriggers);
        // No count is written; the receiver infers the count from CaseRarity.
        for (double chance : rarityChances) {
            buffer.writeDouble(chance);
        }
        buffer.writeVarInt(openedCount);
        buffer.writeUtf(bestDrop);
        buffer.writeVarInt(durationMs);
        buffer.writeVarInt(guiWidth);
        buffer.writeVarInt(guiHeight);
        buffer.writeBoolean(blur);
        buffer.writeBoolean(particles);
        buffer.writeBoolean(sounds);
    }

    public static OpenCasePacket decode(FriendlyByteBuf buffer) {
        CaseDefinition definition = CaseDefinition.byId(buffer.readUtf()).orElse(CaseDefinition.BASIC);
        CaseVariant variant = buffer.readEnum(CaseVariant.class);
        // List lengths are capped at 128 entries, 10 winners and 20 rewards.
        int size = Math.max(0, Math.min(buffer.readVarInt(), 128));
        List<PreviewEntry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(new PreviewEntry(buffer.readUtf(), buffer.readVarInt(), buffer.readEnum(CaseRarity.class), buffer.readBoolean()));
        }
        int winnerCount = Math.max(0, Math.min(buffer.readVarInt(), 10));
        List<Integer> winners = new ArrayList<>(winnerCount);
        for (int i = 0; i < winnerCount; i++) {
            winners.add(buffer.readVarInt());
        }
        int rewardCount = Math.max(0, Math.min(buffer.readVarInt(), 20));
        List<PreviewEntry> rewards = new ArrayList<>(rewardCount);
        for (int i = 0; i < rewardCount; i++) {
            rewards.add(new PreviewEntry(buffer.readUtf(), buffer.readVarInt(), buffer.readEnum(CaseRarity.class), buffer.readBoolean()));
        }
        // Batch size and pity triggers are taken as sent, without bounds.
        int batchSize = buffer.readVarInt();
        int pityTriggers = buffer.readVarInt();
        List<Double> rarityChances = new ArrayList<>(CaseRarity.values().length);
        for (int index = 0; index < CaseRarity.values().length; index++) {
            rarityChances.add(buffer.readDouble());
        }
        // The trailing arguments are read left to right in encode's order: opened count, best
        // drop, duration, GUI width and height, then the blur, particles and sounds flags.
        return new OpenCasePacket(definition, variant, List.copyOf(entries), List.copyOf(winners),
                List.copyOf(rewards), batchSize, pityTriggers, List.copyOf(rarityChances),
                buffer.readVarInt(), buffer.readUtf(), buffer.readVarInt(), buffer.readVarInt(),
                buffer.readVarInt(), buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean());
    }

    /**
     * Uses the last winning index; with none, it uses the last entry, e.g. 50 entries give 49, and
     * an empty strip gives 0.
     */
    public int winningIndex() {
        return winningIndices.isEmpty() ? Math.max(0, entries.size() - 1) : winningIndices.getLast();
    }

    public static void handle(OpenCasePacket packet, CustomPayloadEvent.Context context) {
        // Ignored when received on the server.
        if (context.isClientSide()) ClientPacketHandler.open(packet);
    }
}

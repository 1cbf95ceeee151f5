/*
 * Holds a player's case statistics as sent inside ChooseCasePacket, with a matching write and read
 * of the same field order. Decoding clamps every count to zero or more. It also normalises the
 * per-case list to exactly one slot per CaseDefinition value, so the client can index it by
 * definition.
 */
package dev.velveza.network;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseRarity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public record CaseStatsSnapshot(int received, int opened, CaseRarity best, int mythics, long rarityScore,
                                int bestSeriesSize, int bestSeriesScore, List<Integer> openedByCase) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.writeVarInt(received);
        buffer.writeVarInt(opened);
        buffer.writeEnum(best);
        buffer.writeVarInt(mythics);
        buffer.writeVarLong(rarityScore);
        buffer.writeVarInt(bestSeriesSize);
        buffer.writeVarInt(bestSeriesScore);
        buffer.writeVarInt(openedByCase.size());
        // The list is length-prefixed so decode knows how many counts follow.
        for (int count : openedByCase) buffer.writeVarInt(count);
    }

    public static CaseStatsSnapshot decode(FriendlyByteBuf buffer) {
        int received = Math.max(0, buffer.readVarInt());
        int opened = Math.max(0, buffer.readVarInt());
        CaseRarity best = buffer.readEnum(CaseRarity.class);
        int mythics = Math.max(0, buffer.readVarInt());
        long score = Math.max(0L, buffer.readVarLong());
        int series = Math.max(0, buffer.readVarInt());
        int bestScore = Math.max(0, buffer.readVarInt());
        // Caps the count at the number of definitions; a sender count of 3 with 5 definitions
        // yields [a, b, c, 0, 0] after padding.
        int chartSize = Math.min(Math.max(0, buffer.readVarInt()), CaseDefinition.values().length);
        List<Integer> chart = new ArrayList<>(CaseDefinition.values().length);
        for (int index = 0; index < chartSize; index++) chart.add(Math.max(0, buffer.readVarInt()));
        while (chart.size() < CaseDefinition.values().length) chart.add(0);
        return new CaseStatsSnapshot(received, opened, best, mythics, score, series, bestScore, List.copyOf(chart));
    }

    /**
     * Mean rarity score per opened case, 0 when nothing has been opened; e.g. score 30 over 12
     * openings gives 2.5.
     */
    public double averageRarity() {
        return opened <= 0 ? 0.0D : (double) rarityScore / opened;
    }
}

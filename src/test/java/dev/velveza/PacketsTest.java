/*
 * Checks network packet serialization. roundTrip encodes a packet into a fresh unpooled
 * FriendlyByteBuf and decodes it from the same buffer. The copy equals the original only if encode
 * and decode agree on every field. The second test sends out-of-range values and expects clamping
 * on decode. Speed percent is kept within 75..125, available is capped at 64, contracts are cut to
 * six, and negative statistics become zero. The per-case list is padded to one entry per case
 * definition.
 */
package dev.velveza;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseRarity;
import dev.velveza.casecore.CaseVariant;
import dev.velveza.casecore.ContractType;
import dev.velveza.network.CaseStatsSnapshot;
import dev.velveza.network.ChooseCasePacket;
import dev.velveza.network.ContractSnapshot;
import dev.velveza.network.OpenBatchRequestPacket;
import dev.velveza.network.OpenCasePacket;
import dev.velveza.network.PreviewEntry;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

/** The packets' encode/decode round trips and the clamps applied to what arrives. */
class PacketsTest {
    /**
     * The new buffer's reader index starts at zero, so decode reads what encode wrote; unread
     * trailing bytes are not checked.
     */
    private static <T> T roundTrip(T packet, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        encoder.accept(packet, buffer);
        return decoder.apply(buffer);
    }

    /**
     * The per-case list has one value per CaseDefinition, so the fixture passes decode unchanged
     * inside other packets.
     */
    private static final CaseStatsSnapshot STATS = new CaseStatsSnapshot(7, 5, CaseRarity.EPIC, 1, 12L, 5, 60,
            Collections.nCopies(CaseDefinition.values().length, 2));
    private static final ContractSnapshot CONTRACT = new ContractSnapshot(ContractType.FISH_ITEMS, 3, 10, false, CaseDefinition.ADVANCED, CaseVariant.SHINY);

    @Test
    void packetsSurviveTheWire() {
        OpenCasePacket open = new OpenCasePacket(CaseDefinition.GOLD, CaseVariant.GOLDEN,
                List.of(new PreviewEntry("minecraft:diamond", 2, CaseRarity.RARE, false), new PreviewEntry("minecraft:elytra", 1, CaseRarity.LEGENDARY, true)),
                List.of(1), List.of(new PreviewEntry("minecraft:elytra", 1, CaseRarity.LEGENDARY, true)), 1, 1,
                List.of(10.0, 20.0, 30.0, 25.0, 10.0, 5.0), 9, "legendary", 8000, 600, 360, true, false, true);
        assertEquals(open, roundTrip(open, OpenCasePacket::encode, OpenCasePacket::decode));
        ChooseCasePacket choose = new ChooseCasePacket(CaseDefinition.END, CaseVariant.PRISMATIC, 12, STATS, List.of(CONTRACT));
        assertEquals(choose, roundTrip(choose, ChooseCasePacket::encode, ChooseCasePacket::decode));
        OpenBatchRequestPacket request = new OpenBatchRequestPacket(CaseDefinition.WOOD, CaseVariant.LUCKY, 5, 125, false);
        assertEquals(request, roundTrip(request, OpenBatchRequestPacket::encode, OpenBatchRequestPacket::decode));
    }

    @Test
    void decodedValuesAreClamped() {
        OpenBatchRequestPacket fast = roundTrip(new OpenBatchRequestPacket(CaseDefinition.WOOD, CaseVariant.NORMAL, 1, 400, true),
                OpenBatchRequestPacket::encode, OpenBatchRequestPacket::decode);
        // 400 is cut down to 125 and, below, 10 is raised to 75.
        assertEquals(125, fast.speedPercent());
        assertEquals(75, roundTrip(new OpenBatchRequestPacket(CaseDefinition.WOOD, CaseVariant.NORMAL, 1, 10, true),
                OpenBatchRequestPacket::encode, OpenBatchRequestPacket::decode).speedPercent());

        ChooseCasePacket many = roundTrip(new ChooseCasePacket(CaseDefinition.COAL, CaseVariant.NORMAL, 500, STATS, Collections.nCopies(9, CONTRACT)),
                ChooseCasePacket::encode, ChooseCasePacket::decode);
        // 500 available comes back as 64, and nine contracts are cut to six.
        assertEquals(64, many.available());
        assertEquals(6, many.contracts().size());

        CaseStatsSnapshot negative = roundTrip(new CaseStatsSnapshot(-3, -1, CaseRarity.COMMON, -2, -5L, -1, -1, List.of(4, -2)),
                CaseStatsSnapshot::encode, CaseStatsSnapshot::decode);
        // Negative counts become 0. The two-element per-case list comes back with -2 zeroed and
        // zeros appended up to the number of case definitions.
        assertEquals(new CaseStatsSnapshot(0, 0, CaseRarity.COMMON, 0, 0L, 0, 0, padded(List.of(4, 0))), negative);
    }

    /**
     * Copies start and appends zeros until it has one entry per CaseDefinition.
     */
    private static List<Integer> padded(List<Integer> start) {
        List<Integer> chart = new ArrayList<>(start);
        while (chart.size() < CaseDefinition.values().length) chart.add(0);
        return chart;
    }
}

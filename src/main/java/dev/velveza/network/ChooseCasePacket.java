/*
 * Carries the case-selection screen data from server to client: the case, its variant, how many
 * are available, the player's stats and their contracts. Decode reads fields in the same order
 * encode writes them and bounds the untrusted counts. On the client the handler passes the packet
 * to ClientPacketHandler.choose.
 */
package dev.velveza.network;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseVariant;
import dev.velveza.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record ChooseCasePacket(CaseDefinition definition, CaseVariant variant,
                               int available, CaseStatsSnapshot stats,
                               List<ContractSnapshot> contracts) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.writeUtf(definition.id());
        buffer.writeEnum(variant);
        buffer.writeVarInt(available);
        stats.encode(buffer);
        buffer.writeVarInt(contracts.size());
        for (ContractSnapshot contract : contracts) contract.encode(buffer);
    }

    public static ChooseCasePacket decode(FriendlyByteBuf buffer) {
        // An unknown id falls back to BASIC instead of failing the decode.
        CaseDefinition definition = CaseDefinition.byId(buffer.readUtf()).orElse(CaseDefinition.BASIC);
        CaseVariant variant = buffer.readEnum(CaseVariant.class);
        // Keeps the shown availability between 0 and 64.
        int available = Math.clamp(buffer.readVarInt(), 0, 64);
        CaseStatsSnapshot stats = CaseStatsSnapshot.decode(buffer);
        // At most 6 contracts are read.
        int contractCount = Math.min(6, buffer.readVarInt());
        List<ContractSnapshot> contracts = new ArrayList<>(contractCount);
        for (int index = 0; index < contractCount; index++) contracts.add(ContractSnapshot.decode(buffer));
        return new ChooseCasePacket(definition, variant, available, stats, List.copyOf(contracts));
    }

    public static void handle(ChooseCasePacket packet, CustomPayloadEvent.Context context) {
        // Ignored when received on the server.
        if (context.isClientSide()) ClientPacketHandler.choose(packet);
    }
}

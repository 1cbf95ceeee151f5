/*
 * Carries a client's request to open a batch of cases. Decode bounds the speed, and the handler
 * checks the batch size. When the sender is present and the count is 1, 5 or 10, the request goes
 * to CaseOpeningService.openBatch.
 */
package dev.velveza.network;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseOpeningService;
import dev.velveza.casecore.CaseVariant;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record OpenBatchRequestPacket(CaseDefinition definition, CaseVariant variant, int count, int speedPercent, boolean announceRewards) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.writeUtf(definition.id());
        buffer.writeEnum(variant);
        buffer.writeVarInt(count);
        buffer.writeVarInt(speedPercent);
        buffer.writeBoolean(announceRewards);
    }

    public static OpenBatchRequestPacket decode(FriendlyByteBuf buffer) {
        // Speed is clamped to 75–125 percent, so 200 becomes 125 and 50 becomes 75. Count is read
        // unbounded here and checked in handle.
        return new OpenBatchRequestPacket(CaseDefinition.byId(buffer.readUtf()).orElse(CaseDefinition.BASIC), buffer.readEnum(CaseVariant.class), buffer.readVarInt(), Math.clamp(buffer.readVarInt(), 75, 125), buffer.readBoolean());
    }

    public static void handle(OpenBatchRequestPacket packet, CustomPayloadEvent.Context context) {
        // Requests arriving on the client side are ignored.
        if (!context.isServerSide()) return;
        ServerPlayer player = context.getSender();
        // Any other count, or a missing sender, is dropped silently without a reply.
        if (player != null && (packet.count() == 1 || packet.count() == 5 || packet.count() == 10)) CaseOpeningService.openBatch(player, packet.definition(), packet.variant(), packet.count(), true, packet.speedPercent(), packet.announceRewards());
    }
}

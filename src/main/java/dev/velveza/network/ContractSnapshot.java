/*
 * Describes one contract for the client: its type, progress toward a target, completion flag, and
 * the case and variant it rewards. Encode and decode handle the fields in the same order.
 */
package dev.velveza.network;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseVariant;
import dev.velveza.casecore.ContractType;

import net.minecraft.network.FriendlyByteBuf;

public record ContractSnapshot(ContractType type, int progress, int target, boolean completed,
                               CaseDefinition rewardCase, CaseVariant rewardVariant) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.writeEnum(type);
        buffer.writeVarInt(progress);
        buffer.writeVarInt(target);
        buffer.writeBoolean(completed);
        buffer.writeUtf(rewardCase.id());
        buffer.writeEnum(rewardVariant);
    }

    public static ContractSnapshot decode(FriendlyByteBuf buffer) {
        // Arguments are evaluated left to right, matching encode's field order; progress and
        // target are taken as sent, and an unknown reward case id becomes BASIC.
        return new ContractSnapshot(
                buffer.readEnum(ContractType.class),
                buffer.readVarInt(),
                buffer.readVarInt(),
                buffer.readBoolean(),
                CaseDefinition.byId(buffer.readUtf()).orElse(CaseDefinition.BASIC),
                buffer.readEnum(CaseVariant.class)
        );
    }
}

/*
 * Puts case items of one definition and variant into a player's inventory in stacks of at most 16,
 * drops whatever does not fit at the player's feet, then records the amount in PlayerCaseData.
 */
package dev.velveza.casecore;

import dev.velveza.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class CaseGrantService {
    public static void give(ServerPlayer player, CaseDefinition definition, CaseVariant variant, int count) {
        // A count of zero or less still hands out one case.
        int remaining = Math.max(1, count);
        while (remaining > 0) {
            // For example, 40 cases are given as stacks of 16, 16 and 8.
            int stackCount = Math.min(remaining, 16);
            ItemStack caseStack = new ItemStack(ModItems.caseItem(definition), stackCount);
            CaseVariant.apply(caseStack, variant);
            // add can take only part of a stack and shrink it, so the non-empty remainder is
            // dropped.
            if (!player.getInventory().add(caseStack) && !caseStack.isEmpty()) {
                player.drop(caseStack, false);
            }
            remaining -= stackCount;
        }
        PlayerCaseData.recordReceived(player, count);
    }

    public static void giveRandomVariant(ServerPlayer player, CaseDefinition definition, boolean crafted) {
        // The variant is rolled from the player's own random source; crafted is forwarded to
        // CaseVariant.roll.
        give(player, definition, CaseVariant.roll(player.getRandom(), crafted), 1);
    }

    private CaseGrantService() {
    }
}

/*
 * Gives client code a package-private call that marks a stack through VisualGlint.apply.
 */
package dev.velveza.client;

import dev.velveza.casecore.VisualGlint;

import net.minecraft.world.item.ItemStack;

/** Client-side item stack adjustments. */
final class ClientItemStacks {
	static void markFoil(ItemStack stack) {
		VisualGlint.apply(stack);
	}

	private ClientItemStacks() {
	}
}

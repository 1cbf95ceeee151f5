/*
 * Appends a level-0 marker entry to a copy of the stack's enchantment list, stores it as
 * Enchantments, and sets HideFlags bit 1 to keep it off the tooltip.
 */
package dev.velveza.casecore;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public final class VisualGlint {
	private static final String MARKER_ID = "velveza:visual_glint";

	public static void apply(ItemStack stack) {
		if (stack.m_41790_()) return;
		// The copied list is built up, then stored back whole.
		ListTag enchantments = stack.getEnchantmentTags().copy();
		CompoundTag marker = new CompoundTag();
		marker.putString("id", MARKER_ID);
		marker.putShort("lvl", (short) 0);
		enchantments.add(marker);
		CompoundTag tag = stack.getOrCreateTag();
		tag.put("Enchantments", enchantments);
		// Bit 1 hides the enchantment lines from the tooltip.
		tag.putInt("HideFlags", tag.getInt("HideFlags") | 1);
	}

	private VisualGlint() {
	}
}

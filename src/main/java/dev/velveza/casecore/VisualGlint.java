package dev.velveza.casecore;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public final class VisualGlint {
	private static final String MARKER_ID = "velveza:visual_glint";

	public static void apply(ItemStack stack) {
		if (stack.m_41790_()) return;
		ListTag enchantments = stack.m_41785_().m_6426_();
		CompoundTag marker = new CompoundTag();
		marker.m_128359_("id", MARKER_ID);
		marker.m_128376_("lvl", (short) 0);
		enchantments.add(marker);
		CompoundTag tag = stack.m_41784_();
		tag.m_128365_("Enchantments", enchantments);
		// Bit 1 hides the enchantment lines from the tooltip.
		tag.m_128405_("HideFlags", tag.m_128451_("HideFlags") | 1);
	}

	private VisualGlint() {
	}
}

package dev.velveza.casecore;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** NBT accessors that fall back when a key is missing or holds another tag type. */
public final class NbtCompat {
	// Tag type 99 matches any numeric tag.
	public static int integer(CompoundTag tag, String key, int fallback) {
		return tag.contains(key, 99) ? tag.getInt(key) : fallback;
	}

	public static long longValue(CompoundTag tag, String key, long fallback) {
		return tag.contains(key, 99) ? tag.getLong(key) : fallback;
	}

	public static boolean bool(CompoundTag tag, String key, boolean fallback) {
		return tag.contains(key, 99) ? tag.getBoolean(key) : fallback;
	}

	// 8 = string tag
	public static String string(CompoundTag tag, String key, String fallback) {
		return tag.contains(key, 8) ? tag.getString(key) : fallback;
	}

	// 10 = compound tag
	public static CompoundTag compound(CompoundTag tag, String key) {
		// A missing or mistyped key yields a new compound that is never stored in tag, so writes
		// to it do not reach tag.
		return tag.contains(key, 10) ? tag.getCompound(key) : new CompoundTag();
	}

	// 9 = list tag, elements of type 10 (compound)
	public static ListTag compounds(CompoundTag tag, String key) {
		// Likewise, the empty fallback list is not stored under key.
		return tag.contains(key, 9) ? tag.getList(key, 10) : new ListTag();
	}

	private NbtCompat() {
	}
}

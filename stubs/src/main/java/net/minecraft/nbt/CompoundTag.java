// Stand-in for Minecraft's CompoundTag: named tags; the ...Or getters answer the fallback for a missing key or another type.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import standin.ValueTag;

public final class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here; Minecraft's CompoundTag uses a HashMap, so its key order is
     * not fixed.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag value) {
        return tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, new ValueTag(value));
    }

    public void putInt(String key, int value) {
        tags.put(key, new ValueTag(value));
    }

    public void putLong(String key, long value) {
        tags.put(key, new ValueTag(value));
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, new ValueTag(value ? (byte) 1 : (byte) 0));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public String getStringOr(String key, String fallback) {
        return tags.get(key) instanceof ValueTag(String value) ? value : fallback;
    }

    public int getIntOr(String key, int fallback) {
        return tags.get(key) instanceof ValueTag(Number value) ? value.intValue() : fallback;
    }

    public long getLongOr(String key, long fallback) {
        return tags.get(key) instanceof ValueTag(Number value) ? value.longValue() : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return tags.get(key) instanceof ValueTag(Number value) ? value.intValue() != 0 : fallback;
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return tags.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    public ListTag getListOrEmpty(String key) {
        return tags.get(key) instanceof ListTag value ? value : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag compound && compound.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}

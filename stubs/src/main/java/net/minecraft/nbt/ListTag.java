// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public final class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    public boolean add(Tag tag) {
        return tags.add(tag);
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public CompoundTag getCompoundOrEmpty(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundTag value ? value : new CompoundTag();
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        tags.forEach(tag -> copy.tags.add(tag.copy()));
        return copy;
    }
}

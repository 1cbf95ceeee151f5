// Stand-in for DataFixerUpper's DynamicOps: a data format a codec writes to. Every stand-in format is backed by NBT.
package com.mojang.serialization;

import net.minecraft.nbt.Tag;

public interface DynamicOps<T> {
    T fromNbt(Tag tag);

    Tag toNbt(T value);
}

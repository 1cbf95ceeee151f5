// Stand-in for Minecraft's DataComponentType: a named component with its NBT form.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.Tag;

public record DataComponentType<T>(String name, Function<T, Tag> encoder, Function<Tag, T> decoder) {
}

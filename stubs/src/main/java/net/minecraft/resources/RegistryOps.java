// Stand-in for Minecraft's RegistryOps: a format that also carries the registries.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.Tag;

public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    /** The registries are the built-in ones everywhere in the stand-in, so only the format is kept. */
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, RegistryAccess registries) {
        return new RegistryOps<>(delegate);
    }

    @Override
    public T fromNbt(Tag tag) {
        return delegate.fromNbt(tag);
    }

    @Override
    public Tag toNbt(T value) {
        return delegate.toNbt(value);
    }
}

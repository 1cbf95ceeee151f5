// Stand-in for Forge's RegistryObject: filled when its DeferredRegister runs.
package net.minecraftforge.registries;

import net.minecraft.resources.Identifier;

public final class RegistryObject<T> {
    private final Identifier id;
    private T value;

    RegistryObject(Identifier id) {
        this.id = id;
    }

    void set(T value) {
        this.value = value;
    }

    public Identifier getId() {
        return id;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        // Throws IllegalStateException when empty, where Forge's throws NullPointerException.
        if (value == null) throw new IllegalStateException("Registry object not present: " + id);
        return value;
    }
}

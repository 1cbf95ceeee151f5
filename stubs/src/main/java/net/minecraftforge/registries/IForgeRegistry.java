// Stand-in for Forge's IForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.resources.Identifier;

/**
 * Only four of Forge's registry methods exist here.
 */
public interface IForgeRegistry<T> {
    T getValue(Identifier id);

    Identifier getKey(T value);

    boolean containsKey(Identifier id);

    Collection<T> getValues();
}

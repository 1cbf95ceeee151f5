// Stand-in for Minecraft's built-in registries, filled with the vanilla data kept in stubs/ (standin/items.txt, blocks.txt).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import standin.VanillaData;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, Identifier.withDefaultNamespace("air"));
    /**
     * No default id is given here, unlike Minecraft, whose block registry, like the item one,
     * defaults to air.
     */
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB, null);

    static {
        VanillaData.load(ITEM, BLOCK);
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        if (key.equals(Registries.ITEM)) return (Registry<T>) ITEM;
        if (key.equals(Registries.BLOCK)) return (Registry<T>) BLOCK;
        if (key.equals(Registries.CREATIVE_MODE_TAB)) return (Registry<T>) CREATIVE_MODE_TAB;
        throw new IllegalArgumentException("No stand-in registry " + key.identifier());
    }

    private BuiltInRegistries() {
    }
}

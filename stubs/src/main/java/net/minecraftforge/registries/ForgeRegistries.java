// Stand-in for Forge's ForgeRegistries: the same registry objects as BuiltInRegistries.
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = BuiltInRegistries.ITEM;

    private ForgeRegistries() {
    }
}

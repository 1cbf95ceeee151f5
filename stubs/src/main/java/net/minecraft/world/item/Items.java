// Stand-in for Minecraft's Items: the vanilla items the mod names directly.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = get("air");
    public static final Item EMERALD = get("emerald");

    private static Item get(String path) {
        return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(path));
    }

    private Items() {
    }
}

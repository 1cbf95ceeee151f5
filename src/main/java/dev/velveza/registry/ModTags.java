/*
 * Names the item tag velveza:random_loot_blacklist; creating the key registers nothing, and
 * members come from loaded tag data.
 */
package dev.velveza.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ModTags {
    public static final TagKey<Item> RANDOM_LOOT_BLACKLIST = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("velveza", "random_loot_blacklist"));

    private ModTags() {
    }
}

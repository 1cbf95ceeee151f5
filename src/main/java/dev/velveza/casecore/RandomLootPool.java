/*
 * Caches every registered item except air and those in the random-loot blacklist tag, splits them
 * into per-rarity buckets with LootValueClassifier, and picks random items from those buckets. The
 * cache is rebuilt whenever tags update, because blacklist membership depends on tags, and lazily
 * on first use if it is still empty. rebuild is synchronized, and the volatile fields are replaced
 * with new immutable collections rather than mutated.
 */
package dev.velveza.casecore;

import dev.velveza.VelveZa;
import dev.velveza.registry.ModTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class RandomLootPool {
    private static volatile List<Item> cachedItems = List.of();
    private static volatile Map<CaseRarity, List<Item>> cachedByRarity = Map.of();

    public static void register() {
        TagsUpdatedEvent.BUS.addListener(event -> rebuild());
    }

    public static synchronized void rebuild() {
        cachedItems = ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> item != Items.AIR)
                .filter(item -> !item.builtInRegistryHolder().is(ModTags.RANDOM_LOOT_BLACKLIST))
                .toList();

        Map<CaseRarity, List<Item>> buckets = new EnumMap<>(CaseRarity.class);
        // Every rarity gets a bucket, even an empty one, so buckets.get below never returns null.
        for (CaseRarity rarity : CaseRarity.values()) {
            buckets.put(rarity, new ArrayList<>());
        }
        for (Item item : cachedItems) {
            Identifier id = ForgeRegistries.ITEMS.getKey(item);
            // An item without a registry key is classified by an empty string.
            CaseRarity rarity = LootValueClassifier.classify(id == null ? "" : id.toString());
            buckets.get(rarity).add(item);
        }

        Map<CaseRarity, List<Item>> immutable = new EnumMap<>(CaseRarity.class);
        buckets.forEach((rarity, items) -> immutable.put(rarity, List.copyOf(items)));
        cachedByRarity = Map.copyOf(immutable);

        VelveZa.LOGGER.info("Cached {} compatible items for random case loot: {}",
                cachedItems.size(),
                Arrays.stream(CaseRarity.values())
                        .map(rarity -> rarity.name().toLowerCase() + "="
                                + cachedByRarity.getOrDefault(rarity, List.of()).size())
                        .toList());
    }

    /**
     * Falls back to the whole item list when the rarity's bucket is empty, then to an emerald when
     * nothing is cached at all.
     */
    public static Item random(RandomSource random, CaseRarity rarity) {
        Map<CaseRarity, List<Item>> buckets = cachedByRarity;
        // Empty only before the first rebuild, because rebuild always inserts every rarity key.
        if (buckets.isEmpty()) {
            rebuild();
            buckets = cachedByRarity;
        }
        List<Item> bucket = buckets.getOrDefault(rarity, List.of());
        if (bucket.isEmpty()) {
            bucket = cachedItems;
        }
        return bucket.isEmpty() ? Items.EMERALD : bucket.get(random.nextInt(bucket.size()));
    }

    public static int size() {
        return cachedItems.size();
    }

    private RandomLootPool() {
    }
}

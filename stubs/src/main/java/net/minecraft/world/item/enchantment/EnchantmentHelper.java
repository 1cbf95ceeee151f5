// Stand-in for Minecraft's EnchantmentHelper: adds enchantments fitting the item, more and stronger the higher the level.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    /** Enchantment id and max level, by the item id suffix that takes them; unbreaking fits everything. */
    private static final Map<String, Map<String, Integer>> BY_KIND = Map.of(
            "sword", Map.of("minecraft:sharpness", 5, "minecraft:looting", 3, "minecraft:fire_aspect", 2),
            "axe", Map.of("minecraft:efficiency", 5, "minecraft:sharpness", 5),
            "pickaxe", Map.of("minecraft:efficiency", 5, "minecraft:fortune", 3),
            "shovel", Map.of("minecraft:efficiency", 5, "minecraft:fortune", 3),
            "hoe", Map.of("minecraft:efficiency", 5, "minecraft:fortune", 3),
            "helmet", Map.of("minecraft:protection", 4, "minecraft:respiration", 3),
            "chestplate", Map.of("minecraft:protection", 4, "minecraft:thorns", 3),
            "leggings", Map.of("minecraft:protection", 4, "minecraft:swift_sneak", 3),
            "boots", Map.of("minecraft:protection", 4, "minecraft:feather_falling", 4),
            "bow", Map.of("minecraft:power", 5, "minecraft:punch", 2));

    /**
     * registries and options are ignored and choices come from the fixed table above by item id,
     * unlike Minecraft, which draws weighted enchantments from the registry and limits them to the
     * given set when one is passed.
     */
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, RegistryAccess registries, Optional<?> options) {
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        Map<String, Integer> candidates = new LinkedHashMap<>(Map.of("minecraft:unbreaking", 3));
        BY_KIND.forEach((suffix, enchantments) -> {
            if (path.endsWith("_" + suffix) || path.equals(suffix)) candidates.putAll(enchantments);
        });
        List<String> ids = new ArrayList<>(candidates.keySet());
        Map<String, Integer> chosen = new LinkedHashMap<>(stack.getOrDefault(DataComponents.ENCHANTMENTS, Map.of()));
        int count = Math.min(ids.size(), 1 + level / 20);
        for (int index = 0; index < count; index++) {
            String id = ids.remove(random.nextInt(ids.size()));
            int max = candidates.get(id);
            chosen.put(id, Math.max(1, Math.min(max, 1 + level * max / 40)));
        }
        stack.set(DataComponents.ENCHANTMENTS, Map.copyOf(chosen));
        return stack;
    }

    private EnchantmentHelper() {
    }
}

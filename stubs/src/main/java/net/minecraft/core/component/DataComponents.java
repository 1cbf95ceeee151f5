// Stand-in for Minecraft's DataComponents: the item components the mod uses, plus enchantments (id -> level).
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.item.component.CustomData;

import standin.ValueTag;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data",
            CustomData::copyTag, tag -> CustomData.of((CompoundTag) tag));
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name",
            ComponentSerialization::toTag, ComponentSerialization::fromTag);
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = new DataComponentType<>("enchantment_glint_override",
            value -> new ValueTag(value ? (byte) 1 : (byte) 0), tag -> ((Number) ((ValueTag) tag).value()).intValue() != 0);
    /**
     * Enchantments here are a plain map from id text to level, unlike Minecraft, where this
     * component holds ItemEnchantments keyed by enchantment holders.
     */
    public static final DataComponentType<Map<String, Integer>> ENCHANTMENTS = new DataComponentType<>("enchantments",
            DataComponents::enchantmentsToTag, DataComponents::enchantmentsFromTag);
    public static final List<DataComponentType<?>> ALL = List.of(CUSTOM_DATA, CUSTOM_NAME, ENCHANTMENT_GLINT_OVERRIDE, ENCHANTMENTS);

    private static CompoundTag enchantmentsToTag(Map<String, Integer> enchantments) {
        CompoundTag tag = new CompoundTag();
        enchantments.forEach(tag::putInt);
        return tag;
    }

    private static Map<String, Integer> enchantmentsFromTag(Tag tag) {
        CompoundTag compound = (CompoundTag) tag;
        Map<String, Integer> enchantments = new LinkedHashMap<>();
        for (String key : compound.keySet()) enchantments.put(key, compound.getIntOr(key, 1));
        return Map.copyOf(enchantments);
    }

    private DataComponents() {
    }
}

// Stand-in for Minecraft's ItemStack: item, count and data components, with a codec that round-trips all of them through NBT.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.ToolAction;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) return DataResult.error(() -> "Cannot encode an empty stack");
            CompoundTag tag = new CompoundTag();
            tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            tag.putInt("count", stack.count);
            CompoundTag components = new CompoundTag();
            stack.components.forEach((type, value) -> components.put(type.name(), encode(type, value)));
            if (!components.isEmpty()) tag.put("components", components);
            return DataResult.success(ops.fromNbt(tag));
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            if (!(ops.toNbt(input) instanceof CompoundTag tag)) return DataResult.error(() -> "Not a compound: " + input);
            Identifier id = Identifier.tryParse(tag.getStringOr("id", ""));
            if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return DataResult.error(() -> "Unknown item: " + tag.getStringOr("id", ""));
            // The stored count is taken as is with no range check, unlike Minecraft's codec, which
            // only accepts counts from 1 to 99.
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(id), tag.getIntOr("count", 1));
            CompoundTag components = tag.getCompoundOrEmpty("components");
            for (DataComponentType<?> type : DataComponents.ALL) {
                Tag value = components.get(type.name());
                if (value != null) stack.components.put(type, type.decoder().apply(value));
            }
            return DataResult.success(stack);
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag encode(DataComponentType<T> type, Object value) {
        return type.encoder().apply((T) value);
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    public void grow(int amount) {
        this.count += amount;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getMaxStackSize() {
        // Any MAX_STACK_SIZE component set on this stack is ignored here, unlike Minecraft, which
        // reads the limit from that component.
        return getItem().getDefaultMaxStackSize();
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copyWithCount(int newCount) {
        ItemStack copy = copy();
        copy.setCount(newCount);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<T> type) {
        return (T) components.remove(type);
    }

    public boolean isEnchantable() {
        return !isEmpty() && item.isEnchantable() && !isEnchanted();
    }

    public boolean isEnchanted() {
        return !getOrDefault(DataComponents.ENCHANTMENTS, Map.of()).isEmpty();
    }

    public boolean hasFoil() {
        // Without an override, glint here comes only from enchantments, unlike Minecraft, which
        // asks Item.isFoil, so items that glow on their own show no glint in this stub.
        Boolean override = get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        return override != null ? override : isEnchanted();
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    public boolean canPerformAction(ToolAction action) {
        return !isEmpty() && item.canPerformAction(action);
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.getItem() == second.getItem() && first.components.equals(second.components);
    }
}

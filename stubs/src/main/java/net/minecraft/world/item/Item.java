// Stand-in for Minecraft's Item: id, max stack size, whether it takes enchantments, tool actions, and the hooks the mod overrides.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;

public class Item implements ItemLike {
    private final ResourceKey<Item> id;
    private final int maxStackSize;
    private final boolean enchantable;
    private final Set<ToolAction> toolActions;

    public Item(Properties properties) {
        if (properties.id == null) throw new IllegalStateException("Item id not set");
        this.id = properties.id;
        this.maxStackSize = properties.maxStackSize;
        this.enchantable = properties.enchantable;
        this.toolActions = Set.copyOf(properties.toolActions);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public Holder.Reference<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.holder(this);
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public String getDescriptionId() {
        return "item." + id.identifier().getNamespace() + "." + id.identifier().getPath();
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    boolean isEnchantable() {
        return enchantable;
    }

    boolean canPerformAction(ToolAction action) {
        return toolActions.contains(action);
    }

    public void onCraftedBy(ItemStack stack, Player player) {
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
    }

    @Override
    public String toString() {
        return id.identifier().toString();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        private boolean enchantable;
        private final Set<ToolAction> toolActions = new HashSet<>();

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties enchantable(int enchantmentValue) {
            // Only whether the value is positive is kept here; Minecraft stores the enchantment
            // value itself, which affects the enchantments rolled.
            this.enchantable = enchantmentValue > 0;
            return this;
        }

        public Properties canPerform(ToolAction action) {
            this.toolActions.add(action);
            return this;
        }
    }
}

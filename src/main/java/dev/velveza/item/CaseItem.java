/*
 * Defines an item tied to one case definition, with server-side behaviour for crafting and opening
 * and a tooltip built from the loaded loot table. Crafting on the server rolls a variant and
 * stores it on the crafted stack. Right-clicking on the server opens the case menu for the held
 * stack through CaseOpeningService. The tooltip reads the stored variant and lists rarity, how to
 * obtain the case and a chance line for every rarity.
 */
package dev.velveza.item;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseOpeningService;
import dev.velveza.casecore.CaseRarity;
import dev.velveza.casecore.CaseVariant;
import dev.velveza.config.JsonConfigManager;
import dev.velveza.config.LootEntry;
import dev.velveza.config.LootTableConfig;

import java.util.EnumMap;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public final class CaseItem extends Item {
    /**
     * Fixed at construction; supplies the rarity, the id used in tooltip keys and the loot table
     * looked up for chances.
     */
    private final CaseDefinition definition;

    public CaseItem(CaseDefinition definition, Properties properties) {
        super(properties);
        this.definition = definition;
    }

    public CaseDefinition definition() { return definition; }

    @Override
    public void onCraftedBy(ItemStack stack, Player player) {
        super.onCraftedBy(stack, player);
        if (!player.level().isClientSide()) {
            // Runs only on the logical server, so the variant stored on the stack is the server's
            // roll rather than a client-side guess.
            CaseVariant.apply(stack, CaseVariant.roll(player.getRandom(), true));
        }
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The menu is shown only on the server and only for a ServerPlayer; the client does
        // nothing here but still reports SUCCESS for the interaction.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            CaseOpeningService.showOpenMenu(serverPlayer, definition, player.getItemInHand(hand));
        }
        return InteractionResult.SUCCESS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        CaseVariant variant = CaseVariant.read(stack);
        // Variant lines are added only for special variants, so ordinary cases start the tooltip
        // with their rarity.
        if (variant.isSpecial()) {
            tooltip.accept(Component.translatable("tooltip.velveza.variant", Component.translatable(variant.translationKey())).withColor(variant.color()));
            tooltip.accept(Component.translatable("tooltip.velveza.variant." + variant.id()).withStyle(ChatFormatting.DARK_GRAY));
        }
        tooltip.accept(Component.translatable(definition.rarity().translationKey()).withStyle(definition.rarity().formatting()));
        tooltip.accept(Component.translatable("tooltip.velveza.open_no_key").withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.translatable("tooltip.velveza.obtain", Component.translatable("tooltip.velveza.obtain." + definition.id())).withStyle(ChatFormatting.AQUA));
        tooltip.accept(Component.translatable("tooltip.velveza.chances").withStyle(ChatFormatting.DARK_GRAY));
        LootTableConfig table = JsonConfigManager.loot(definition);
        EnumMap<CaseRarity, Integer> rarityWeights = new EnumMap<>(CaseRarity.class);
        // Sums weights per rarity, since a table can hold several entries of the same rarity; e.g.
        // common 60, rare 30 and common 10 give common 70 and rare 30.
        for (LootEntry entry : table.entries()) rarityWeights.merge(entry.rarity(), entry.weight(), Integer::sum);
        for (CaseRarity rarity : CaseRarity.values()) {
            // Each rarity's share is its summed weight over the table's total weight; with the
            // sums above and a total of 100 this prints 70.0% and 30.0%, and a rarity with no
            // entries prints 0.0%. Locale.ROOT keeps the decimal point independent of the player's
            // locale.
            String percent = String.format(Locale.ROOT, "%.1f%%", rarityWeights.getOrDefault(rarity, 0) * 100.0D / table.totalWeight());
            tooltip.accept(Component.translatable("tooltip.velveza.rarity_chance", Component.translatable(rarity.translationKey()), percent).withStyle(rarity.formatting()));
        }
    }
}

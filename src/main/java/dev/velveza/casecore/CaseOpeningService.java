/*
 * Server side of case opening. showOpenMenu sends the selection packet. openBatch checks the
 * request, fills a strip of random filler rolls, overwrites spaced slots with pity-aware winners,
 * reserves and records those rewards, consumes the cases, queues the rewards for delivery once the
 * animation ends, and sends the spin packet. deliverQueuedReward is the later half: it gives the
 * item, then posts chat, advancements and the log. Each roll draws a weighted entry from the
 * case's JSON loot table, restricted to a minimum rarity taken from the higher of pity and the
 * variant's floor.
 */
package dev.velveza.casecore;

import dev.velveza.VelveZa;
import dev.velveza.config.GuiJsonConfig;
import dev.velveza.config.JsonConfigManager;
import dev.velveza.config.LootEntry;
import dev.velveza.config.LootTableConfig;
import dev.velveza.network.ChooseCasePacket;
import dev.velveza.network.ModNetwork;
import dev.velveza.network.OpenCasePacket;
import dev.velveza.network.PreviewEntry;
import dev.velveza.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.ForgeRegistries;

public final class CaseOpeningService {
    /**
     * A loot entry with this item id draws an item from RandomLootPool at the entry's rarity
     * instead of looking it up in the registry.
     */
    public static final String RANDOM_ANY_ITEM = "velveza:random_any";
    /**
     * Gap in strip slots between consecutive winners. Each extra case in a batch also lengthens
     * the strip by this amount.
     */
    private static final int WINNER_SPACING = 8;

    public static void showOpenMenu(ServerPlayer player, CaseDefinition definition, ItemStack held) {
        long now = player.level().getGameTime();
        // A new menu is refused while the delivery tick of an earlier opening has not passed.
        if (PlayerCaseData.hasActiveOpening(player, now)) {
            player.displayClientMessage(Component.translatable("message." + VelveZa.MOD_ID + ".opening_active"), true);
            return;
        }
        CaseVariant variant = CaseVariant.read(held);
        // Creative players are shown 64 cases. Otherwise only stacks of this case item whose
        // variant matches the held stack are counted.
        ModNetwork.sendChoose(player, new ChooseCasePacket(definition, variant, player.getAbilities().instabuild ? 64 : countItems(player, ModItems.caseItem(definition), variant), PlayerCaseData.snapshot(player), DailyContractManager.snapshot(player)));
    }

    /**
     * The single-open and plain batch overloads both use the NORMAL variant, 100% speed and chat
     * notifications on.
     */
    public static boolean open(ServerPlayer player, CaseDefinition definition, boolean consume) {
        return openBatch(player, definition, CaseVariant.NORMAL, 1, consume, 100, true);
    }

    public static boolean openBatch(ServerPlayer player, CaseDefinition definition, int openCount, boolean consume) {
        return openBatch(player, definition, CaseVariant.NORMAL, openCount, consume, 100, true);
    }

    public static boolean openBatch(ServerPlayer player, CaseDefinition definition, CaseVariant variant, int count, boolean consume, int speedPercent, boolean chatNotifications) {
        // Only batches of 1, 5 or 10 are accepted. Any other count returns false without a
        // message.
        if (count != 1 && count != 5 && count != 10) {
            return false;
        }
        speedPercent = Math.clamp(speedPercent, 75, 125);
        long now = player.level().getGameTime();
        // The active-opening and stock checks apply only when cases are consumed, and creative
        // players skip the stock check.
        if (consume && PlayerCaseData.hasActiveOpening(player, now)) {
            player.displayClientMessage(Component.translatable("message." + VelveZa.MOD_ID + ".opening_active"), true);
            return false;
        }
        if (consume && countItems(player, ModItems.caseItem(definition), variant) < count && !player.getAbilities().instabuild) {
            player.displayClientMessage(Component.translatable("message." + VelveZa.MOD_ID + ".not_enough_cases", count), true);
            return false;
        }

        RandomSource random = player.getRandom();
        GuiJsonConfig gui = JsonConfigManager.gui();
        // Example: with a configured total of 40 and a batch of 10, the strip has 40 + 9*8 = 112
        // slots (clamped to 32..128), and the last winner sits at slot 107.
        int totalSlots = Math.clamp(gui.totalSlots() + (count - 1) * WINNER_SPACING, 32, 128);
        int finalSlot = totalSlots - 5;
        // Example: a 5000 ms base with 5 cases gives 9000 ms. At speed 125 this becomes 7200 ms;
        // at speed 75 it becomes 12000 ms.
        int baseDuration = gui.animationDurationMs() + (count - 1) * 1000;
        int durationMs = baseDuration * 100 / speedPercent;
        // The displayed chances use pity as it stands before this batch reserves any case.
        List<Double> chances = rarityChances(definition, PlayerCaseData.minimumPityRarity(player), variant);

        List<Roll> rolls = new ArrayList<>(totalSlots);
        for (int index = 0; index < totalSlots; index++) {
            // Filler slots roll with COMMON pity, but the variant floor still applies to them.
            rolls.add(roll(player, definition, random, CaseRarity.COMMON, variant));
        }

        List<Integer> winningSlots = new ArrayList<>(count);
        List<Roll> primaryWinners = new ArrayList<>(count);
        List<Roll> bonusWinners = new ArrayList<>(variant == CaseVariant.SHINY ? count : 0);
        int pityTriggers = 0;
        for (int item = 0; item < count; item++) {
            // Pity is queried again for each winner, after the previous iteration's
            // reserveOpenedCase call, rather than once per batch.
            CaseRarity pityRarity = PlayerCaseData.minimumPityRarity(player);
            Roll winner = roll(player, definition, random, pityRarity, variant);
            // Counts the winners that were rolled under a raised pity minimum.
            if (pityRarity != CaseRarity.COMMON) {
                pityTriggers++;
            }
            // Winners end at finalSlot and step back by 8. For example, with 10 cases and
            // finalSlot 107, the winners land on slots 35, 43, …, 107.
            int slot = finalSlot - (count - 1 - item) * WINNER_SPACING;
            rolls.set(slot, winner);
            winningSlots.add(slot);
            primaryWinners.add(winner);
            List<CaseRarity> rewardRarities = new ArrayList<>();
            rewardRarities.add(winner.entry().rarity());
            // A SHINY case adds one bonus roll per opened case, at COMMON pity. Its rarity is
            // reserved together with the primary winner's rarity.
            if (variant == CaseVariant.SHINY) {
                Roll bonusRoll = roll(player, definition, random, CaseRarity.COMMON, variant);
                bonusWinners.add(bonusRoll);
                rewardRarities.add(bonusRoll.entry().rarity());
            }
            PlayerCaseData.reserveOpenedCase(player, definition, rewardRarities);
        }
        // Primary winners come first and bonus rolls after them. The rewards and winner previews
        // follow this order, while winningSlots covers only the primary winners.
        List<Roll> winners = new ArrayList<>(primaryWinners.size() + bonusWinners.size());
        winners.addAll(primaryWinners);
        winners.addAll(bonusWinners);

        PlayerCaseData.recordSeries(player, winners.stream().map(winnerRoll -> winnerRoll.entry().rarity()).toList());
        // Cases are removed only after every roll is made; consume itself returns early for
        // creative players.
        if (consume) {
            consume(player, ModItems.caseItem(definition), variant, count);
        }
        DailyContractManager.progress(player, ContractType.OPEN_CASES, count);
        // Converts ms to 50 ms ticks, rounding up with a minimum of 1, then adds 5 ticks. For
        // example, 7200 ms gives 144 + 5 = 149 ticks after now.
        long deliverAt = now + Math.max(1L, (durationMs + 49L) / 50L) + 5L;
        List<PendingRewardManager.QueuedReward> queuedRewards = winners.stream()
                .map(winner -> new PendingRewardManager.QueuedReward(definition, winner.entry().rarity(), winner.stack().copy(), chatNotifications))
                .toList();
        PendingRewardManager.queue(player, queuedRewards, deliverAt);
        PlayerCaseData.setActiveUntil(player, deliverAt);
        List<PreviewEntry> previews = rolls.stream().map(CaseOpeningService::preview).toList();
        List<PreviewEntry> winnerPreviews = winners.stream().map(CaseOpeningService::preview).toList();
        // Ten-case batches cap the width at 560 with height 380, and five-case batches cap it at
        // 520 with height 300. A single case uses the configured size.
        int width = count == 10 ? Math.min(gui.width(), 560) : count == 5 ? Math.min(gui.width(), 520) : gui.width();
        int height = count == 10 ? 380 : count == 5 ? 300 : gui.height();
        ModNetwork.sendOpen(player, new OpenCasePacket(definition, variant, previews, List.copyOf(winningSlots), winnerPreviews, count, pityTriggers, chances, PlayerCaseData.opened(player), PlayerCaseData.best(player).name().toLowerCase(Locale.ROOT), durationMs, width, height, gui.blur(), gui.particles(), gui.sounds()));
        return true;
    }

    public static void deliverQueuedReward(ServerPlayer player, CaseDefinition definition, CaseRarity rarity, ItemStack reward, boolean chatNotifications) {
        // The copy is what the inventory shrinks. That leaves reward intact, so the chat count and
        // the received-case record use the full amount.
        ItemStack delivered = reward.copy();
        if (!player.getInventory().add(delivered) && !delivered.isEmpty()) {
            player.drop(delivered, false);
        }
        if (chatNotifications) {
            player.displayClientMessage(Component.translatable(
                    "message." + VelveZa.MOD_ID + ".reward_received",
                    Component.translatable(rarity.translationKey()).withStyle(rarity.formatting()),
                    reward.getHoverName().copy().withStyle(rarity.formatting()),
                    reward.getCount()
            ).withStyle(rarity.formatting()), false);
        }
        // A reward that is itself a case item counts toward the player's received cases.
        ModItems.caseDefinition(reward.getItem()).ifPresent(ignored -> PlayerCaseData.recordReceived(player, reward.getCount()));
        if (JsonConfigManager.features().advancements()) {
            // Runs once per delivered reward, using the opened total at delivery time.
            awardAdvancements(player, PlayerCaseData.opened(player), rarity);
        }
        if (JsonConfigManager.features().openingLog()) {
            OpeningLog.write(player, definition, reward, rarity);
        }
    }

    private static Roll roll(ServerPlayer player, CaseDefinition definition, RandomSource random, CaseRarity pityRarity, CaseVariant variant) {
        CaseRarity minimum = variantMinimum(random, pityRarity, variant);
        LootTableConfig table = JsonConfigManager.loot(definition);
        // Sums the weights of the entries at or above the minimum rarity rank.
        int totalWeight = table.entries().stream()
                .filter(entry -> entry.rarity().rank() >= minimum.rank())
                .mapToInt(LootEntry::weight)
                .sum();
        // If no weighted entry qualifies, the draw falls back to the whole table.
        if (totalWeight <= 0) {
            totalWeight = table.totalWeight();
        }
        int pick = random.nextInt(totalWeight);
        // The first entry is the default if the loop never brings pick below zero.
        LootEntry selected = table.entries().getFirst();
        for (LootEntry entry : table.entries()) {
            // A total equal to the table total signals fallback. It can also mean that every
            // weighted entry qualifies, and then skipping below-minimum entries makes no
            // difference, since those weigh zero.
            if (totalWeight != table.totalWeight() && entry.rarity().rank() < minimum.rank()) {
                continue;
            }
            // Example: weights 60, 30, 10 and pick 75 give 15, then -15, so the second entry is
            // chosen.
            pick -= entry.weight();
            if (pick < 0) {
                selected = entry;
                break;
            }
        }

        Item item = RANDOM_ANY_ITEM.equals(selected.item())
                ? RandomLootPool.random(random, selected.rarity())
                : ForgeRegistries.ITEMS.getValue(Identifier.tryParse(selected.item()));
        // An unknown id or air is replaced by an emerald.
        if (item == null || item == Items.AIR) {
            item = Items.EMERALD;
        }
        // The count is uniform in minCount..maxCount inclusive, then capped at the item's default
        // stack size. For example, 10..20 of a 16-stack item gives at most 16.
        int count = selected.minCount() + random.nextInt(selected.maxCount() - selected.minCount() + 1);
        count = Math.min(count, item.getDefaultMaxStackSize());
        ItemStack stack = new ItemStack(item, count);
        stack = enhanceReward(player, random, stack, selected, variant);
        return new Roll(selected, stack);
    }

    private static ItemStack enhanceReward(ServerPlayer player, RandomSource random, ItemStack stack, LootEntry entry, CaseVariant variant) {
        int enchantLevel = entry.enchantmentLevel();
        // ENCHANTED adds 25 levels, and CORRUPTED adds 15 to 35.
        if (variant == CaseVariant.ENCHANTED) {
            enchantLevel += 25;
        }
        if (variant == CaseVariant.CORRUPTED) {
            enchantLevel += 15 + random.nextInt(21);
        }
        if (enchantLevel > 0 && stack.isEnchantable()) {
            // The enchanting level is uniform from half the budget (at least 1) up to the full
            // budget. For example, a budget of 30 gives 15..30.
            int min = Math.max(1, enchantLevel / 2);
            int level = min + random.nextInt(enchantLevel - min + 1);
            stack = EnchantmentHelper.enchantItem(random, stack, level, player.level().registryAccess(), Optional.empty());
        }
        // A CORRUPTED reward has even odds of doubling its count, capped at the stack's maximum.
        if (variant == CaseVariant.CORRUPTED && random.nextBoolean() && stack.getMaxStackSize() > 1) {
            stack.setCount(Math.min(stack.getMaxStackSize(), stack.getCount() * 2));
        }
        // EPIC and higher rewards are renamed with the rarity label and style. LEGENDARY and
        // higher, or the listed variants, also get the glint.
        if (entry.rarity().rank() >= CaseRarity.EPIC.rank()) {
            stack.set(DataComponents.CUSTOM_NAME, Component.translatable(
                    "item." + VelveZa.MOD_ID + ".reward_name",
                    Component.translatable(entry.rarity().translationKey()),
                    stack.getHoverName()
            ).withStyle(entry.rarity().formatting()));
        }
        if (entry.rarity().rank() >= CaseRarity.LEGENDARY.rank() || variant == CaseVariant.ENCHANTED || variant == CaseVariant.CORRUPTED || variant == CaseVariant.GOLDEN || variant == CaseVariant.PRISMATIC) {
            stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        }
        return stack;
    }

    /**
     * The variant floor is: GOLDEN rolls LEGENDARY at the configured chance, otherwise COMMON;
     * PRISMATIC rolls MYTHIC at the configured chance, otherwise EPIC; CORRUPTED is UNCOMMON;
     * LUCKY is RARE. Pity replaces the floor when it ranks higher.
     */
    private static CaseRarity variantMinimum(RandomSource random, CaseRarity pityRarity, CaseVariant variant) {
        CaseRarity rolled = switch (variant) {
            case GOLDEN -> random.nextDouble() < JsonConfigManager.variants().goldenLegendaryChance()
                    ? CaseRarity.LEGENDARY
                    : CaseRarity.COMMON;
            case PRISMATIC -> random.nextDouble() < JsonConfigManager.variants().prismaticMythicChance()
                    ? CaseRarity.MYTHIC
                    : CaseRarity.EPIC;
            case CORRUPTED -> CaseRarity.UNCOMMON;
            case LUCKY -> CaseRarity.RARE;
            default -> CaseRarity.COMMON;
        };
        return rolled.rank() > pityRarity.rank() ? rolled : pityRarity;
    }

    /**
     * Computes per-rarity percentages that mirror variantMinimum as a weighted mix. For example, a
     * GOLDEN chance of 0.1 blends 90% of the distribution above pity with 10% of the distribution
     * above the higher of pity and LEGENDARY.
     */
    private static List<Double> rarityChances(CaseDefinition definition, CaseRarity pityRarity, CaseVariant variant) {
        double[] values = new double[CaseRarity.values().length];
        switch (variant) {
            case GOLDEN -> {
                double chance = JsonConfigManager.variants().goldenLegendaryChance();
                addDistribution(definition, pityRarity, 1.0D - chance, values);
                addDistribution(definition, higher(pityRarity, CaseRarity.LEGENDARY), chance, values);
            }
            case PRISMATIC -> {
                double mythicChance = JsonConfigManager.variants().prismaticMythicChance();
                addDistribution(definition, higher(pityRarity, CaseRarity.EPIC), 1.0D - mythicChance, values);
                addDistribution(definition, higher(pityRarity, CaseRarity.MYTHIC), mythicChance, values);
            }
            case CORRUPTED -> addDistribution(definition, higher(pityRarity, CaseRarity.UNCOMMON), 1.0D, values);
            case LUCKY -> addDistribution(definition, higher(pityRarity, CaseRarity.RARE), 1.0D, values);
            default -> addDistribution(definition, pityRarity, 1.0D, values);
        }
        List<Double> result = new ArrayList<>(values.length);
        for (double value : values) {
            result.add(value * 100.0D);
        }
        return List.copyOf(result);
    }

    /**
     * Each eligible entry adds multiplier * weight / eligible to the slot of its rarity's ordinal.
     * For example, rare 60 and epic 40 at multiplier 0.9 add 0.54 and 0.36. The no-eligible
     * fallback matches roll.
     */
    private static void addDistribution(CaseDefinition definition, CaseRarity minimum, double multiplier, double[] values) {
        if (multiplier <= 0.0D) {
            return;
        }
        LootTableConfig table = JsonConfigManager.loot(definition);
        long eligible = table.entries().stream()
                .filter(entry -> entry.rarity().rank() >= minimum.rank())
                .mapToLong(LootEntry::weight)
                .sum();
        boolean fallback = eligible <= 0;
        if (fallback) {
            eligible = table.entries().stream().mapToLong(LootEntry::weight).sum();
        }
        for (LootEntry entry : table.entries()) {
            if (!fallback && entry.rarity().rank() < minimum.rank()) {
                continue;
            }
            values[entry.rarity().ordinal()] += multiplier * entry.weight() / eligible;
        }
    }

    private static CaseRarity higher(CaseRarity first, CaseRarity second) {
        return first.rank() >= second.rank() ? first : second;
    }

    /**
     * An item without a registry key is previewed as an emerald. The shine flag is set if the
     * stack is enchanted or has foil.
     */
    private static PreviewEntry preview(Roll roll) {
        Identifier id = ForgeRegistries.ITEMS.getKey(roll.stack().getItem());
        return new PreviewEntry(id == null ? "minecraft:emerald" : id.toString(), roll.stack().getCount(), roll.entry().rarity(), roll.stack().isEnchanted() || roll.stack().hasFoil());
    }

    /**
     * Scans every container slot and sums only the stacks whose item and variant both match.
     */
    private static int countItems(ServerPlayer player, Item item, CaseVariant variant) {
        int count = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(item) && CaseVariant.read(stack) == variant) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * Shrinks matching stacks in slot order until amount is removed. Creative players lose
     * nothing.
     */
    private static void consume(ServerPlayer player, Item item, CaseVariant variant, int amount) {
        if (player.getAbilities().instabuild) {
            return;
        }
        int remaining = amount;
        for (int slot = 0; slot < player.getInventory().getContainerSize() && remaining > 0; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(item) && CaseVariant.read(stack) == variant) {
                int removed = Math.min(remaining, stack.getCount());
                stack.shrink(removed);
                remaining -= removed;
            }
        }
    }

    /**
     * first_case is requested on every delivery. case_collector needs 25 opened cases, and
     * mythic_find needs a MYTHIC reward.
     */
    private static void awardAdvancements(ServerPlayer player, int totalOpened, CaseRarity rarity) {
        award(player, "first_case");
        if (totalOpened >= 25) {
            award(player, "case_collector");
        }
        if (rarity == CaseRarity.MYTHIC) {
            award(player, "mythic_find");
        }
    }

    /**
     * Grants the "opened" criterion. An advancement the server does not know is skipped silently.
     */
    private static void award(ServerPlayer player, String advancementId) {
        AdvancementHolder holder = player.level().getServer()
                .getAdvancements()
                .get(Identifier.fromNamespaceAndPath(VelveZa.MOD_ID, advancementId));
        if (holder != null) {
            player.getAdvancements().award(holder, "opened");
        }
    }

    /**
     * Pairs the chosen loot entry with the finished stack, so its rarity travels with the item.
     */
    private record Roll(LootEntry entry, ItemStack stack) {
    }

    private CaseOpeningService() {
    }
}

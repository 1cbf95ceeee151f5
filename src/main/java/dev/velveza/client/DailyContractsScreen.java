/*
 * Lists the player's daily contracts from a snapshot list, one card per entry stacked down a
 * centred panel. Each card shows the contract type, a progress line and bar, and the reward case
 * item with its variant applied. The screen only draws the data it was given. Closing returns to
 * the parent screen, and the game keeps running.
 */
package dev.velveza.client;

import dev.velveza.casecore.CaseVariant;
import dev.velveza.network.ContractSnapshot;
import dev.velveza.registry.ModItems;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public final class DailyContractsScreen extends Screen {
    private final Screen parent;
    private final List<ContractSnapshot> contracts;

    public DailyContractsScreen(final Screen parent, final List<ContractSnapshot> contracts) {
        super(Component.translatable("gui.velveza.contracts.title"));
        this.parent = parent;
        this.contracts = contracts;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("gui.velveza.back"), button -> onClose())
                .bounds(width / 2 - 70, height / 2 + 128, 140, 22)
                .build());
    }

    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        // The panel is capped at 520 by 330 and shrinks on small windows, keeping at least a 12 px
        // margin on each side.
        final int panelWidth = Math.min(520, width - 24);
        final int panelHeight = Math.min(330, height - 24);
        final int x = (width - panelWidth) / 2;
        final int y = (height - panelHeight) / 2;

        graphics.fillGradient(x, y, x + panelWidth, y + panelHeight, 0xF022293D, 0xF0060810);
        graphics.fill(x, y, x + panelWidth, y + 3, 0xFFFFC341);

        graphics.drawCenteredString(font, title, width / 2, y + 18, 0xFFFFD66B);
        graphics.drawCenteredString(font, Component.translatable("gui.velveza.contracts.subtitle"), width / 2, y + 34,
                0xFF8D98B7);

        final int cardTop = y + 55;
        final int cardHeight = 64;
        // Cards are placed 72 px apart (a 64 px card plus an 8 px gap), starting 55 px below the
        // panel top.
        for (int i = 0; i < contracts.size(); i++) {
            final ContractSnapshot contract = contracts.get(i);
            final int cardY = cardTop + i * (cardHeight + 8);
            // A completed contract turns green. Otherwise the reward variant's colour is used.
            // This accent colours the side stripe, the progress text and the bar fill.
            final int accent = contract.completed() ? 0xFF55FF78 : contract.rewardVariant().color();

            graphics.fillGradient(x + 18, cardY, x + panelWidth - 18, cardY + cardHeight, 0xD02A3044, 0xD00B0E17);
            graphics.fill(x + 18, cardY, x + 22, cardY + cardHeight, accent);

            graphics.drawString(font, Component.translatable(contract.type().translationKey()), x + 32, cardY + 9, 0xFFFFFFFF, true);

            // Once the contract is completed, the done label replaces the progress / target count.
            final Component progress = contract.completed()
                    ? Component.translatable("gui.velveza.contracts.completed")
                    : Component.translatable("gui.velveza.contracts.progress", contract.progress(), contract.target());
            graphics.drawString(font, progress, x + 32, cardY + 24, accent, false);

            final int barX = x + 32;
            final int barY = cardY + 42;
            // The bar leaves 172 px of the panel for the left inset and the reward column. At a
            // panel width of 520 it is 348 px wide.
            final int barWidth = panelWidth - 172;
            graphics.fill(barX, barY, barX + barWidth, barY + 7, 0xFF090B12);
            // The ratio is clamped so progress past the target still fills the bar exactly. For
            // example, 3 of 10 gives 0.3, and round(346 * 0.3) = 104 px of fill inside the 1 px
            // border.
            final float ratio = Mth.clamp(contract.progress() / (float) contract.target(), 0F, 1F);
            graphics.fill(barX + 1, barY + 1, barX + 1 + Math.round((barWidth - 2) * ratio), barY + 6, accent);

            // A fresh stack is built each frame, and the variant is applied to it so the rendered
            // icon matches the reward variant named beside it.
            final ItemStack item = new ItemStack(ModItems.caseItem(contract.rewardCase()));
            CaseVariant.apply(item, contract.rewardVariant());
            // The reward column is anchored 112 px from the panel's right edge. Its two text lines
            // start 21 px right of the 16 px icon.
            final int rewardX = x + panelWidth - 112;
            graphics.renderItem(item, rewardX, cardY + 15);
            graphics.drawString(font,
                    Component.translatable(contract.rewardVariant().translationKey()),
                    rewardX + 21,
                    cardY + 14,
                    contract.rewardVariant().color(),
                    false);
            graphics.drawString(font, Component.translatable(contract.rewardCase().translationKey()), rewardX + 21, cardY + 28,
                    0xFFBFC9DF, false);
        }

        // The superclass call draws the back button after the cards, so it stays on top.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

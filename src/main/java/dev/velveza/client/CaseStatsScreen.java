/*
 * Shows a read-only summary of case statistics taken from a snapshot passed in at construction:
 * six stat cards in two rows, then a grid of per-case open counts. Nothing is fetched or changed
 * here. The back button and onClose both return to the screen that opened this one, and the game
 * keeps running while it is open.
 */
package dev.velveza.client;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.network.CaseStatsSnapshot;
import dev.velveza.registry.ModItems;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class CaseStatsScreen extends Screen {
    private final Screen parent;
    private final CaseStatsSnapshot stats;

    public CaseStatsScreen(Screen parent, CaseStatsSnapshot stats) {
        super(Component.translatable("gui.velveza.stats.title"));
        this.parent = parent;
        this.stats = stats;
    }

    @Override
    protected void init() {
        // The button sits 158 px below the screen centre, which lands inside the bottom of the
        // panel when it has its full 380 px height (panel bottom is centre + 190).
        addRenderableWidget(Button.builder(Component.translatable("gui.velveza.back"), button -> onClose())
                .bounds(width / 2 - 70, height / 2 + 158, 140, 22).build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The panel is capped at 540 by 380 but shrinks on small windows so that at least a 10 px
        // margin stays on each side.
        int w = Math.min(540, width - 20);
        int h = Math.min(380, height - 20);
        int x = (width - w) / 2;
        int y = (height - h) / 2;
        g.fillGradient(x, y, x + w, y + h, 0xF0252B40, 0xF0060810);
        // The top strip takes the colour of the best rarity, so the accent changes with the
        // player's best pull.
        g.fill(x, y, x + w, y + 3, stats.best().color());
        g.drawCenteredString(font, title, width / 2, y + 14, 0xFFFFFFFF);

        int gap = 12;
        // Three cards share the width with four gaps: one before each card and one after the last.
        // At w = 540 this gives (540 - 48) / 3 = 164 px per card.
        int cardWidth = (w - gap * 4) / 3;
        drawCard(g, x + gap, y + 34, cardWidth, "gui.velveza.stats.received",
                Integer.toString(stats.received()), 0xFF6DD6FF);
        drawCard(g, x + gap * 2 + cardWidth, y + 34, cardWidth, "gui.velveza.stats.opened",
                Integer.toString(stats.opened()), 0xFF55FF55);
        drawCard(g, x + gap * 3 + cardWidth * 2, y + 34, cardWidth, "gui.velveza.stats.best",
                Component.translatable(stats.best().translationKey()).getString(), stats.best().color());

        drawCard(g, x + gap, y + 72, cardWidth, "gui.velveza.stats.mythics",
                Integer.toString(stats.mythics()), 0xFFFF354D);
        drawCard(g, x + gap * 2 + cardWidth, y + 72, cardWidth, "gui.velveza.stats.average",
                String.format(Locale.ROOT, "%.2f / 5", stats.averageRarity()), 0xFFFFD34E);
        drawCard(g, x + gap * 3 + cardWidth * 2, y + 72, cardWidth, "gui.velveza.stats.series",
                "×" + stats.bestSeriesSize() + "  •  " + stats.bestSeriesScore(), 0xFFAA55FF);

        g.drawString(font, Component.translatable("gui.velveza.stats.by_case"), x + 14, y + 116, 0xFFBFC9DF, false);
        // openedByCase is read by position, so its entries must follow the order of
        // CaseDefinition.values() and hold at least one entry per case.
        CaseDefinition[] cases = CaseDefinition.values();
        int listWidth = w - 28;
        // The grid has five columns. At w = 540, listWidth is 512 and cellWidth is 102, and each
        // cell is drawn 6 px narrower to leave a gutter. Row i / 5 moves down 38 px, so case 7
        // sits in column 2 of row 1.
        int cellWidth = listWidth / 5;
        for (int i = 0; i < cases.length; i++) {
            int col = i % 5;
            int row = i / 5;
            int cx = x + 14 + col * cellWidth;
            int cy = y + 132 + row * 38;
            CaseDefinition definition = cases[i];
            g.fillGradient(cx, cy, cx + cellWidth - 6, cy + 32, 0xA0282E42, 0xA00B0D15);
            g.fill(cx, cy, cx + 2, cy + 32, definition.rarity().color());
            g.renderItem(new ItemStack(ModItems.caseItem(definition)), cx + 6, cy + 8);
            g.drawString(font, Component.literal(Integer.toString(stats.openedByCase().get(i))), cx + 27, cy + 7,
                    definition.rarity().color(), true);
            // The case name is cut to cellWidth - 35 pixels so it fits to the right of the 16 px
            // icon, which begins 6 px into the cell.
            g.drawString(font, font.plainSubstrByWidth(Component.translatable(definition.translationKey()).getString(), cellWidth - 35),
                    cx + 27, cy + 18, 0xFF9EA8C1, false);
        }
        // The superclass call comes last so the back button draws over the panel.
        super.render(g, mouseX, mouseY, partialTick);
    }

    /**
     * Draws a 30 px tall card with a 3 px accent stripe on the left, a grey label on top and the
     * value below it in the accent colour with a shadow.
     */
    private void drawCard(GuiGraphics g, int x, int y, int width, String label, String value, int color) {
        g.fillGradient(x, y, x + width, y + 30, 0xA0282E42, 0xA00B0D15);
        g.fill(x, y, x + 3, y + 30, color);
        g.drawString(font, Component.translatable(label), x + 9, y + 5, 0xFF7F8AA6, false);
        g.drawString(font, value, x + 9, y + 17, color, true);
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

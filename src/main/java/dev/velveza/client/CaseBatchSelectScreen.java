/*
 * Shows the case and variant carried by a ChooseCasePacket and lets the player open 1, 5 or 10 of
 * them at once, or switch to the settings, stats or daily contracts screens. A batch button sends
 * the request through ModNetwork together with the current client animation speed and chat
 * setting, then closes this screen. The other three screens receive this screen as their parent,
 * plus the packet's stats or contract data where they take it.
 */
package dev.velveza.client;

import dev.velveza.casecore.CaseVariant;
import dev.velveza.config.ClientSettingsConfig;
import dev.velveza.network.ChooseCasePacket;
import dev.velveza.network.ModNetwork;
import dev.velveza.registry.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class CaseBatchSelectScreen extends Screen {
    private final ChooseCasePacket packet;

    public CaseBatchSelectScreen(ChooseCasePacket packet) {
        super(Component.translatable("gui.velveza.batch.title"));
        this.packet = packet;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Batch buttons sit 36 px below the middle. Three 100 px buttons at offsets -156, -50 and
        // 56 leave 6 px gaps and span -156..156, so the row is centred on centerX.
        int y = this.height / 2 + 36;
        addBatchButton(centerX - 156, y, 1);
        addBatchButton(centerX - 50, y, 5);
        addBatchButton(centerX + 56, y, 10);

        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.velveza.settings.title"),
                button -> this.minecraft.setScreen(new CaseSettingsScreen(this))
        ).bounds(centerX - 156, this.height / 2 + 70, 100, 22).build());
        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.velveza.stats.title"),
                button -> this.minecraft.setScreen(new CaseStatsScreen(this, packet.stats()))
        ).bounds(centerX - 50, this.height / 2 + 70, 100, 22).build());
        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.velveza.contracts.button"),
                button -> this.minecraft.setScreen(new DailyContractsScreen(this, packet.contracts()))
        ).bounds(centerX + 56, this.height / 2 + 70, 100, 22).build());
    }

    private void addBatchButton(int x, int y, int count) {
        Button button = this.addRenderableWidget(Button.builder(
                Component.translatable("gui.velveza.batch.button", count),
                pressed -> {
                    // Animation speed and chat preference are read at press time, so changes made
                    // in the settings screen apply to the next request.
                    ModNetwork.requestBatch(packet.definition(), packet.variant(), count,
                            ClientSettingsConfig.ANIMATION_SPEED.get(),
                            ClientSettingsConfig.CHAT_MESSAGES.get());
                    this.onClose();
                }
        ).bounds(x, y, 100, 26).build());
        // Disabled when the packet reports fewer cases than the button would open. For example, 7
        // available leaves the 1 and 5 buttons active and greys out 10.
        button.active = packet.available() >= count;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Panel is up to 420 px wide, shrinking to keep a 12 px margin on each side in narrow
        // windows, and is centred both ways.
        int panelWidth = Math.min(420, this.width - 24);
        int panelHeight = 230;
        int x = (this.width - panelWidth) / 2;
        int y = (this.height - panelHeight) / 2;
        // The top stripe and the case name take the color of the case definition's rarity.
        int accent = packet.definition().rarity().color();
        graphics.fillGradient(x, y, x + panelWidth, y + panelHeight, 0xF0252B40, 0xF0060810);
        graphics.fill(x, y, x + panelWidth, y + 3, accent);
        graphics.fill(x, y, x + 3, y + panelHeight, 0xFF4A536E);
        graphics.fill(x + panelWidth - 3, y, x + panelWidth, y + panelHeight, 0xFF4A536E);

        graphics.pose().pushMatrix();
        // A 16 px item scaled by 3.5 is 56 px wide, so shifting it left by 28 centres it on the
        // panel.
        graphics.pose().translate(x + panelWidth / 2 - 28, y + 18);
        graphics.pose().scale(3.5F, 3.5F);
        ItemStack displayStack = new ItemStack(ModItems.caseItem(packet.definition()));
        CaseVariant.apply(displayStack, packet.variant());
        graphics.renderItem(displayStack, 0, 0);
        graphics.pose().popMatrix();

        graphics.drawCenteredString(this.font, Component.translatable(packet.definition().translationKey()),
                x + panelWidth / 2, y + 82, accent);
        // Special variants add a name line at 93, which pushes the availability and description
        // lines down from 99 and 116 to 106 and 121.
        if (packet.variant().isSpecial()) {
            graphics.drawCenteredString(this.font, Component.translatable(packet.variant().translationKey()),
                    x + panelWidth / 2, y + 93, packet.variant().color());
        }
        graphics.drawCenteredString(this.font,
                Component.translatable("gui.velveza.batch.available", packet.available()),
                x + panelWidth / 2, y + (packet.variant().isSpecial() ? 106 : 99), 0xFFBFC9DF);
        graphics.drawCenteredString(this.font,
                Component.translatable("gui.velveza.batch.description"),
                x + panelWidth / 2, y + (packet.variant().isSpecial() ? 121 : 116), 0xFF7F8AA6);

        // Widgets are drawn after the panel so the buttons appear on top of it.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Returning false keeps the game running behind this screen in single player.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

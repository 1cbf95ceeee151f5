/*
 * Lets the player edit the client-side case settings. Each button changes one ClientSettingsConfig
 * value, saves the config at once and relabels itself with the new value. Boolean options flip
 * between their on and off keys, while animation speed, particle intensity and sound volume step
 * through fixed cycles that wrap around. Closing returns to the screen that opened this one
 * instead of leaving the GUI.
 */
package dev.velveza.client;

import dev.velveza.config.ClientSettingsConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

public final class CaseSettingsScreen extends Screen {
    private final Screen parent;

    public CaseSettingsScreen(Screen parent) {
        super(Component.translatable("gui.velveza.settings.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Two 200 px columns with an 8 px gap span 408 px, so starting 204 px left of centre
        // centres them.
        int left = this.width / 2 - 204;
        int top = this.height / 2 - 112;
        int buttonWidth = 200;

        addToggle(left, top + 42, "gui.velveza.settings.size",
                ClientSettingsConfig.COMPACT_MODE, "gui.velveza.settings.compact",
                "gui.velveza.settings.large");
        this.addRenderableWidget(Button.builder(speedLabel(), button -> {
            int value = ClientSettingsConfig.ANIMATION_SPEED.get();
            // Speed steps by 25 and wraps to 75: 75, 100, 125, then 75 again. Any value of 125 or
            // more also wraps straight to 75.
            ClientSettingsConfig.ANIMATION_SPEED.set(value >= 125 ? 75 : value + 25);
            // Each change is saved at once; there is no separate confirm step.
            ClientSettingsConfig.save();
            button.setMessage(speedLabel());
        }).bounds(left + buttonWidth + 8, top + 42, buttonWidth, 22).build());
        this.addRenderableWidget(Button.builder(particleLabel(), button -> {
            // Intensity cycles 0, 1, 2, 3 and back to 0. The number also picks the translation key
            // suffix in particleLabel.
            ClientSettingsConfig.PARTICLE_INTENSITY.set((ClientSettingsConfig.PARTICLE_INTENSITY.get() + 1) % 4);
            ClientSettingsConfig.save();
            button.setMessage(particleLabel());
        }).bounds(left, top + 70, buttonWidth, 22).build());
        this.addRenderableWidget(Button.builder(volumeLabel(), button -> {
            int value = ClientSettingsConfig.SOUND_VOLUME.get();
            // Volume steps 0, 25, 50, 75, 100 and wraps from 100 back to 0.
            ClientSettingsConfig.SOUND_VOLUME.set(value >= 100 ? 0 : value + 25);
            ClientSettingsConfig.save();
            button.setMessage(volumeLabel());
        }).bounds(left + buttonWidth + 8, top + 70, buttonWidth, 22).build());
        addToggle(left, top + 98, "gui.velveza.settings.blur",
                ClientSettingsConfig.BLUR, "gui.velveza.settings.on",
                "gui.velveza.settings.off");
        addToggle(left + buttonWidth + 8, top + 98, "gui.velveza.settings.chat",
                ClientSettingsConfig.CHAT_MESSAGES, "gui.velveza.settings.on",
                "gui.velveza.settings.off");
        addToggle(left, top + 126, "gui.velveza.settings.names",
                ClientSettingsConfig.SHOW_MOVING_NAMES, "gui.velveza.settings.on",
                "gui.velveza.settings.off");

        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.velveza.back"), button -> onClose()
        ).bounds(this.width / 2 - 75, top + 174, 150, 24).build());
    }

    /**
     * Builds a two-state button. The label is rebuilt from the value after the flip, so it shows
     * the new state.
     */
    private void addToggle(int x, int y, String baseKey,
                           ForgeConfigSpec.BooleanValue value,
                           String enabledKey, String disabledKey) {
        this.addRenderableWidget(Button.builder(toggleLabel(
                baseKey, value.get(), enabledKey, disabledKey), pressed -> {
            value.set(!value.get());
            ClientSettingsConfig.save();
            pressed.setMessage(toggleLabel(baseKey, value.get(), enabledKey, disabledKey));
        }).bounds(x, y, 200, 22).build());
    }

    private Component speedLabel() {
        return Component.translatable("gui.velveza.settings.speed",
                ClientSettingsConfig.ANIMATION_SPEED.get());
    }

    /**
     * The inner key ends in the intensity number, e.g. gui.velveza.settings.particles.2.
     */
    private Component particleLabel() {
        return Component.translatable("gui.velveza.settings.particles",
                Component.translatable("gui.velveza.settings.particles."
                        + ClientSettingsConfig.PARTICLE_INTENSITY.get()));
    }

    private Component volumeLabel() {
        return Component.translatable("gui.velveza.settings.volume",
                ClientSettingsConfig.SOUND_VOLUME.get());
    }

    private static Component toggleLabel(String baseKey, boolean value,
                                         String enabledKey, String disabledKey) {
        // The chosen on or off text is passed as the argument of the base key, so one format
        // string serves both states.
        return Component.translatable(baseKey, Component.translatable(
                value ? enabledKey : disabledKey));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Panel is up to 440 px wide, keeping a 10 px margin on each side in narrow windows; its
        // height is fixed at 250.
        int width = Math.min(440, this.width - 20);
        int height = 250;
        int left = (this.width - width) / 2;
        int top = (this.height - height) / 2;
        graphics.fillGradient(left, top, left + width, top + height, 0xF0252B40, 0xF0060810);
        graphics.fill(left, top, left + width, top + 3, 0xFFAA55FF);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, top + 16, 0xFFFFFFFF);
        graphics.drawCenteredString(this.font,
                Component.translatable("gui.velveza.settings.description"),
                this.width / 2, top + 29, 0xFF8D98B7);
        // Widgets are drawn after the panel and headings so they sit on top.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Returns to the parent screen instead of closing the GUI.
     */
    @Override
    public void onClose() {
        this.minecraft.setScreen(parent);
    }

    /**
     * False keeps the game running while the settings are open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

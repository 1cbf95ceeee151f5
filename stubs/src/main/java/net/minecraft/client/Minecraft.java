// Stand-in for Minecraft's client: a window of fixed GUI size, the open screen and a silent sound manager.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;

import standin.Game;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static final int GUI_WIDTH = 960;
    public static final int GUI_HEIGHT = 540;

    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen next) {
        Screen previous = screen;
        screen = next;
        if (next == null) {
            if (previous != null) Game.print("[screen] closed " + previous.getTitle().getString());
            return;
        }
        Game.print("[screen] opened " + next.getTitle().getString());
        next.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Renders the open screen once (a frame), background first, and answers what it drew. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) {
            Screen shown = screen;
            shown.renderBackground(graphics, 0, 0, 0.0F);
            shown.render(graphics, 0, 0, 0.0F);
        }
        return graphics;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}

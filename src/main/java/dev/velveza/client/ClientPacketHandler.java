/*
 * Static entry points that turn an incoming open-case packet or choose-case packet into the
 * matching screen and show it in place of the current one.
 */
package dev.velveza.client;

import dev.velveza.network.ChooseCasePacket;
import dev.velveza.network.OpenCasePacket;

import net.minecraft.client.Minecraft;

public final class ClientPacketHandler {
    public static void open(final OpenCasePacket packet) {
        Minecraft.getInstance().setScreen(new CaseOpeningScreen(packet));
    }

    public static void choose(final ChooseCasePacket packet) {
        Minecraft.getInstance().setScreen(new CaseBatchSelectScreen(packet));
    }

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private ClientPacketHandler() {}
}

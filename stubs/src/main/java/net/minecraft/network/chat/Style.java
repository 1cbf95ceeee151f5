// Stand-in for Minecraft's text Style (colour only).
package net.minecraft.network.chat;

public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF);
    }
}

/*
 * Holds the JSON GUI size, animation and slot settings; validateCore checks their allowed ranges.
 */
package dev.velveza.config;

public record GuiJsonConfig(int width,
                            int height,
                            int animationDurationMs,
                            int totalSlots,
                            int visibleSlots,
                            boolean blur,
                            boolean particles,
                            boolean sounds) {
}

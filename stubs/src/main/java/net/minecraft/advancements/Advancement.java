// Stand-in for Minecraft's Advancement: its title and criteria names.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.network.chat.Component;

public record Advancement(Component title, List<String> criteria) {
}

// Stand-in for Forge's ItemFishedEvent.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ItemFishedEvent extends PlayerEvent {
    /**
     * This event cannot be cancelled here and carries no hook or rod damage, unlike Forge's
     * ItemFishedEvent.
     */
    public static final EventBus<ItemFishedEvent> BUS = EventBus.create(ItemFishedEvent.class);
    private final List<ItemStack> drops;

    public ItemFishedEvent(Player player, List<ItemStack> drops) {
        super(player);
        this.drops = drops;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}

// Stand-in for Forge's TradeWithVillagerEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.EventBus;

/**
 * Forge's event also carries the villager and the merchant offer; this one holds only the player.
 */
public final class TradeWithVillagerEvent extends PlayerEvent {
    public static final EventBus<TradeWithVillagerEvent> BUS = EventBus.create(TradeWithVillagerEvent.class);

    public TradeWithVillagerEvent(Player player) {
        super(player);
    }
}

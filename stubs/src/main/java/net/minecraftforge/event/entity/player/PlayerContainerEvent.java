// Stand-in for Forge's PlayerContainerEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class PlayerContainerEvent extends PlayerEvent {
    private final AbstractContainerMenu container;

    public PlayerContainerEvent(Player player, AbstractContainerMenu container) {
        super(player);
        this.container = container;
    }

    public AbstractContainerMenu getContainer() {
        return container;
    }

    /**
     * Only Open exists in this stub; Forge also posts a Close event when a container closes.
     */
    public static final class Open extends PlayerContainerEvent {
        public static final EventBus<Open> BUS = EventBus.create(Open.class);

        public Open(Player player, AbstractContainerMenu container) {
            super(player, container);
        }
    }
}

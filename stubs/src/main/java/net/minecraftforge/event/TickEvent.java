// Stand-in for Forge's tick events.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class TickEvent {
    public static final class ServerTickEvent {
        public record Post(MinecraftServer server) {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);
        }

        private ServerTickEvent() {
        }
    }

    public static final class PlayerTickEvent {
        public record Post(Player player) {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);
        }

        private PlayerTickEvent() {
        }
    }

    private TickEvent() {
    }
}

// Stand-in for Forge's BlockEvent.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class BlockEvent {
    private final BlockState state;

    public BlockEvent(Level level, BlockPos pos, BlockState state) {
        // level and pos are dropped, so there is no getLevel or getPos as Forge's BlockEvent has.
        this.state = state;
    }

    public BlockState getState() {
        return state;
    }

    public static final class BreakEvent extends BlockEvent {
        public static final EventBus<BreakEvent> BUS = EventBus.create(BreakEvent.class);
        private final Player player;
        private final Result result = Result.DEFAULT;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }

        public Result getResult() {
            return result;
        }
    }

    public enum Result {
        DENY,
        DEFAULT,
        ALLOW;

        public boolean isDenied() {
            return this == DENY;
        }
    }
}

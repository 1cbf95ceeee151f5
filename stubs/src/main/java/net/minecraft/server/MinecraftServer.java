// Stand-in for Minecraft's server: tick count, levels, players, advancements and the command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private int tickCount;

    public MinecraftServer() {
        // Exactly three levels exist here; Minecraft also creates levels for dimensions that data
        // packs define.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, Identifier.withDefaultNamespace("plains")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, Identifier.withDefaultNamespace("nether_wastes")));
        levels.put(Level.END, new ServerLevel(this, Level.END, Identifier.withDefaultNamespace("the_end")));
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Advances the tick count and every level's game time by one tick. */
    public void tickTime() {
        tickCount++;
        levels.values().forEach(Level::tickTime);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return dispatcher;
    }
}

// Stand-in for Minecraft's PlayerAdvancements: criteria done per advancement; completing one announces it and fires AdvancementEarnEvent.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.AdvancementEvent;

import standin.Game;

public final class PlayerAdvancements {
    private final Map<Identifier, Set<String>> done = new HashMap<>();
    private ServerPlayer player;

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    public boolean isDone(AdvancementHolder holder) {
        // Done needs every criterion here; Minecraft checks the advancement's requirements, which
        // can group criteria as alternatives.
        return done.getOrDefault(holder.id(), Set.of()).containsAll(holder.value().criteria());
    }

    public boolean award(AdvancementHolder holder, String criterion) {
        if (!holder.value().criteria().contains(criterion) || isDone(holder)) return false;
        boolean added = done.computeIfAbsent(holder.id(), ignored -> new HashSet<>()).add(criterion);
        if (added && isDone(holder)) {
            Game.print("[advancement] " + player.getGameProfile().name() + " has made the advancement [" + holder.value().title().getString() + "]");
            AdvancementEvent.AdvancementEarnEvent.BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, holder));
        }
        return added;
    }
}

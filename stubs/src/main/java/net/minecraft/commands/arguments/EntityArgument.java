// Stand-in for Minecraft's EntityArgument for players: a player name, @s, @p or @a.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<String> {
    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    public static EntityArgument players() {
        return new EntityArgument(false);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (single && word.equals("@a")) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        // Only @s, @p and @a are accepted and bracketed selector arguments are not parsed, whereas
        // Minecraft also knows @r and @e.
        if (word.startsWith("@") && !List.of("@s", "@p", "@a").contains(word)) throw new CommandSyntaxException("Unknown selector type '" + word + "'");
        return word;
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = new ArrayList<>();
        switch (selector) {
            case "@a" -> found.addAll(online);
            case "@s" -> found.add(source.getPlayerOrException());
            // @p takes the source's own player or else the first online one, where Minecraft picks
            // the player nearest the source's position.
            case "@p" -> {
                if (source.getPlayer() != null) found.add(source.getPlayer());
                else if (!online.isEmpty()) found.add(online.getFirst());
            }
            default -> online.stream().filter(player -> player.getGameProfile().name().equals(selector)).forEach(found::add);
        }
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getPlayers(context, name).iterator().next();
    }
}

/*
 * Registers the /velveza command tree when the command registration event fires, and turns each
 * subcommand into a call on the case services. `contracts` lets any player see their own
 * contracts. `give`, `open` and `reload` require gamemaster permission. `give` and `open` accept a
 * case id and an optional variant, and both suggest ids from the enum values. `reload` re-reads
 * the JSON config and then rebuilds the random loot pool.
 */
package dev.velveza.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseGrantService;
import dev.velveza.casecore.CaseOpeningService;
import dev.velveza.casecore.CaseVariant;
import dev.velveza.casecore.DailyContractManager;
import dev.velveza.casecore.RandomLootPool;
import dev.velveza.config.JsonConfigManager;

import java.util.Arrays;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class ModCommands {
    /**
     * Must run before command registration happens, because it only adds the listener and
     * onRegister does the actual work.
     */
    public static void register() {
        RegisterCommandsEvent.BUS.addListener(ModCommands::onRegister);
    }

    private static void onRegister(RegisterCommandsEvent event) {
        var root = Commands.literal("velveza")
                .then(Commands.literal("contracts").executes(context -> {
                    // Throws a command syntax error when the source is not a player, such as the
                    // console, so the contract display always has a player.
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    DailyContractManager.show(player);
                    return 1;
                }))
                .then(Commands.literal("give").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)).then(Commands.argument("players", EntityArgument.players())
                        .then(Commands.argument("case", StringArgumentType.word()).suggests((context, builder) -> SharedSuggestionProvider.suggest(Arrays.stream(CaseDefinition.values()).map(CaseDefinition::id), builder)).executes(context -> give(context.getSource(), EntityArgument.getPlayers(context, "players"), StringArgumentType.getString(context, "case"), 1, CaseVariant.NORMAL))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1, 64)).executes(context -> give(context.getSource(), EntityArgument.getPlayers(context, "players"), StringArgumentType.getString(context, "case"), IntegerArgumentType.getInteger(context, "count"), CaseVariant.NORMAL))
                                        .then(Commands.argument("variant", StringArgumentType.word()).suggests((context, builder) -> SharedSuggestionProvider.suggest(Arrays.stream(CaseVariant.values()).map(CaseVariant::id), builder)).executes(context -> give(context.getSource(), EntityArgument.getPlayers(context, "players"), StringArgumentType.getString(context, "case"), IntegerArgumentType.getInteger(context, "count"), CaseVariant.fromId(StringArgumentType.getString(context, "variant")))))))))
                .then(Commands.literal("open").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)).then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("case", StringArgumentType.word()).suggests((context, builder) -> SharedSuggestionProvider.suggest(Arrays.stream(CaseDefinition.values()).map(CaseDefinition::id), builder)).executes(context -> open(EntityArgument.getPlayer(context, "player"), StringArgumentType.getString(context, "case"), CaseVariant.NORMAL))
                                .then(Commands.argument("variant", StringArgumentType.word()).suggests((context, builder) -> SharedSuggestionProvider.suggest(Arrays.stream(CaseVariant.values()).map(CaseVariant::id), builder)).executes(context -> open(EntityArgument.getPlayer(context, "player"), StringArgumentType.getString(context, "case"), CaseVariant.fromId(StringArgumentType.getString(context, "variant"))))))))
                .then(Commands.literal("reload").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)).executes(context -> {
                    // The loot pool is rebuilt only if reload returns normally. An
                    // IllegalStateException skips the rebuild, reports its message as a failure
                    // and returns 0. Any other exception is not caught here.
                    try {
                        JsonConfigManager.reload();
                        RandomLootPool.rebuild();
                        context.getSource().sendSuccess(() -> Component.translatable("command.velveza.reload.success"), true);
                        return 1;
                    } catch (IllegalStateException exception) {
                        context.getSource().sendFailure(Component.literal(exception.getMessage()));
                        return 0;
                    }
                }));
        // The whole tree is built first and then registered as a single literal node, so every
        // subcommand shares the /velveza root.
        event.getDispatcher().register(root);
    }

    /**
     * Looks up the case once and grants it to every selected player. It returns the number of
     * players affected, so two players with count 3 each get 3 cases and the command result is 2.
     */
    private static int give(CommandSourceStack source, Iterable<ServerPlayer> players, String id, int count, CaseVariant variant) {
        CaseDefinition definition = CaseDefinition.byId(id).orElse(null);
        // An unknown id stops the command before any player is touched and reports the id that was
        // typed.
        if (definition == null) {
            source.sendFailure(Component.translatable("command.velveza.unknown_case", id));
            return 0;
        }
        int affected = 0;
        for (ServerPlayer player : players) {
            CaseGrantService.give(player, definition, variant, count);
            affected++;
        }
        // Copies the loop counter because the lambda passed to sendSuccess can only capture an
        // effectively final variable, and affected changes inside the loop.
        final int finalAffected = affected;
        // The true flag also sends the success message to other operators. The message carries the
        // count, the translated variant, the case id and the number of players.
        source.sendSuccess(() -> Component.translatable("command.velveza.give.success", count, Component.translatable(variant.translationKey()), definition.id(), finalAffected), true);
        return affected;
    }

    /**
     * Returns 1 only when the id resolves and openBatch reports true. An unknown id returns 0
     * without calling openBatch or sending any message.
     */
    private static int open(ServerPlayer player, String id, CaseVariant variant) {
        CaseDefinition definition = CaseDefinition.byId(id).orElse(null);
        return definition != null && CaseOpeningService.openBatch(player, definition, variant, 1, false, 100, true) ? 1 : 0;
    }

    private ModCommands() {
    }
}

/*
 * Appends one plain-text line per case opening to logs/velveza-openings.log under the game
 * directory. Each line records a timestamp, the player name and UUID, the case id, the rarity, and
 * the reward item id with its count.
 */
package dev.velveza.casecore;

import dev.velveza.VelveZa;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

public final class OpeningLog {
    private static final Path FILE = FMLPaths.GAMEDIR.get().resolve("logs").resolve("velveza-openings.log");

    /**
     * synchronized so concurrent calls cannot write to the file at the same time. Each call opens
     * the file, appends one line and closes it.
     */
    public static synchronized void write(ServerPlayer player, CaseDefinition definition, ItemStack reward, CaseRarity rarity) {
        String line = "%s player=%s uuid=%s case=%s rarity=%s reward=%s count=%d%n".formatted(
                Instant.now(),
                player.getGameProfile().name(),
                player.getUUID(),
                definition.id(),
                rarity,
                reward.getItem().builtInRegistryHolder().key().identifier(),
                reward.getCount()
        );
        try {
            // The logs directory is created if needed, and CREATE plus APPEND makes the file on
            // first use without ever truncating it.
            Files.createDirectories(FILE.getParent());
            Files.writeString(
                    FILE,
                    line,
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND
            );
        } catch (IOException exception) {
            // I/O failures are logged and swallowed, so a logging error does not interrupt the
            // caller.
            VelveZa.LOGGER.error("Could not append case opening log", exception);
        }
    }

    private OpeningLog() {
    }
}

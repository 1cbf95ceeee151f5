package dev.velveza;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;

import standin.Game;

/** Test helper: the stand-in game with the mod loaded once per test JVM, from a fresh game folder. */
public final class Play {
    private static Game game;

    public static synchronized Game game() {
        if (game == null) {
            Path folder = FMLPaths.GAMEDIR.get();
            if (Files.exists(folder)) {
                try (Stream<Path> files = Files.walk(folder)) {
                    files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }
            try {
                game = Game.start(VelveZa.class.getName());
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
        }
        return game;
    }

    public static ServerPlayer player() {
        return game().player();
    }

    /** Plays the actions and answers the lines they printed. */
    public static List<String> run(String... actions) {
        int before = Game.lines().size();
        for (String action : actions) game().run(action);
        List<String> lines = Game.lines();
        return lines.subList(before, lines.size());
    }

    private Play() {
    }
}

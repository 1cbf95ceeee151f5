// Stand-in launcher: loads the mod named by the first argument and plays the actions read from standard input, one a line.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Console {
    public static void main(String[] args) throws Exception {
        Game game = Game.start(args.length > 0 ? args[0] : "dev.velveza.VelveZa");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println("> " + line);
            game.run(line);
        }
    }

    private Console() {
    }
}

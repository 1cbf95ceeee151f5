// Stand-in helper: the connection between the one client and the server inside this JVM. Packets wait here until the
// receiving side's next tick; server-bound packets carry the client's player as their sender.
package standin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

public final class Loopback {
    private static final Queue<Consumer<ServerPlayer>> TO_CLIENT = new ArrayDeque<>();
    private static final Queue<Consumer<ServerPlayer>> TO_SERVER = new ArrayDeque<>();
    private static ServerPlayer clientPlayer;

    public static synchronized void connect(ServerPlayer player) {
        clientPlayer = player;
    }

    /** Queues a packet; a client-bound one reaches the client only when it is for the client's player. */
    public static synchronized void enqueue(boolean toClient, ServerPlayer target, Consumer<ServerPlayer> delivery) {
        if (!toClient) TO_SERVER.add(delivery);
        else if (target != null && target == clientPlayer) TO_CLIENT.add(delivery);
    }

    /** Delivers every packet waiting for one side; called once per tick of that side. */
    public static void deliver(boolean client) {
        List<Consumer<ServerPlayer>> due;
        ServerPlayer sender;
        synchronized (Loopback.class) {
            Queue<Consumer<ServerPlayer>> queue = client ? TO_CLIENT : TO_SERVER;
            due = new ArrayList<>(queue);
            queue.clear();
            sender = client ? null : clientPlayer;
        }
        due.forEach(delivery -> delivery.accept(sender));
    }

    private Loopback() {
    }
}

// Stand-in for Forge EventBus 7's EventBus: listeners of one event type, called in order by post.
package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class EventBus<T> {
    private final List<Consumer<T>> listeners = new CopyOnWriteArrayList<>();

    EventBus() {
    }

    public static <T> EventBus<T> create(Class<T> type) {
        return BusGroup.DEFAULT.bus(type);
    }

    public static <T> EventBus<T> create(BusGroup group, Class<T> type) {
        return group.bus(type);
    }

    public void addListener(Consumer<T> listener) {
        listeners.add(listener);
    }

    public void post(T event) {
        for (Consumer<T> listener : listeners) listener.accept(event);
    }
}

// Stand-in for Forge EventBus 7's BusGroup: one bus per event type in a group.
package net.minecraftforge.eventbus.api.bus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BusGroup {
    public static final BusGroup DEFAULT = new BusGroup("default");

    private final Map<Class<?>, EventBus<?>> buses = new ConcurrentHashMap<>();

    public BusGroup(String name) {
    }

    @SuppressWarnings("unchecked")
    <T> EventBus<T> bus(Class<T> type) {
        return (EventBus<T>) buses.computeIfAbsent(type, ignored -> new EventBus<T>());
    }
}

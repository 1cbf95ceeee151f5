// Stand-in for Forge's FMLCommonSetupEvent.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class FMLCommonSetupEvent {
    public static EventBus<FMLCommonSetupEvent> getBus(BusGroup group) {
        return EventBus.create(group, FMLCommonSetupEvent.class);
    }

    /** Runs the work on the loading thread (the game's main thread here). */
    public void enqueueWork(Runnable work) {
        // Runs the work at once, unlike Forge, which defers it and returns a future.
        work.run();
    }
}

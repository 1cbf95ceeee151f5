// Stand-in for Forge's TagsUpdatedEvent.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

/**
 * Holds no registry access or update cause, unlike Forge's event.
 */
public record TagsUpdatedEvent() {
    public static final EventBus<TagsUpdatedEvent> BUS = EventBus.create(TagsUpdatedEvent.class);
}

// Stand-in for Forge's LivingDeathEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.EventBus;

/**
 * Cannot be cancelled here, unlike Forge's LivingDeathEvent.
 */
public record LivingDeathEvent(LivingEntity getEntity, DamageSource getSource) {
    public static final EventBus<LivingDeathEvent> BUS = EventBus.create(LivingDeathEvent.class);
}

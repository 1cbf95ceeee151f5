// Stand-in for Minecraft's AbstractSkeleton.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends LivingEntity {
    protected AbstractSkeleton(Level level) {
        super(level);
    }
}

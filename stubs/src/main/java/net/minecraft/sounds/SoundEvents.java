// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class SoundEvents {
    /**
     * With a null registry, this holder's is answers false for every tag, unlike Minecraft, where
     * this sound is a registered entry.
     */
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = new Holder.Reference<>(null,
            new ResourceKey<>(Identifier.withDefaultNamespace("sound_event"), Identifier.withDefaultNamespace("ui.button.click")),
            sound("ui.button.click"));
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = sound("entity.experience_orb.pickup");
    public static final SoundEvent PLAYER_LEVELUP = sound("entity.player.levelup");
    public static final SoundEvent ENDER_DRAGON_DEATH = sound("entity.ender_dragon.death");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = sound("ui.toast.challenge_complete");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = sound("block.amethyst_block.chime");

    private static SoundEvent sound(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }

    private SoundEvents() {
    }
}

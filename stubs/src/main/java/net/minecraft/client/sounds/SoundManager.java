// Stand-in for Minecraft's SoundManager: the stand-in has no audio, so playing does nothing.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public final class SoundManager {
    public void play(SimpleSoundInstance sound) {
    }
}

/*
 * Drives the settings screen through text actions. One press on each button should step every
 * client setting once. The labels must show the new values, the client TOML file must store them,
 * and the next opening must use them. tearDown sets each setting back to the value its first
 * button label assumes and saves, so every run starts from the same labels.
 */
package dev.velveza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.velveza.config.ClientSettingsConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 13: the settings screen changes the client config, which the opening screens and requests then use. */
@ExtendWith(Play.Session.class)
class SettingsTest {
    @AfterEach
    void tearDown() {
        ClientSettingsConfig.COMPACT_MODE.set(true);
        ClientSettingsConfig.ANIMATION_SPEED.set(100);
        ClientSettingsConfig.PARTICLE_INTENSITY.set(2);
        ClientSettingsConfig.SOUND_VOLUME.set(75);
        ClientSettingsConfig.BLUR.set(true);
        ClientSettingsConfig.CHAT_MESSAGES.set(true);
        ClientSettingsConfig.SHOW_MOVING_NAMES.set(false);
        ClientSettingsConfig.save();
    }

    @Test
    void eachSettingIsSavedAndUsedByTheNextOpening() throws IOException {
        // Gives one coal case, uses it from slot 0 (fresh() left the inventory empty) and opens
        // settings from its screen.
        Play.run("/velveza give @s coal 1", "use 0", "press Settings");
        // Each label names the current value and a press steps it: Animation speed 100% becomes
        // 125%, Particles Normal becomes High, Volume 75% becomes 100%, and each on/off switch
        // flips. The final screen action prints the labels that containsAll checks.
        List<String> pressed = Play.run("press Window: Compact", "press Animation speed: 100%", "press Particles: Normal",
                "press Volume: 75%", "press Background blur: On", "press Chat messages: On", "press Names while spinning: Off", "screen");
        assertTrue(pressed.containsAll(List.of("[screen]   [Window: Large]", "[screen]   [Animation speed: 125%]", "[screen]   [Particles: High]",
                "[screen]   [Volume: 100%]", "[screen]   [Background blur: Off]", "[screen]   [Chat messages: Off]",
                "[screen]   [Names while spinning: On]")), pressed::toString);
        // The file holds raw values: 125 for the speed, 3 for High particles, 100 for the volume,
        // and true or false for the switches.
        List<String> saved = Files.readAllLines(FMLPaths.CONFIGDIR.get().resolve("velveza/velveza-client.toml"));
        assertTrue(saved.containsAll(List.of("interface.compactMode = false", "interface.animationSpeed = 125", "effects.particleIntensity = 3",
                "effects.soundVolume = 100", "interface.blur = false", "interface.chatMessages = false", "interface.showMovingNames = true")), saved::toString);

        // Back returns to the case screen, and the opening started next runs with the changed
        // settings; its screen must show 6.4s.
        List<String> opening = Play.run("press Back", "press Open 1", "screen");
        assertTrue(opening.contains("[screen]   6.4s"), opening::toString);
        // After 300 ticks, with chat messages switched off, no printed line may contain " reward:
        // ".
        List<String> delivered = Play.run("wait 300");
        assertEquals(List.of(), delivered.stream().filter(line -> line.contains(" reward: ")).toList());
    }
}

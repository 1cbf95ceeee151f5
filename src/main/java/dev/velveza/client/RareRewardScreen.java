/*
 * Plays a timed reveal of the epic-or-better rewards from a case opening, one stage per reward,
 * driven only by wall-clock time elapsed since init. Each frame works out the current stage and
 * the time within it. From that time it draws a flash, a light beam, expanding frames, a scaled
 * item, orbiting particles and fading text. A sound plays once on entering each stage, and the
 * close button appears only after the last stage has settled.
 */
package dev.velveza.client;

import dev.velveza.casecore.CaseRarity;
import dev.velveza.config.ClientSettingsConfig;
import dev.velveza.network.OpenCasePacket;
import dev.velveza.network.PreviewEntry;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RareRewardScreen extends Screen {
    /**
     * Length of one reward's stage. The stage index and all animation timing within a stage come
     * from this value.
     */
    private static final long STAGE_DURATION_MS = 2_600L;

    private final OpenCasePacket packet;
    private final List<PreviewEntry> rewards;
    private long revealStart;
    /**
     * Index of the stage whose sound has already played. It starts at -1 so the first frame
     * triggers the sound for stage 0.
     */
    private int lastSoundIndex = -1;
    private Button closeButton;

    public RareRewardScreen(final OpenCasePacket packet) {
        super(Component.translatable("gui.velveza.rare_reveal.title", Component.empty()));
        this.packet = packet;
        // Only rewards ranked EPIC or higher get a stage.
        final List<PreviewEntry> filtered = packet.rewards().stream()
                .filter(entry -> entry.rarity().rank() >= CaseRarity.EPIC.rank())
                .toList();
        // If no reward qualifies, the winning entry is shown instead, so the list is never empty
        // and rewards.size() - 1 is at least 0.
        this.rewards = filtered.isEmpty() ? List.of(packet.entries().get(packet.winningIndex())) : filtered;
    }

    @Override
    protected void init() {
        // Resetting the clock and sound index here means any re-init restarts the whole reveal
        // from the first stage.
        revealStart = Util.getMillis();
        lastSoundIndex = -1;
        closeButton = addRenderableWidget(Button.builder(Component.translatable("gui.velveza.close"), button -> onClose())
                .bounds(width / 2 - 75, height - 42, 150, 24)
                .build());
        // The button stays hidden until render decides the sequence is finished.
        closeButton.visible = false;
    }

    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);

        // Negative elapsed time is clamped to 0 so the index and timing never go below the start.
        final long raw = Math.max(0L, Util.getMillis() - revealStart);
        // The index stops at the last reward, and time is capped at one stage length. With three
        // rewards and raw = 5900, the index is 2 and time is 700. At raw = 9000 the index stays 2
        // and time holds at 2600, so the final pose freezes.
        final int index = Math.min((int) (raw / STAGE_DURATION_MS), rewards.size() - 1);
        final long time = Math.min(STAGE_DURATION_MS, raw - index * STAGE_DURATION_MS);
        final PreviewEntry entry = rewards.get(index);

        if (lastSoundIndex != index) {
            lastSoundIndex = index;
            playRevealSound(entry.rarity());
        }

        // The alpha byte is stripped so each layer can OR in its own alpha.
        final int color = entry.rarity().color() & 0xFFFFFF;
        final int centerX = width / 2;
        final int centerY = height / 2 - 18;
        // The item grows over the first 620 ms with easing, and the text fades in between 420 and
        // 920 ms. The pulse swings the scale by plus or minus 3.5%.
        final float enter = AnimationMath.easeOutCubic(Mth.clamp(time / 620F, 0F, 1F));
        final float writing = Mth.clamp((time - 420L) / 500F, 0F, 1F);
        final float pulse = 1F + 0.035F * (float) Math.sin(time / 85D);

        // The flash starts at alpha 170 and fades linearly to 0 by 360 ms. For example, at 180 ms
        // the alpha is 85.
        final int flash = time < 360L ? (int) (170D * (1D - time / 360D)) : 0;
        if (flash > 0) {
            graphics.fill(0, 0, width, height, (flash << 24) | color);
        }

        // Higher rank gives a stronger, wider beam. For example, rank 4 gives alpha 142 and a
        // half-width of 82 px.
        final int beamAlpha = 70 + entry.rarity().rank() * 18;
        final int beamWidth = 42 + entry.rarity().rank() * 10;
        // The beam fades from fully transparent at the top to beamAlpha just below the item. A
        // thin white core is drawn over it.
        graphics.fillGradient(centerX - beamWidth, 0, centerX + beamWidth, centerY + 78, color & 0x00FFFFFF, (beamAlpha << 24) | color);
        graphics.fillGradient(centerX - 5, 0, centerX + 5, centerY + 68, 0x00FFFFFF, 0xC0FFFFFF);

        final int ringAlpha = Mth.clamp((int) (180F * enter), 0, 180);
        for (int ring = 0; ring < 4; ring++) {
            // Each of the four frames expands in a cycle of up to 19 px, with its phase offset by
            // ring index. Inner frames are more opaque, and alpha never drops below 20.
            final int radius = 30 + ring * 22 + (int) ((time / 18D + ring * 13) % 20D);
            drawFrame(graphics, centerX - radius, centerY - radius, radius * 2, radius * 2, (Math.max(20, ringAlpha - ring * 35) << 24) | color);
        }

        // If the lookup gives null or air, an emerald is shown so something always renders.
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.tryParse(entry.itemId()));
        if (item == null || item == Items.AIR) {
            item = Items.EMERALD;
        }
        final ItemStack stack = new ItemStack(item, entry.count());
        // The glint override makes enchanted rewards shine even though the stack has no real
        // enchantments.
        if (entry.enchanted()) {
            stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        }

        // The scale grows from 0.40 to 4.10 times the pulse. The translate subtracts 8 * scale so
        // the 16 px item stays centred on its point, and pushing and popping the matrix keeps the
        // transform from reaching later draws.
        final float scale = (0.40F + enter * 3.70F) * pulse;
        graphics.pose().pushMatrix();
        graphics.pose().translate(centerX - 8F * scale, centerY - 8F * scale);
        graphics.pose().scale(scale, scale);
        graphics.renderItem(stack, 0, 0);
        graphics.pose().popMatrix();

        drawParticles(graphics, centerX, centerY, color, entry.rarity(), time, enter);

        final int textAlpha = Mth.clamp((int) (255F * writing), 0, 255);
        final int textColor = (textAlpha << 24) | color;
        final Component heading = Component.translatable("gui.velveza.rare_reveal.title",
                Component.translatable(entry.rarity().translationKey()));
        graphics.drawCenteredString(font, heading, centerX, centerY - 94, textColor);

        final Component name = item.getName(stack);
        graphics.drawCenteredString(font, name, centerX, centerY + 70, (textAlpha << 24) | 0xFFFFFF);
        graphics.drawCenteredString(font, Component.literal("×" + entry.count()), centerX, centerY + 84, textColor);

        // The "n of m" counter is shown only when there is more than one stage.
        if (rewards.size() > 1) {
            graphics.drawCenteredString(font,
                    Component.translatable("gui.velveza.rare_reveal.progress", index + 1, rewards.size()),
                    centerX,
                    centerY + 104,
                    (textAlpha << 24) | 0xBFC9DF);
        }

        // One 7 px dot per reward, 12 px apart and centred. The current stage's dot takes its
        // rarity colour.
        final int dotsWidth = rewards.size() * 12;
        for (int i = 0; i < rewards.size(); i++) {
            final int x = centerX - dotsWidth / 2 + i * 12;
            final int dotColor = i == index ? rewards.get(i).rarity().color() : 0xFF343B54;
            graphics.fill(x, height - 61, x + 7, height - 58, dotColor);
        }

        // The close button appears 1050 ms into the last stage. With one reward that is 1050 ms
        // after opening, and with three it is 6250 ms.
        final long totalDuration = STAGE_DURATION_MS * (rewards.size() - 1L) + 1_050L;
        closeButton.visible = raw >= totalDuration;

        super.render(graphics, mouseX, mouseY, partialTick);
    }

    private void drawParticles(
            final GuiGraphics graphics,
            final int centerX,
            final int centerY,
            final int color,
            final CaseRarity rarity,
            final long time,
            final float progress) {
        final int intensity = ClientSettingsConfig.PARTICLE_INTENSITY.get();
        // An intensity of 0 turns particles off. Otherwise the count grows with intensity and
        // rank. For example, intensity 2 and rank 3 give 10 + 20 + 9 = 39.
        final int count = intensity == 0 ? 0 : 10 + intensity * 10 + rarity.rank() * 3;
        for (int i = 0; i < count; i++) {
            // Consecutive particles are spread 2.39996 rad apart, and the whole set rotates faster
            // at higher rank.
            final double angle = i * 2.39996D + time / (260D - rarity.rank() * 18D);
            // Distance grows with time and wraps at 145 px, and multiplying by progress pulls
            // every particle to the centre at the start of a stage.
            final int distance = (int) ((26 + i * 7 + time / 8D) % 145D * progress);
            final int x = centerX + (int) (Math.cos(angle) * distance);
            // Vertical distance is scaled by 0.58, so particles orbit on a flattened ellipse.
            final int y = centerY + (int) (Math.sin(angle) * distance * 0.58D);
            final int size = 1 + (i % 3);
            // Sizes run 1 to 3 px and alphas run 90 to 239, both varied by index.
            final int alpha = 90 + ((i * 11) % 150);
            graphics.fill(x, y, x + size, y + size, (alpha << 24) | color);
        }
    }

    private void playRevealSound(final CaseRarity rarity) {
        // No sound plays when the packet disables sounds or the configured sound scale is zero or
        // less.
        if (!packet.sounds() || ClientSettingsConfig.soundScale() <= 0F) {
            return;
        }
        final SoundEvent event = switch (rarity) {
            case MYTHIC -> SoundEvents.ENDER_DRAGON_DEATH;
            case LEGENDARY -> SoundEvents.UI_TOAST_CHALLENGE_COMPLETE;
            default -> SoundEvents.AMETHYST_BLOCK_CHIME;
        };
        // Pitch rises with rarity, and volume is 0.9 times the configured sound scale.
        final float pitch = rarity == CaseRarity.MYTHIC ? 1.15F : rarity == CaseRarity.LEGENDARY ? 1.0F : 0.80F;
        minecraft.getSoundManager().play(
                SimpleSoundInstance.forUI(event, pitch, 0.90F * ClientSettingsConfig.soundScale()));
    }

    /**
     * Draws a 2 px outline that lies inside the given rectangle.
     */
    private static void drawFrame(
            final GuiGraphics graphics,
            final int x,
            final int y,
            final int width,
            final int height,
            final int color) {
        graphics.fill(x, y, x + width, y + 2, color);
        graphics.fill(x, y + height - 2, x + width, y + height, color);
        graphics.fill(x, y, x + 2, y + height, color);
        graphics.fill(x + width - 2, y, x + width, y + height, color);
    }

    /**
     * A flat translucent black overlay replaces the default background, so the world stays faintly
     * visible behind the reveal.
     */
    @Override
    public void renderBackground(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        graphics.fill(0, 0, width, height, 0xB0000000);
    }

    @Override
    public void onClose() {
        // Closing goes straight back to the game instead of to an earlier screen.
        minecraft.setScreen(null);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

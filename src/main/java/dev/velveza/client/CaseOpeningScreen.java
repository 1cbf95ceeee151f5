/*
 * Shows a client-side case-opening roulette built from one OpenCasePacket, animating it and then
 * showing the rewards. init places the action button and starts the spin at once. Each render
 * frame recomputes the layout from the packet and config and calls currentPosition, which is the
 * only place that moves the spin from running to finished, plays tick sounds and enables the close
 * button. Packets with a batch size above one get stacked lanes, while single opens get one large
 * strip with side cards, stats and a legend. The spinning, finished and animationStart fields are
 * shared by every draw helper. When the finished result's best rarity is Epic or higher, control
 * passes to RareRewardScreen.
 */
package dev.velveza.client;

import dev.velveza.casecore.CaseRarity;
import dev.velveza.casecore.CaseVariant;
import dev.velveza.config.ClientSettingsConfig;
import dev.velveza.network.OpenCasePacket;
import dev.velveza.network.PreviewEntry;
import dev.velveza.registry.ModItems;

import java.util.Locale;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class CaseOpeningScreen extends Screen {
    /**
     * Edge length in pixels of a slot in the single-open strip; SLOT_STEP is the distance between
     * slot centers, so neighbouring slots are 10 px apart.
     */
    private static final int SLOT_SIZE = 40;
    private static final int SLOT_STEP = 50;
    /**
     * Source of everything shown: entries on the strip, winning indices, rewards, timing, layout
     * size and feature toggles.
     */
    private final OpenCasePacket packet;
    private Button openButton;
    /**
     * Util.getMillis timestamp taken when the spin starts; every progress value is (now -
     * animationStart) / durationMs.
     */
    private long animationStart;
    /**
     * The screen moves from idle to spinning to finished, and never goes back; spinning and
     * finished are never both true.
     */
    private boolean spinning;
    private boolean finished;
    /**
     * Guards the hand-off to RareRewardScreen so it is requested at most once per screen instance.
     */
    private boolean rareRevealOpened;
    /**
     * Starts at -1 so the first frame of the spin, whose floor position is 3, differs from it and
     * plays a tick.
     */
    private int lastTickIndex = -1;

    public CaseOpeningScreen(OpenCasePacket packet) {
        super(Component.translatable(packet.definition().translationKey()));
        this.packet = packet;
    }

    @Override
    protected void init() {
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int left = (this.width - panelWidth) / 2;
        int top = (this.height - panelHeight) / 2;
        // The same button closes the screen once finished and otherwise asks for a spin; startSpin
        // ignores the request while a spin is already running.
        this.openButton = this.addRenderableWidget(Button.builder(Component.translatable("gui.velveza.spin"), button -> {
            if (this.finished) {
                this.onClose();
            } else {
                this.startSpin();
            }
        }).bounds(left + panelWidth / 2 - 80, top + panelHeight - 42, 160, 24).build());
        // The spin starts as soon as the screen opens.
        startSpin();
        // init runs again when the window is resized; the new button is then synced to the current
        // state, because startSpin returns early once a spin has begun.
        this.openButton.active = this.finished;
        this.openButton.setMessage(Component.translatable(this.finished ? "gui.velveza.close" : "gui.velveza.spinning"));
    }

    private void startSpin() {
        if (this.spinning || this.finished) {
            return;
        }
        // openButton must already exist here, because it is disabled below; init therefore builds
        // the button before calling this method.
        this.spinning = true;
        this.animationStart = Util.getMillis();
        this.openButton.active = false;
        playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 0.80f);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int left = (this.width - panelWidth) / 2;
        int top = (this.height - panelHeight) / 2;
        long now = Util.getMillis();
        // A special variant's own color replaces the case rarity color for the top bar, the rarity
        // label and the button halo.
        int rarityColor = packet.variant().isSpecial() ? packet.variant().color() : packet.definition().rarity().color();

        graphics.fillGradient(left, top, left + panelWidth, top + panelHeight, 0xF0191D2C, 0xF0060810);
        graphics.fillGradient(left + 3, top + 3, left + panelWidth - 3, top + 72, 0xB0333A55, 0x20101220);
        graphics.fill(left, top, left + panelWidth, top + 3, rarityColor);
        graphics.fill(left, top + panelHeight - 3, left + panelWidth, top + panelHeight, 0xFF343B54);
        // Faint horizontal scanlines every 8 px across the body below the header.
        for (int y = top + 76; y < top + panelHeight - 4; y += 8) {
            graphics.fill(left + 4, y, left + panelWidth - 4, y + 1, 0x101E2940);
        }
        drawFrame(graphics, left, top, panelWidth, panelHeight);

        graphics.pose().pushMatrix();
        graphics.pose().translate(left + 19, top + 15);
        // Scaling the 16 px item by 2.25 gives a case icon of about 36 px.
        graphics.pose().scale(2.25f, 2.25f);
        ItemStack caseStack = new ItemStack(ModItems.caseItem(packet.definition()));
        CaseVariant.apply(caseStack, packet.variant());
        graphics.renderItem(caseStack, 0, 0);
        graphics.pose().popMatrix();
        graphics.drawString(this.font, Component.translatable("gui.velveza.live_drop"), left + 62, top + 15, 0xFF8D98B7, false);
        Component title = Component.translatable(packet.definition().translationKey());
        graphics.drawString(this.font, title, left + 62, top + 29, 0xFFFFFFFF, true);
        if (packet.variant().isSpecial()) {
            graphics.drawString(this.font, Component.translatable(packet.variant().translationKey()),
                    left + 62, top + 43, packet.variant().color(), true);
        }
        graphics.drawCenteredString(this.font, Component.translatable(packet.definition().rarity().translationKey()),
                left + panelWidth - 74, top + 24, rarityColor);
        graphics.drawCenteredString(this.font,
                Component.translatable("gui.velveza.batch.badge", packet.batchSize()),
                left + panelWidth / 2, top + 50, 0xFFBFC9DF);
        // Rewards beyond the batch size count as bonus drops; for example 5 rewards from a batch
        // of 4 show a bonus of 1.
        if (packet.rewards().size() > packet.batchSize()) {
            graphics.drawString(this.font,
                    Component.translatable("gui.velveza.variant.bonus", packet.rewards().size() - packet.batchSize()),
                    left + panelWidth - 150, top + 63, packet.variant().color(), true);
        }
        if (packet.pityTriggers() > 0) {
            graphics.drawString(this.font,
                    Component.translatable("gui.velveza.pity_triggered", packet.pityTriggers()),
                    left + panelWidth - 150, top + 52, 0xFFFFD34E, true);
        }
        graphics.fill(left + panelWidth - 124, top + 39, left + panelWidth - 24, top + 42, 0x40101010);
        graphics.fill(left + panelWidth - 124, top + 39, left + panelWidth - 24, top + 42, rarityColor);

        // Always called, even in batch mode, because it drives the state change to finished, the
        // tick sounds and the button switch.
        float position = currentPosition(now);
        if (packet.batchSize() > 1) {
            drawBatchRoulettes(graphics, left, top + 76, panelWidth, panelHeight - 150, now);
            drawProgress(graphics, left, panelWidth, top + panelHeight - 62, now);
        } else {
            // The strip sits at 29% of the panel height but at least 86 px below the top; a 320 px
            // panel gives 92.
            int rouletteY = top + Math.max(86, panelHeight * 29 / 100);
            drawRoulette(graphics, left, panelWidth, rouletteY, position, now);
            // Rounds the fractional strip position to the nearest slot and keeps it a valid entry
            // index for the lookup below.
            int current = Mth.clamp(Math.round(position), 0, packet.entries().size() - 1);
            PreviewEntry selected = packet.entries().get(current);
            var selectedItem = BuiltInRegistries.ITEM.getValue(
                    Identifier.tryParse(selected.itemId()));
            // An id that resolves to nothing or to air is shown as an emerald; every item lookup
            // in this class uses the same fallback.
            if (selectedItem == null || selectedItem == Items.AIR) {
                selectedItem = Items.EMERALD;
            }
            Component selectedName = selectedItem.getName(new ItemStack(selectedItem, selected.count()));
            drawSideTelemetry(graphics, left, panelWidth, rouletteY, current, selected, now);
            // While the strip moves, the passing item's name appears only if SHOW_MOVING_NAMES is
            // on; the final name always appears.
            if (finished || ClientSettingsConfig.SHOW_MOVING_NAMES.get()) {
                graphics.drawCenteredString(this.font, selectedName, left + panelWidth / 2, rouletteY + 55, 0xFFFFFFFF);
            }
            graphics.drawCenteredString(this.font,
                    Component.translatable(selected.rarity().translationKey()),
                    left + panelWidth / 2, rouletteY + 68, selected.rarity().color());
            drawProgress(graphics, left, panelWidth, rouletteY + 88, now);
            drawRarityLegend(graphics, left + panelWidth / 2, rouletteY + 107);
            int statsY = top + panelHeight - 76;
            drawStatCard(graphics, left + 18, statsY, panelWidth / 2 - 28,
                    Component.translatable("gui.velveza.opened_short"),
                    Component.literal(Integer.toString(this.packet.openedCount())),
                    0xFF6DD6FF);
            drawStatCard(graphics, left + panelWidth / 2 + 10, statsY, panelWidth / 2 - 28,
                    Component.translatable("gui.velveza.best_short"),
                    Component.translatable("rarity.velveza." + this.packet.bestDrop()),
                    rarityColor);
        }

        // Halo behind the button: dim grey while spinning, otherwise the rarity RGB at alpha 0xA0,
        // for example 0xFF55FF55 becomes 0xA055FF55, since & binds tighter than |.
        if (openButton != null && openButton.visible) {
            graphics.fill(openButton.getX() - 2, openButton.getY() - 2,
                    openButton.getX() + openButton.getWidth() + 2,
                    openButton.getY() + openButton.getHeight() + 2,
                    spinning ? 0x403C465D : 0xA0000000 | rarityColor & 0x00FFFFFF);
        }
        if (finished) {
            drawResultFlash(graphics, left, top, panelWidth, now);
        }
        if (packet.particles() && ClientSettingsConfig.PARTICLE_INTENSITY.get() > 0) {
            drawParticles(graphics, left, top, panelWidth, panelHeight, now);
        }
        // Drawn after the panel so the button sits on top of it.
        super.render(graphics, mouseX, mouseY, partialTick);
        // Epic or better rewards switch to the dedicated reveal screen once.
        if (finished && !rareRevealOpened && bestReward().rarity().rank() >= CaseRarity.EPIC.rank()) {
            rareRevealOpened = true;
            this.minecraft.setScreen(new RareRewardScreen(packet));
        }
    }

    private float currentPosition(long now) {
        // Before a spin the strip rests on slot 3, the same start value the interpolation below
        // uses; after it ends it rests on winningIndex.
        if (!spinning) return finished ? packet.winningIndex() : 3f;
        // Fraction of the spin time used, clamped to 0..1; for example 2500 ms into a 5000 ms spin
        // gives 0.5.
        float raw = Mth.clamp((float) (now - animationStart) / packet.durationMs(), 0f, 1f);
        float eased = AnimationMath.easeOutCubic(raw);
        // Blends from slot 3 to the winning slot by the eased fraction, so the strip slows down
        // near its target.
        float position = Mth.lerp(eased, 3f, packet.winningIndex());
        int tickIndex = Mth.floor(position);
        if (tickIndex != lastTickIndex) {
            lastTickIndex = tickIndex;
            // One tick per slot crossed, its pitch rising from 0.8 toward 1.5 as the eased
            // progress grows.
            playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.80f + eased * 0.70f, 0.35f);
        }
        // Reaching the full duration finishes the spin, enables the close button and plays the
        // finish sound, all on the frame that sees it.
        if (raw >= 1f) {
            spinning = false;
            finished = true;
            openButton.active = true;
            openButton.setMessage(Component.translatable("gui.velveza.close"));
            playFinishSound();
        }
        return position;
    }

    private void drawBatchRoulettes(GuiGraphics graphics, int left, int top, int panelWidth, int availableHeight, long now) {
        int count = packet.batchSize();
        // Lanes share the space evenly but are never lower than 18 px; for example 250 px over 5
        // lanes gives 50 px lanes, a 32 px slot and a 39 px step.
        int laneHeight = Math.max(18, availableHeight / count);
        // Slots keep 7 px of lane margin and stay between 16 and 32 px; a 25 px lane gives 18 px
        // slots.
        int slotSize = Mth.clamp(laneHeight - 7, 16, 32);
        int step = slotSize + 7;
        int stripLeft = left + 40;
        int stripRight = left + panelWidth - 150;
        int centerX = (stripLeft + stripRight) / 2;
        // Progress is recomputed here instead of read from currentPosition: 0 before the spin, 1
        // once finished.
        float raw = spinning
                ? Mth.clamp((float) (now - animationStart) / packet.durationMs(), 0f, 1f)
                : finished ? 1f : 0f;
        float eased = AnimationMath.easeOutCubic(raw);
        int bestLane = bestRewardIndex();
        // Milliseconds since the nominal end of the spin, negative while the strip is still
        // moving.
        long revealElapsed = now - (animationStart + packet.durationMs());
        for (int lane = 0; lane < count; lane++) {
            int laneTop = top + lane * laneHeight;
            int itemY = laneTop + Math.max(2, (laneHeight - slotSize) / 2);
            int target = packet.winningIndices().get(lane);
            // Each lane starts 0.35 slots further along than the one above, so the lanes are
            // staggered instead of moving in lockstep.
            float start = 3f + lane * 0.35f;
            // A lane lands on its own entry of winningIndices, not on the single winningIndex.
            float position = finished ? target : spinning ? Mth.lerp(eased, start, target) : start;
            int current = Mth.clamp(Math.round(position), 0, packet.entries().size() - 1);
            graphics.fillGradient(left + 12, laneTop + 1, left + panelWidth - 12, laneTop + laneHeight - 2,
                    lane % 2 == 0 ? 0xB0181D2B : 0xB0121622, 0xB006080D);
            graphics.fill(left + 12, laneTop + 1, left + 15, laneTop + laneHeight - 2,
                    packet.rewards().get(lane).rarity().color());
            graphics.drawString(this.font, Component.translatable("gui.velveza.batch.lane", lane + 1),
                    left + 22, laneTop + (laneHeight - 8) / 2, 0xFF9EA8C1, false);
            // Clips the lane's strip so slots that slide past its ends are cut off.
            graphics.enableScissor(stripLeft, laneTop + 1, stripRight, laneTop + laneHeight - 2);
            // Only the slots within five of the current position are drawn; anything further out
            // lies outside the clipped strip.
            int first = Math.max(0, Mth.floor(position) - 5);
            int last = Math.min(packet.entries().size() - 1, Mth.floor(position) + 5);
            for (int index = first; index <= last; index++) {
                PreviewEntry entry = packet.entries().get(index);
                // Offsets each slot from the lane center by its distance from the current
                // position; the slot whose index equals position is centered.
                int x = Math.round(centerX + (index - position) * step - slotSize / 2f);
                // The lane's target slot gets a white border instead of its rarity color.
                int border = index == target ? 0xFFFFFFFF : entry.rarity().color();
                graphics.fill(x - 1, itemY - 1, x + slotSize + 1, itemY + slotSize + 1, border);
                graphics.fillGradient(x, itemY, x + slotSize, itemY + slotSize,
                        0xF02A3044, 0xF0090B12);
                var item = BuiltInRegistries.ITEM.getValue(
                        Identifier.tryParse(entry.itemId()));
                if (item == null || item == Items.AIR) {
                    item = Items.EMERALD;
                }
                ItemStack stack = new ItemStack(item, entry.count());
                if (entry.enchanted()) {
                    stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
                }
                graphics.renderItem(stack, x + (slotSize - 16) / 2, itemY + (slotSize - 16) / 2);
            }
            graphics.disableScissor();
            int markerColor = packet.entries().get(current).rarity().color();
            graphics.fill(centerX - 3, itemY - 4, centerX + 3, itemY - 1, markerColor);
            graphics.fill(centerX - 3, itemY + slotSize + 1, centerX + 3, itemY + slotSize + 4, markerColor);
            // While moving, the side text names the rarity under the marker; once finished it
            // shows this lane's actual reward.
            PreviewEntry shown = finished ? packet.rewards().get(lane) : packet.entries().get(current);
            var shownItem = BuiltInRegistries.ITEM.getValue(
                    Identifier.tryParse(shown.itemId()));
            if (shownItem == null || shownItem == Items.AIR) {
                shownItem = Items.EMERALD;
            }
            Component shownName = shownItem.getName(new ItemStack(shownItem, shown.count()));
            int resultX = stripRight + 8;
            if (finished) {
                int iconY = laneTop + Math.max(1, (laneHeight - 18) / 2);
                graphics.fill(resultX - 2, iconY - 2, left + panelWidth - 17, iconY + 18,
                        0x50000000 | shown.rarity().color() & 0x00FFFFFF);
                ItemStack resultStack = new ItemStack(shownItem, shown.count());
                if (shown.enchanted()) {
                    resultStack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
                }
                graphics.renderItem(resultStack, resultX, iconY);
                // Name and count, trimmed to 108 px so long names stay inside the panel.
                String resultText = shownName.getString() + " ×" + shown.count();
                graphics.drawString(this.font, this.font.plainSubstrByWidth(resultText, 108),
                        resultX + 20, laneTop + (laneHeight - 8) / 2, shown.rarity().color(), true);
            } else {
                graphics.drawString(this.font, Component.translatable(shown.rarity().translationKey()),
                        resultX, laneTop + (laneHeight - 8) / 2, shown.rarity().color(), false);
            }
            // For 1200 ms after the spin, an Epic or better best primary lane is stressed by
            // dimming the other lanes and pulsing its own edges.
            if (finished && packet.rewards().get(bestLane).rarity().rank() >= CaseRarity.EPIC.rank()
                    && revealElapsed >= 0L && revealElapsed < 1200L) {
                if (lane != bestLane) {
                    graphics.fill(left + 15, laneTop + 2, left + panelWidth - 13,
                            laneTop + laneHeight - 2, 0x56000000);
                } else {
                    // Alpha swings between 100 and 190, one cycle taking about 471 ms (2π times
                    // 75).
                    int pulse = 100 + (int) (90 * (0.5 + 0.5 * Math.sin(revealElapsed / 75.0)));
                    int highlight = (pulse << 24) | (shown.rarity().color() & 0x00FFFFFF);
                    graphics.fill(left + 12, laneTop, left + panelWidth - 12, laneTop + 2, highlight);
                    graphics.fill(left + 12, laneTop + laneHeight - 2,
                            left + panelWidth - 12, laneTop + laneHeight, highlight);
                }
            }
        }
    }

    private void drawRoulette(GuiGraphics graphics, int left, int panelWidth, int y, float position, long now) {
        int centerX = left + panelWidth / 2;
        // The strip is 5 or 7 slots wide; 7 slots give a 350 px clip, 175 px each side of center.
        int visibleSlots = ClientSettingsConfig.COMPACT_MODE.get() ? 5 : 7;
        int clipLeft = centerX - SLOT_STEP * visibleSlots / 2;
        int clipRight = centerX + SLOT_STEP * visibleSlots / 2;
        graphics.fillGradient(clipLeft - 12, y - 14, clipRight + 12, y + SLOT_SIZE + 14, 0xF0030308, 0xD0181C2B);
        graphics.fill(clipLeft - 12, y - 14, clipRight + 12, y - 12, 0xFF3D4866);
        graphics.fill(clipLeft - 12, y + SLOT_SIZE + 12, clipRight + 12, y + SLOT_SIZE + 14, 0xFF20283C);
        graphics.enableScissor(clipLeft, y - 5, clipRight, y + SLOT_SIZE + 5);
        if (spinning) {
            for (int i = 0; i < visibleSlots; i++) {
                // Motion streaks move 1 px every 3 ms across the strip and wrap around, starting
                // 40 px left of it so they slide in; i times 67 spreads them out.
                int streakX = clipLeft + (int) ((now / 3L + i * 67L) % (clipRight - clipLeft + 40)) - 40;
                // Streak rows stay inside the slot height, i times 7 modulo 31 plus a 3 px inset.
                int streakY = y + 3 + (i * 7 % (SLOT_SIZE - 9));
                graphics.fill(streakX, streakY, streakX + 24, streakY + 1,
                        0x50000000 | packet.definition().rarity().color() & 0x00FFFFFF);
            }
        }
        // Every entry is placed on the strip; the scissor hides the ones outside it.
        for (int i = 0; i < packet.entries().size(); i++) {
            // Slot i is centered when position equals i; for example at position 3.4, slot 3
            // starts 40 px left of center.
            int x = Math.round(centerX + (i - position) * SLOT_STEP - SLOT_SIZE / 2f);
            PreviewEntry entry = packet.entries().get(i);
            int border = entry.rarity().color();
            // Any index listed in winningIndices is ringed in white and starred, not only the slot
            // the strip stops on.
            boolean winner = packet.winningIndices().contains(i);
            graphics.fill(x - 2, y - 2, x + SLOT_SIZE + 2, y + SLOT_SIZE + 2, 0x90000000 | border & 0x00FFFFFF);
            if (winner) {
                graphics.fill(x - 4, y - 4, x + SLOT_SIZE + 4, y + SLOT_SIZE + 4, 0x80FFFFFF);
            }
            graphics.fillGradient(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xF02A3044, 0xF00B0E17);
            // Masking with 0x40FFFFFF keeps the border RGB but lowers an opaque alpha to 0x40,
            // giving a faint top highlight.
            graphics.fill(x + 2, y + 2, x + SLOT_SIZE - 2, y + 4, 0x40FFFFFF & border);
            var item = BuiltInRegistries.ITEM.getValue(
                    Identifier.tryParse(entry.itemId()));
            if (item == null || item == Items.AIR) {
                item = Items.EMERALD;
            }
            ItemStack stack = new ItemStack(item, entry.count());
            if (entry.enchanted()) {
                stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
            }
            graphics.pose().pushMatrix();
            graphics.pose().translate(x + 7, y + 7);
            graphics.pose().scale(1.55f, 1.55f);
            graphics.renderItem(stack, 0, 0);
            graphics.pose().popMatrix();
            graphics.drawString(this.font, Integer.toString(entry.count()), x + 26, y + 29, 0xFFFFFFFF, true);
            if (winner) {
                graphics.drawString(this.font, "★", x + 2, y + 2, 0xFFFFD34E, true);
            }
        }
        graphics.disableScissor();
        // The center markers pulse with alpha between 120 and 200.
        int pulse = 120 + (int) (80 * (0.5 + 0.5 * Math.sin(now / 120.0)));
        int centerColor = (pulse << 24) | (packet.definition().rarity().color() & 0x00FFFFFF);
        graphics.fill(centerX - SLOT_SIZE / 2 - 5, y - 7, centerX + SLOT_SIZE / 2 + 5, y - 4, centerColor);
        graphics.fill(centerX - SLOT_SIZE / 2 - 5, y + SLOT_SIZE + 4, centerX + SLOT_SIZE / 2 + 5, y + SLOT_SIZE + 7, centerColor);
        // White pointer stems above and below the center slot, with a crossbar on the top one.
        graphics.fill(centerX - 3, y - 18, centerX + 3, y - 7, 0xFFFFFFFF);
        graphics.fill(centerX - 6, y - 18, centerX + 6, y - 15, 0xFFFFFFFF);
        graphics.fill(centerX - 3, y + SLOT_SIZE + 7, centerX + 3, y + SLOT_SIZE + 18, 0xFFFFFFFF);
    }

    /**
     * Two cards beside the strip: the left shows the spin phase and a speed meter, the right the
     * slot number and that rarity's chance.
     */
    private void drawSideTelemetry(GuiGraphics graphics, int left, int panelWidth,
                                   int y, int current, PreviewEntry selected, long now) {
        int cardWidth = 96;
        int leftX = left + 14;
        int rightX = left + panelWidth - cardWidth - 14;
        int topY = y - 11;
        int bottomY = y + SLOT_SIZE + 11;
        graphics.fillGradient(leftX, topY, leftX + cardWidth, bottomY, 0xB022283A, 0xB0080A10);
        graphics.fillGradient(rightX, topY, rightX + cardWidth, bottomY, 0xB022283A, 0xB0080A10);
        graphics.fill(leftX, topY, leftX + 2, bottomY, packet.definition().rarity().color());
        graphics.fill(rightX + cardWidth - 2, topY, rightX + cardWidth, bottomY, selected.rarity().color());

        graphics.drawString(this.font, Component.translatable("gui.velveza.phase"),
                leftX + 8, topY + 7, 0xFF75819E, false);
        graphics.drawString(this.font, phase(now), leftX + 8, topY + 19, 0xFFFFFFFF, false);
        float speed = spinSpeed(now);
        for (int i = 0; i < 6; i++) {
            // A bar lights while i/6 is below the speed; speed 0.5 lights bars 0, 1 and 2, and
            // speed 1 lights all six.
            int color = i / 6.0f < speed ? packet.definition().rarity().color() : 0xFF30364A;
            // Each bar starts 2 px higher than the previous one, so the meter rises like steps.
            graphics.fill(leftX + 8 + i * 13, topY + 38 - i * 2,
                    leftX + 17 + i * 13, topY + 43, color);
        }
        graphics.drawString(this.font, Component.translatable("gui.velveza.slot"),
                rightX + 8, topY + 7, 0xFF75819E, false);
        graphics.drawString(this.font, Component.literal((current + 1) + " / " + packet.entries().size()),
                rightX + 8, topY + 19, 0xFFFFFFFF, false);
        graphics.drawString(this.font,
                Component.translatable("gui.velveza.chance",
                        String.format(Locale.ROOT, "%.1f%%", rarityChance(selected.rarity()))),
                rightX + 8, topY + 35, selected.rarity().color(), false);
    }

    /**
     * Labels the spin by elapsed fraction: boost below 20%, spin below 72%, then brake.
     */
    private Component phase(long now) {
        if (finished) return Component.translatable("gui.velveza.phase.reward");
        if (!spinning) return Component.translatable("gui.velveza.phase.ready");
        float progress = Mth.clamp((float) (now - animationStart) / packet.durationMs(), 0f, 1f);
        if (progress < 0.20f) return Component.translatable("gui.velveza.phase.boost");
        if (progress < 0.72f) return Component.translatable("gui.velveza.phase.spin");
        return Component.translatable("gui.velveza.phase.brake");
    }

    private float spinSpeed(long now) {
        if (!spinning) return 0f;
        float progress = Mth.clamp((float) (now - animationStart) / packet.durationMs(), 0f, 1f);
        // The speed falls with the square of progress and is floored at 0.08; 0.5 progress gives
        // 0.75, and at least one meter bar stays lit until the spin ends.
        return Mth.clamp(1f - progress * progress, 0.08f, 1f);
    }

    private double rarityChance(CaseRarity rarity) {
        // Chances are looked up by the rarity's enum ordinal; a list that is too short yields 0.
        int index = rarity.ordinal();
        return index < packet.rarityChances().size() ? packet.rarityChances().get(index) : 0.0;
    }

    private void drawProgress(GuiGraphics graphics, int left, int panelWidth, int y, long now) {
        // The bar is inset 82 px on each side of the panel.
        int x = left + 82;
        int barWidth = panelWidth - 164;
        float progress = !spinning ? finished ? 1f : 0f
                : Mth.clamp((float) (now - animationStart) / packet.durationMs(), 0f, 1f);
        graphics.drawString(this.font, Component.translatable("gui.velveza.progress"),
                x, y - 11, 0xFF7F8AA6, false);
        // Remaining seconds, for example 5000 ms at progress 0.4 shows "3.0s".
        Component time = Component.literal(String.format(Locale.ROOT, "%.1fs",
                Math.max(0.0, packet.durationMs() * (1.0 - progress) / 1000.0)));
        graphics.drawString(this.font, time, x + barWidth - this.font.width(time), y - 11, 0xFFBFC9DF, false);
        graphics.fill(x, y, x + barWidth, y + 6, 0xFF090B12);
        int segments = 20;
        int gap = 2;
        // Twenty segments with 2 px gaps, integer width; a 356 px bar gives 15 px segments.
        int segmentWidth = (barWidth - (segments - 1) * gap) / segments;
        // Lit segments are rounded to the nearest twentieth of progress.
        int activeSegments = Math.round(progress * segments);
        for (int i = 0; i < segments; i++) {
            int segmentX = x + i * (segmentWidth + gap);
            int color = i < activeSegments ? packet.definition().rarity().color() : 0xFF252B3C;
            graphics.fill(segmentX, y + 1, segmentX + segmentWidth, y + 5, color);
        }
    }

    private void drawRarityLegend(GuiGraphics graphics, int centerX, int y) {
        CaseRarity[] values = CaseRarity.values();
        // Each rarity takes 46 px, and the whole row is centered on centerX.
        int width = values.length * 46;
        int x = centerX - width / 2;
        for (CaseRarity rarity : values) {
            graphics.fill(x, y, x + 8, y + 3, rarity.color());
            // The legend shows only the first letter of each enum constant's name.
            String label = rarity.name().substring(0, 1);
            graphics.drawString(this.font, label, x + 11, y - 3, 0xFF9EA8C1, false);
            x += 46;
        }
    }

    private void drawStatCard(GuiGraphics graphics, int x, int y, int width, Component label, Component value, int color) {
        graphics.fillGradient(x, y, x + width, y + 30, 0xA0282E42, 0xA00B0D15);
        graphics.fill(x, y, x + 3, y + 30, color);
        graphics.drawString(this.font, label, x + 10, y + 5, 0xFF7F8AA6, false);
        graphics.drawString(this.font, value, x + 10, y + 17, color, false);
    }

    private void drawBatchResults(GuiGraphics graphics, int left, int panelWidth, int y) {
        int count = packet.rewards().size();
        int step = 25;
        int startX = left + panelWidth / 2 - count * step / 2;
        graphics.drawCenteredString(this.font, Component.translatable("gui.velveza.batch.results"),
                left + panelWidth / 2, y - 12, 0xFFFFD34E);
        for (int index = 0; index < count; index++) {
            PreviewEntry reward = packet.rewards().get(index);
            int x = startX + index * step;
            var item = BuiltInRegistries.ITEM.getValue(
                    Identifier.tryParse(reward.itemId()));
            if (item == null || item == Items.AIR) {
                item = Items.EMERALD;
            }
            ItemStack stack = new ItemStack(item, reward.count());
            if (reward.enchanted()) {
                stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
            }
            graphics.fill(x - 3, y - 3, x + 21, y + 21, reward.rarity().color());
            graphics.fill(x - 1, y - 1, x + 19, y + 19, 0xFF0B0E17);
            graphics.renderItem(stack, x + 1, y + 1);
        }
    }

    private void drawFrame(GuiGraphics graphics, int left, int top, int panelWidth, int panelHeight) {
        int c = 0xFF49516C;
        graphics.fill(left, top, left + 3, top + panelHeight, c);
        graphics.fill(left + panelWidth - 3, top, left + panelWidth, top + panelHeight, c);
        // Four corner squares: even i picks the left side and i below 2 picks the top.
        for (int i = 0; i < 4; i++) {
            int x = i % 2 == 0 ? left + 7 : left + panelWidth - 13;
            int y = i < 2 ? top + 7 : top + panelHeight - 13;
            graphics.fill(x, y, x + 6, y + 6, packet.definition().rarity().color());
        }
    }

    private void drawParticles(GuiGraphics graphics, int left, int top,
                               int panelWidth, int panelHeight, long now) {
        // Six particles per intensity level plus six; intensity 2 gives 18.
        int count = 6 + ClientSettingsConfig.PARTICLE_INTENSITY.get() * 6;
        for (int i = 0; i < count; i++) {
            // Each particle follows its own orbit with different sine and cosine rates, so the
            // dots trace curves across the panel.
            double phase = now / 700.0 + i * 2.31;
            int x = left + panelWidth / 2 + (int) (Math.sin(phase * 1.31) * (panelWidth / 2 - 14));
            int y = top + panelHeight / 2 + (int) (Math.cos(phase * 1.73) * (panelHeight / 2 - 14));
            // Multiplication and modulo bind first, so alpha is 90 plus (i times 9 modulo 130),
            // staying between 90 and 219.
            int alpha = 90 + i * 9 % 130;
            graphics.fill(x, y, x + 2, y + 2,
                    alpha << 24 | packet.definition().rarity().color() & 0x00FFFFFF);
        }
    }

    private void drawResultFlash(GuiGraphics graphics, int left, int top,
                                 int panelWidth, long now) {
        long elapsed = now - (animationStart + packet.durationMs());
        if (elapsed > 800L) return;
        // The header flash fades from alpha 130 to 0 over 800 ms after the spin's nominal end.
        int alpha = (int) (130 * (1.0 - elapsed / 800.0));
        graphics.fill(left + 4, top + 4, left + panelWidth - 4, top + 76,
                alpha << 24 | packet.entries().get(packet.winningIndex()).rarity().color() & 0x00FFFFFF);
    }

    private PreviewEntry bestReward() {
        // With no rewards, the entry at winningIndex stands in as the result.
        PreviewEntry best = packet.rewards().isEmpty()
                ? packet.entries().get(packet.winningIndex())
                : packet.rewards().getFirst();
        for (PreviewEntry reward : packet.rewards()) {
            // Strictly greater rank keeps the earliest reward among equal rarities.
            if (reward.rarity().rank() > best.rarity().rank()) {
                best = reward;
            }
        }
        return best;
    }

    private int bestRewardIndex() {
        int best = 0;
        // Only the primary lanes are compared, since bonus rewards beyond batchSize have no lane.
        int primaryCount = Math.min(packet.batchSize(), packet.rewards().size());
        for (int index = 1; index < primaryCount; index++) {
            if (packet.rewards().get(index).rarity().rank()
                    > packet.rewards().get(best).rarity().rank()) {
                best = index;
            }
        }
        return best;
    }

    private void playFinishSound() {
        CaseRarity rarity = bestReward().rarity();
        // Only results below Epic get the level-up sound here.
        if (rarity.rank() < CaseRarity.EPIC.rank()) {
            playSound(SoundEvents.PLAYER_LEVELUP, 1.0f, 0.75f);
        }
    }

    private void playSound(SoundEvent sound, float pitch, float baseVolume) {
        // The base volume is scaled by the client sound setting; a zero scale or a packet with
        // sounds off mutes it.
        float volume = baseVolume * ClientSettingsConfig.soundScale();
        if (!packet.sounds() || volume <= 0.0f) {
            return;
        }
        // forUI takes pitch before volume, matching this method's parameter order.
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, volume));
    }

    private int panelWidth() {
        int desired = packet.guiWidth();
        // Compact mode caps a single-open panel at 520 px, while a batch panel outside compact
        // mode grows 80 px for its result column.
        if (ClientSettingsConfig.COMPACT_MODE.get() && packet.batchSize() == 1) {
            desired = Math.min(desired, 520);
        }
        if (!ClientSettingsConfig.COMPACT_MODE.get() && packet.batchSize() > 1) {
            desired += 80;
        }
        // Always leaves at least 10 px of screen on each side; for example 480 plus 80 on a 540 px
        // screen gives 520.
        return Math.min(desired, this.width - 20);
    }

    private int panelHeight() {
        int desired = packet.guiHeight();
        // Compact single opens are capped at 320 px, and batch panels outside compact mode grow by
        // 50 px for the extra lanes.
        if (ClientSettingsConfig.COMPACT_MODE.get() && packet.batchSize() == 1) {
            desired = Math.min(desired, 320);
        }
        if (!ClientSettingsConfig.COMPACT_MODE.get() && packet.batchSize() > 1) {
            desired += 50;
        }
        return Math.min(desired, this.height - 20);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running behind the screen, so a singleplayer world does not pause during
        // the spin.
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Blur is used only when both the packet and the client setting allow it; otherwise a flat
        // dim overlay is drawn.
        if (packet.blur() && ClientSettingsConfig.BLUR.get()) {
            super.renderBackground(graphics, mouseX, mouseY, partialTick);
        } else {
            graphics.fill(0, 0, this.width, this.height, 0xA0000000);
        }
    }
}

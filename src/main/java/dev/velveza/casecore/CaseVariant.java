/*
 * Cosmetic variants for case items, stored on an item stack as a string id in its custom data and
 * shown with an enchantment glint. read and apply round-trip that id, and fromId falls back to
 * NORMAL for null or unknown ids. roll uses a configured chance to decide whether a special
 * variant is drawn at all, then picks one special variant by configured weight.
 */
package dev.velveza.casecore;

import dev.velveza.config.JsonConfigManager;
import dev.velveza.config.VariantsJsonConfig;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public enum CaseVariant {
    NORMAL("normal", 0xFF9E9E9E),
    SHINY("shiny", 0xFF64E8FF),
    LUCKY("lucky", 0xFF55FF78),
    ENCHANTED("enchanted", 0xFFB36BFF),
    CORRUPTED("corrupted", 0xFF8B4A9E),
    GOLDEN("golden", 0xFFFFC341),
    PRISMATIC("prismatic", 0xFFFF5FA2);

    /**
     * Custom-data key for a non-NORMAL variant id; a plain stack is marked by the key being
     * absent, not by storing normal.
     */
    private static final String TAG_KEY = "VelveZaVariant";

    private final String id;
    private final int color;

    CaseVariant(String id, int color) {
        this.id = id;
        this.color = color;
    }

    public String id() {
        return id;
    }

    public int color() {
        return color;
    }

    public String translationKey() {
        return "variant.velveza." + id;
    }

    public boolean isSpecial() {
        return this != NORMAL;
    }

    /**
     * Matching ignores case, and null or unmatched input yields NORMAL rather than failing.
     */
    public static CaseVariant fromId(String id) {
        if (id == null) return NORMAL;
        String normalized = id.toLowerCase(Locale.ROOT);
        return Arrays.stream(values())
                .filter(value -> value.id.equals(normalized))
                .findFirst()
                .orElse(NORMAL);
    }

    public static CaseVariant read(ItemStack stack) {
        // Stacks with no custom data, or without the key, default to NORMAL's id and read as
        // NORMAL.
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        return fromId(data.copyTag().getStringOr(TAG_KEY, NORMAL.id));
    }

    public static void apply(ItemStack stack, CaseVariant variant) {
        // Applying NORMAL removes both the tag and the glint override, so a special stack can be
        // reset to plain.
        if (variant == NORMAL) {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(TAG_KEY));
            stack.remove(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        } else {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString(TAG_KEY, variant.id));
            stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        }
    }

    public static CaseVariant roll(RandomSource random, boolean crafted) {
        VariantsJsonConfig config = JsonConfigManager.variants();
        if (!config.enabled()) return NORMAL;

        double chance = crafted ? config.craftedChance() : config.dropChance();
        // nextDouble lies in [0,1), so a chance of 0 never passes this gate and a chance of 1 or
        // more always does.
        if (random.nextDouble() >= chance) return NORMAL;

        // Negative weights are clamped to 0 and missing ids count as 0, so only positively
        // weighted special variants can be chosen.
        int totalWeight = Arrays.stream(values())
                .filter(CaseVariant::isSpecial)
                .mapToInt(value -> Math.max(0, config.weights().getOrDefault(value.id, 0)))
                .sum();
        if (totalWeight <= 0) return NORMAL;

        // Variants are walked in declaration order, subtracting each weight. Example: shiny 3,
        // lucky 1, others 0 gives a total of 4; a selected value of 0 to 2 goes negative at SHINY,
        // and 3 goes negative at LUCKY.
        int selected = random.nextInt(totalWeight);
        for (CaseVariant variant : values()) {
            if (!variant.isSpecial()) continue;
            selected -= Math.max(0, config.weights().getOrDefault(variant.id, 0));
            if (selected < 0) return variant;
        }
        return NORMAL;
    }
}

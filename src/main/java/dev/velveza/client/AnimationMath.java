/*
 * Maps animation progress through a cubic ease-out, clamped to 0..1; 0.5 gives 0.875.
 */
package dev.velveza.client;

public final class AnimationMath {
    public static float easeOutCubic(float progress) {
        float clamped = Math.max(0.0F, Math.min(1.0F, progress));
        return 1.0F - (float) Math.pow(1.0F - clamped, 3.0D);
    }

    private AnimationMath() {
    }
}

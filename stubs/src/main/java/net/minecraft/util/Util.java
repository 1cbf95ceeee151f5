// Stand-in for Minecraft's Util: the host's clock, which advances 50 ms per tick.
package net.minecraft.util;

public final class Util {
    private static long millis;

    public static long getMillis() {
        return millis;
    }

    public static void advanceClock(long amount) {
        millis += amount;
    }

    private Util() {
    }
}

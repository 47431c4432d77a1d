package com.example.lotrsubmod.util;

import net.minecraft.world.World;

/**
 * Time of day read from the world's own clock.
 */
public final class LotrTimeHelper {

    /** Ticks in one day of the world clock; the first half of each day is daytime. */
    private static final long DAY_LENGTH_TICKS = 24000L;

    private LotrTimeHelper() {}

    public static boolean isDaytime(World world) {
        if (world == null) return false;
        return world.func_72820_D() % DAY_LENGTH_TICKS < DAY_LENGTH_TICKS / 2;
    }
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.util;

public class MathHelper {
    /** Clamps a value between a minimum and a maximum. */
    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }
}

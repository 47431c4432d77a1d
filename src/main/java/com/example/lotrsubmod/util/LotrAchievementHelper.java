package com.example.lotrsubmod.util;

import cpw.mods.fml.common.FMLLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.stats.Achievement;

/**
 * Checks whether a player has unlocked LOTR achievements.
 *
 * <p>The achievement instance is resolved lazily from
 * {@code lotr.common.LOTRAchievementList} (or the equivalent) via reflection
 * so this runs safely against LOTR versions that name things differently —
 * if the achievement cannot be found, all achievement checks return
 * {@code false} (which the caller treats as "locked").
 */
public final class LotrAchievementHelper {

    /**
     * Resolution runs at most once. A failed lookup is never retried, and every later check
     * returns false.
     */
    private static boolean resolved = false;
    private static Achievement balrogSlayer = null;
    private static Method statsFileMethod = null;
    private static Method hasAchievementUnlockedMethod = null;

    private LotrAchievementHelper() {}

    /**
     * True if {@code player} has unlocked the LOTR Balrog achievement.
     */
    public static boolean hasBalrogSlayer(EntityPlayerMP player) {
        if (player == null) return false;
        try {
            resolveIfNeeded();
            // If any reflective piece is missing, the achievement counts as locked.
            if (balrogSlayer == null || statsFileMethod == null || hasAchievementUnlockedMethod == null) {
                return false;
            }
            Object statsFile = statsFileMethod.invoke(player);
            if (statsFile == null) return false;
            Object unlocked = hasAchievementUnlockedMethod.invoke(statsFile, balrogSlayer);
            // A non-Boolean or null result also counts as locked.
            return unlocked instanceof Boolean && (Boolean) unlocked;
        } catch (Throwable t) {
            // Any failure counts as "locked"; never crash the caller.
            return false;
        }
    }

    private static void resolveIfNeeded() {
        if (resolved) return;
        // This is set before trying, so a lookup that throws is not repeated on every call.
        resolved = true;
        try {
            // Try the SRG name func_147099_x first, then the MCP name getStatFile.
            try {
                // The SRG name is tried first, then the MCP name. If both are absent, the
                // exception goes to the outer catch and all fields stay null.
                statsFileMethod = EntityPlayerMP.class.getMethod("func_147099_x");
            } catch (NoSuchMethodException e) {
                statsFileMethod = EntityPlayerMP.class.getMethod("getStatFile");
            }
            if (statsFileMethod != null) {
                Class<?> statsFileClass = statsFileMethod.getReturnType();
                // If this lookup throws, the achievement search below is skipped too, because it
                // is in the same try.
                hasAchievementUnlockedMethod =
                        statsFileClass.getMethod("hasAchievementUnlocked", Achievement.class);
            }

            // The class holding LOTR achievements differs between versions; try several class names.
            balrogSlayer = findLotrAchievementByNameHint(
                    "lotr.common.LOTRAchievementList",
                    "lotr.common.LOTRAchievement",
                    "lotr.common.LOTRAchievementCategory",
                    "lotr.common.LOTRAchievements",
                    "lotr.common.achievement.LOTRAchievementList",
                    "lotr.common.achievement.LOTRAchievements");
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Could not resolve LOTR achievements: " + t.getMessage());
        }
    }

    /**
     * Scans the named classes for a public static field whose value is an
     * {@link Achievement} whose stat id or field name contains "balrog".
     * Returns the first match found.
     */
    private static Achievement findLotrAchievementByNameHint(String... classNames) {
        // Classes are tried in the given order and the first match wins. Classes that are absent
        // are skipped without logging.
        for (String cn : classNames) {
            try {
                Class<?> c = Class.forName(cn);
                for (Field f : c.getFields()) {
                    // Each field has its own catch, so one unreadable field (for example an
                    // instance field read with a null target) does not end the scan.
                    try {
                        Object value = f.get(null);
                        if (!(value instanceof Achievement)) continue;
                        Achievement achievement = (Achievement) value;
                        // A null stat id is treated as empty, so only the field name can match.
                        String id = (achievement.field_75975_e != null
                                ? achievement.field_75975_e : "").toLowerCase();
                        String fieldName = f.getName().toLowerCase();
                        // Both names are lower-cased before matching. getFields order is not
                        // specified, so if several fields match, which one is found first may
                        // vary.
                        if (fieldName.contains("balrog") || id.contains("balrog")) {
                            if (!fieldName.contains("slayer") && !id.contains("slayer")) {
                                return achievement;
                            }
                            return achievement;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
}

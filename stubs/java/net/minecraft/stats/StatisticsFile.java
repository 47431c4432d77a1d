/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.stats;

import java.util.HashSet;
import java.util.Set;

/** One player's unlocked achievements. */
public class StatisticsFile {
    private final Set<Achievement> unlocked = new HashSet<Achievement>();

    public boolean hasAchievementUnlocked(Achievement achievement) {
        return unlocked.contains(achievement);
    }

    public void unlockAchievement(Achievement achievement) {
        unlocked.add(achievement);
    }
}

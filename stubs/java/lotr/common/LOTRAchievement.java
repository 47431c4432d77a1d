/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common;

import net.minecraft.stats.Achievement;

public class LOTRAchievement {
    public static final Achievement killBalrog = new Achievement("achievement.lotr.killBalrog");
}

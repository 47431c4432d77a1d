/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.stats;

public class Achievement extends StatBase {
    public Achievement(String statId) {
        super(statId);
    }
}

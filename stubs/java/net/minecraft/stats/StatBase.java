/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.stats;

public class StatBase {
    public final String field_75975_e;

    public StatBase(String statId) {
        this.field_75975_e = statId;
    }
}

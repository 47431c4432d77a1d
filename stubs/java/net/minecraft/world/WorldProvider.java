/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.world;

public class WorldProvider {
    public final int field_76574_g;

    public WorldProvider(int dimensionId) {
        this.field_76574_g = dimensionId;
    }
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.world.biome;

public class BiomeGenBase {
    private static final BiomeGenBase[] biomes = new BiomeGenBase[256];

    public final int field_76756_M;

    private BiomeGenBase(int id) {
        this.field_76756_M = id;
    }

    public static BiomeGenBase getBiome(int id) {
        if (biomes[id] == null) biomes[id] = new BiomeGenBase(id);
        return biomes[id];
    }
}

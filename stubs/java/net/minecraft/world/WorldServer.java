/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.world;

import net.minecraft.world.storage.ISaveHandler;

public class WorldServer extends World {
    public WorldServer(ISaveHandler saveHandler, int dimension) {
        super(saveHandler, dimension);
    }
}

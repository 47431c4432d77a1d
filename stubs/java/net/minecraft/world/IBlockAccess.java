/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.world;

import net.minecraft.block.Block;

public interface IBlockAccess {
    Block func_147439_a(int x, int y, int z);
}

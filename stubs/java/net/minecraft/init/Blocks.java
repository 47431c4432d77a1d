/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.init;

import net.minecraft.block.Block;

public class Blocks {
    public static final Block field_150350_a = new Block("air", 0);
    public static final Block field_150348_b = new Block("stone", 255);
    public static final Block field_150347_e = new Block("cobblestone", 255);
}

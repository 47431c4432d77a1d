/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.block;

import net.minecraft.item.Item;
import net.minecraft.world.IBlockAccess;

public class Block {
    public final String name;
    public final Item item;
    private final int lightOpacity;

    public Block(String name, int lightOpacity) {
        this.name = name;
        this.lightOpacity = lightOpacity;
        this.item = new Item(name, 0);
    }

    public int getLightOpacity(IBlockAccess world, int x, int y, int z) {
        return lightOpacity;
    }
}

/* Stand-in for Forge/FML 10.13.4 (host); no part of the mod. Written from the mod's calls. */
package net.minecraftforge.event.world;

import cpw.mods.fml.common.eventhandler.Event;

import java.util.ArrayList;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class BlockEvent extends Event {
    public final int x;
    public final int y;
    public final int z;
    public final World world;
    public final Block block;

    public BlockEvent(int x, int y, int z, World world, Block block) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
        this.block = block;
    }

    /** Posted when a block is harvested; listeners may change the drops. */
    public static class HarvestDropsEvent extends BlockEvent {
        public final ArrayList<ItemStack> drops;
        public final EntityPlayer harvester;

        public HarvestDropsEvent(int x, int y, int z, World world, Block block, ArrayList<ItemStack> drops, EntityPlayer harvester) {
            super(x, y, z, world, block);
            this.drops = drops;
            this.harvester = harvester;
        }
    }
}

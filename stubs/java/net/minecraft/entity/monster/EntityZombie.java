/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public class EntityZombie extends EntityCreature implements IMob {
    public EntityZombie(World world) {
        super(world);
    }
}

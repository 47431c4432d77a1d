/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public class EntityPig extends EntityCreature {
    private boolean saddled;

    public EntityPig(World world) {
        super(world);
    }

    public void func_70900_e(boolean saddled) {
        this.saddled = saddled;
    }
}

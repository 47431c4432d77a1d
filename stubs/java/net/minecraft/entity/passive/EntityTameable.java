/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public abstract class EntityTameable extends EntityCreature {
    private boolean tamed;

    public EntityTameable(World world) {
        super(world);
    }

    public void func_70903_f(boolean tamed) {
        this.tamed = tamed;
    }
}

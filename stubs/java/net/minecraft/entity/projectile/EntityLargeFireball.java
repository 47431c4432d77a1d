/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity.projectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityLargeFireball extends EntityFireball {
    public int field_92057_e = 1;

    public EntityLargeFireball(World world, EntityLivingBase shooter, double dx, double dy, double dz) {
        super(world, shooter, dx, dy, dz);
    }
}

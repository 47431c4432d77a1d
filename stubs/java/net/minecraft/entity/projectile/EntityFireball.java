/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public abstract class EntityFireball extends Entity {
    public EntityLivingBase field_70235_a;
    public double field_70232_b;
    public double field_70233_c;
    public double field_70230_d;

    public EntityFireball(World world, EntityLivingBase shooter, double dx, double dy, double dz) {
        super(world);
        this.field_70235_a = shooter;
        func_70107_b(shooter.field_70165_t, shooter.field_70163_u, shooter.field_70161_v);
    }
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/**
 * Holds an arrow's shooter, pickup rule, damage and flags; unlike the game, a player shooter still
 * leaves pickup at 0.
 */
public class EntityArrow extends Entity {
    public Entity field_70250_c;
    /** 0 may not be picked up, 1 may, 2 only in Creative. */
    public int field_70251_a;
    public boolean critical;
    public int knockback;
    private double damage = 2.0D;

    public EntityArrow(World world, EntityLivingBase shooter, float velocity) {
        super(world);
        this.field_70250_c = shooter;
        width = 0.5F;
        height = 0.5F;
        func_70012_b(shooter.field_70165_t, shooter.field_70163_u + shooter.func_70047_e(), shooter.field_70161_v,
                shooter.field_70177_z, shooter.field_70125_A);
        func_70186_c(-Math.sin(Math.toRadians(field_70177_z)) * Math.cos(Math.toRadians(field_70125_A)),
                -Math.sin(Math.toRadians(field_70125_A)),
                Math.cos(Math.toRadians(field_70177_z)) * Math.cos(Math.toRadians(field_70125_A)), velocity * 1.5F, 1.0F);
    }

    /** Aims the arrow along the direction at the given speed, spread by the inaccuracy. */
    public void func_70186_c(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        java.util.Random rand = field_70170_p.field_73012_v;
        // The game also turns yaw and pitch to match.
        field_70159_w = (x / len + rand.nextGaussian() * 0.0075D * inaccuracy) * velocity;
        field_70181_x = (y / len + rand.nextGaussian() * 0.0075D * inaccuracy) * velocity;
        field_70179_y = (z / len + rand.nextGaussian() * 0.0075D * inaccuracy) * velocity;
    }

    public void func_70243_d(boolean critical) {
        this.critical = critical;
    }

    public void func_70239_b(double damage) {
        this.damage = damage;
    }

    public double func_70242_d() {
        return damage;
    }

    public void func_70240_a(int knockback) {
        this.knockback = knockback;
    }
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public abstract class Entity {
    private static int nextEntityId;

    private final int entityId = nextEntityId++;
    public World field_70170_p;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70159_w;
    public double field_70181_x;
    public double field_70179_y;
    public float field_70177_z;
    public float field_70125_A;
    public boolean field_70133_I;
    public final AxisAlignedBB field_70121_D = new AxisAlignedBB(0, 0, 0, 0, 0, 0);
    public int field_70173_aa;
    public int field_71093_bK;
    public boolean field_70128_L;
    public int fireTicks;
    protected float width = 0.6F;
    protected float height = 1.8F;
    private boolean sneaking;
    private boolean invisible;

    public Entity(World world) {
        this.field_70170_p = world;
        if (world != null) field_71093_bK = world.field_73011_w.field_76574_g;
    }

    public int func_145782_y() {
        return entityId;
    }

    public String func_70005_c_() {
        // Gives the class's simple name; the game gives the translated name of the entity's
        // registered string.
        return getClass().getSimpleName();
    }

    public void func_70106_y() {
        field_70128_L = true;
    }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        field_70121_D.setBounds(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        field_70177_z = yaw;
        field_70125_A = pitch;
        func_70107_b(x, y, z);
    }

    public double func_70068_e(Entity other) {
        double dx = field_70165_t - other.field_70165_t;
        double dy = field_70163_u - other.field_70163_u;
        double dz = field_70161_v - other.field_70161_v;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean func_70093_af() {
        return sneaking;
    }

    public void func_70095_a(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean func_82150_aj() {
        return invisible;
    }

    public void func_82142_c(boolean invisible) {
        this.invisible = invisible;
    }

    public float func_70047_e() {
        return height * 0.85F;
    }

    public Vec3 func_70040_Z() {
        double yaw = Math.toRadians(-field_70177_z) - Math.PI;
        double pitch = Math.toRadians(-field_70125_A);
        double c = -Math.cos(pitch);
        return Vec3.func_72443_a(Math.sin(yaw) * c, Math.sin(pitch), Math.cos(yaw) * c);
    }

    /** Sets the entity on fire for the given seconds. */
    public void func_70015_d(int seconds) {
        // No fire protection shortens the time here, unlike the game, which reduces it for
        // enchanted armor.
        fireTicks = Math.max(fireTicks, seconds * 20);
    }

    /** One tick of this entity. */
    public void func_70071_h_() {
        // Only age and burn time advance here; the game's tick also deals fire damage.
        field_70173_aa++;
        if (fireTicks > 0) fireTicks--;
    }
}

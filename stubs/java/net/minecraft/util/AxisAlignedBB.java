/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.util;

/**
 * Holds a box's minimum and maximum corners; growing it yields a new box, and boxes that only
 * share a face do not intersect.
 */
public class AxisAlignedBB {
    public double field_72340_a;
    public double field_72338_b;
    public double field_72339_c;
    public double field_72336_d;
    public double field_72337_e;
    public double field_72334_f;

    public AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        setBounds(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public void setBounds(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        field_72340_a = minX;
        field_72338_b = minY;
        field_72339_c = minZ;
        field_72336_d = maxX;
        field_72337_e = maxY;
        field_72334_f = maxZ;
    }

    /** A new box grown by the given amounts on each side. */
    public AxisAlignedBB func_72314_b(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a - x, field_72338_b - y, field_72339_c - z,
                field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    public boolean intersects(AxisAlignedBB o) {
        return o.field_72336_d > field_72340_a && o.field_72340_a < field_72336_d
                && o.field_72337_e > field_72338_b && o.field_72338_b < field_72337_e
                && o.field_72334_f > field_72339_c && o.field_72339_c < field_72334_f;
    }
}

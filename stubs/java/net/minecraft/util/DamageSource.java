/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class DamageSource {
    public static final DamageSource generic = new DamageSource("generic");

    public final String damageType;

    public DamageSource(String damageType) {
        this.damageType = damageType;
    }

    /** The entity that caused the damage: the attacker, or the shooter of a projectile. */
    public Entity func_76346_g() {
        return null;
    }

    public static DamageSource causeEntityDamage(Entity attacker) {
        return new EntityDamageSource("mob", attacker);
    }

    public static DamageSource causeArrowDamage(Entity arrow, Entity shooter) {
        return new EntityDamageSourceIndirect("arrow", arrow, shooter);
    }
}

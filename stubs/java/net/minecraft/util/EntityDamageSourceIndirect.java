/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.util;

import net.minecraft.entity.Entity;

/** Damage by a projectile: the direct entity is the projectile, the causing one its shooter. */
public class EntityDamageSourceIndirect extends EntityDamageSource {
    private final Entity indirectEntity;

    public EntityDamageSourceIndirect(String type, Entity direct, Entity indirect) {
        super(type, direct);
        this.indirectEntity = indirect;
    }

    @Override
    public Entity func_76346_g() {
        return indirectEntity;
    }
}

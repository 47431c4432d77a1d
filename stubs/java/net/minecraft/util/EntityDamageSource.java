/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class EntityDamageSource extends DamageSource {
    protected final Entity damageSourceEntity;

    public EntityDamageSource(String type, Entity entity) {
        super(type);
        this.damageSourceEntity = entity;
    }

    @Override
    public Entity func_76346_g() {
        return damageSourceEntity;
    }
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;

public abstract class EntityLiving extends EntityLivingBase {
    private final ItemStack[] equipment = new ItemStack[5];
    private EntityLivingBase attackTarget;

    public EntityLiving(World world) {
        super(world);
    }

    public ItemStack func_71124_b(int slot) {
        return equipment[slot];
    }

    public EntityLivingBase func_70638_az() {
        return attackTarget;
    }

    /** Sets the target and posts LivingSetAttackTargetEvent, whose listeners may clear it again. */
    public void func_70624_b(EntityLivingBase target) {
        attackTarget = target;
        MinecraftForge.EVENT_BUS.post(new LivingSetAttackTargetEvent(this, target));
    }

    public EntityLivingBase getAttackTarget() {
        return func_70638_az();
    }

    public void setAttackTarget(EntityLivingBase target) {
        func_70624_b(target);
    }
}

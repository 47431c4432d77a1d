/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class EntityLivingBase extends Entity {
    private final Map<IAttribute, IAttributeInstance> attributes = new LinkedHashMap<IAttribute, IAttributeInstance>();
    private final Map<Integer, PotionEffect> activePotions = new LinkedHashMap<Integer, PotionEffect>();
    private float health;

    public EntityLivingBase(World world) {
        super(world);
        // Only max health and attack damage are registered, so other attributes give null here;
        // the game registers movement speed and knockback resistance for every living entity.
        attributes.put(SharedMonsterAttributes.field_111267_a, new ModifiableAttributeInstance(SharedMonsterAttributes.field_111267_a));
        attributes.put(SharedMonsterAttributes.field_111264_e, new ModifiableAttributeInstance(SharedMonsterAttributes.field_111264_e));
        health = func_110138_aP();
    }

    public IAttributeInstance func_110148_a(IAttribute attribute) {
        return attributes.get(attribute);
    }

    public float func_110138_aP() {
        return (float) func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e();
    }

    public float func_110143_aJ() {
        return health;
    }

    public void func_70606_j(float health) {
        this.health = Math.max(0.0F, Math.min(health, func_110138_aP()));
    }

    public void func_70691_i(float amount) {
        if (health > 0.0F) func_70606_j(health + amount);
    }

    /** Adds the effect, or combines it with the one of the same potion already active. */
    public void func_70690_d(PotionEffect effect) {
        PotionEffect old = activePotions.get(effect.func_76456_a());
        if (old != null) {
            old.combine(effect);
        } else {
            activePotions.put(effect.func_76456_a(), effect);
        }
    }

    public PotionEffect func_70660_b(Potion potion) {
        return activePotions.get(potion.field_76415_H);
    }

    public void func_82170_o(int potionId) {
        activePotions.remove(potionId);
    }

    public Collection<PotionEffect> activeEffects() {
        return new ArrayList<PotionEffect>(activePotions.values());
    }

    /** 0 is the held item, 1 to 4 the armor from boots to helmet. */
    public abstract ItemStack func_71124_b(int slot);

    /**
     * Damage as the game deals it: LivingAttackEvent, then LivingHurtEvent whose listeners may change
     * the amount, and at zero health LivingDeathEvent.
     */
    public boolean attackEntityFrom(DamageSource source, float amount) {
        if (field_70128_L || health <= 0.0F) return false;
        // A canceled LivingAttackEvent does not stop the damage here, though it does in the game;
        // armor, potions and the short invulnerability after a hit are not applied either.
        MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount));
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        MinecraftForge.EVENT_BUS.post(hurt);
        if (hurt.ammount <= 0.0F) return false;
        func_70606_j(health - hurt.ammount);
        if (health <= 0.0F) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
            onDeath();
        }
        return true;
    }

    protected void onDeath() {
        func_70106_y();
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        for (Iterator<PotionEffect> it = activePotions.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) it.remove();
        }
    }
}

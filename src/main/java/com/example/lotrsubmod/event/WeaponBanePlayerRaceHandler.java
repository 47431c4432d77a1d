/*
 * Adds weapon bane damage to hits whose victim is a server-side player. It runs at LOW priority,
 * so handlers at normal priority see the hurt event first. Finding the weapon and sizing the bonus
 * are both done by LotrWeaponBaneRaceHelper.
 */
package com.example.lotrsubmod.event;

import com.example.lotrsubmod.util.LotrWeaponBaneRaceHelper;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Applies LOTR weapon bane bonuses when the <strong>victim is a player</strong>,
 * based on the victim's race.
 */
public class WeaponBanePlayerRaceHandler {

    @SubscribeEvent(priority = EventPriority.LOW)
    public void onLivingHurt(LivingHurtEvent event) {
        if (event.entityLiving == null || event.entityLiving.field_70170_p.field_72995_K) return;
        if (!(event.entityLiving instanceof EntityPlayerMP)) return;

        EntityPlayerMP victim = (EntityPlayerMP) event.entityLiving;
        ItemStack weapon = LotrWeaponBaneRaceHelper.resolveAttackerWeapon(event.source);
        if (weapon == null) return;

        float bonus = LotrWeaponBaneRaceHelper.computeBaneBonusVsPlayerRace(weapon, victim);
        // Only a positive bonus is added, so bane can never lower damage. For example, an amount
        // of 6 with a bonus of 2.5 becomes 8.5.
        if (bonus > 0f) {
            event.ammount += bonus;
        }
    }
}

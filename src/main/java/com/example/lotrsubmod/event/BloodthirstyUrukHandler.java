/*
 * Halves the damage a player takes while AbilityManager reports BloodthirstyUrukState as active,
 * then heals part of the unreduced hit. The heal is capped at the gap between the player's two
 * health values, read as max and current.
 */
package com.example.lotrsubmod.event;

import com.example.lotrsubmod.skill.AbilityManager;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Bloodthirsty Uruk: when active, take 50% less damage and heal 80% of the incoming damage.
 */
public class BloodthirstyUrukHandler {

    /**
     * LOWEST priority runs this after handlers of higher priority, so the halving applies to
     * whatever amount they leave.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingHurt(LivingHurtEvent event) {
        if (event == null || event.entityLiving == null) {
            return;
        }
        if (!(event.entityLiving instanceof EntityPlayerMP)) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.entityLiving;
        if (player.field_70170_p == null || player.field_70170_p.field_72995_K) {
            return;
        }
        if (!AbilityManager.BloodthirstyUrukState.isActive(player)) {
            return;
        }

        float amount = event.ammount;
        // Zero or negative damage returns before any change.
        if (amount <= 0.0F) {
            return;
        }

        // Reduce damage by 50%
        event.ammount = amount * 0.5F;

        // Heal 80% of the ORIGINAL damage (before reduction)
        float heal = amount * 0.8F;
        float max = player.func_110138_aP();
        float current = player.func_110143_aJ();
        float missing = max - current;
        // Example: a hit of 10 becomes 5, and the heal is 8. With max 20 and current 15, missing
        // is 5, so the heal is clamped to 5. At full health the method returns here, but the
        // damage has already been halved.
        if (missing <= 0.0F) {
            return;
        }
        if (heal > missing) {
            heal = missing;
        }
        if (heal > 0.0F) {
            player.func_70691_i(heal);
        }
    }
}

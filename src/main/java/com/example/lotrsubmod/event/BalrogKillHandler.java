package com.example.lotrsubmod.event;

import com.example.lotrsubmod.race.BalrogRaceHandler;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Notifies BalrogRaceHandler when a player kills an entity whose class name
 * contains "balrog" (case-insensitive).
 */
public class BalrogKillHandler {

    /**
     * Only kills credited to a server-side player reach BalrogRaceHandler. Any other killer, or a
     * missing damage source, ends the handler here.
     */
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (event == null || event.entityLiving == null) {
            return;
        }
        if (event.entityLiving.field_70170_p == null || event.entityLiving.field_70170_p.field_72995_K) {
            return;
        }
        Entity source = event.source != null ? event.source.func_76346_g() : null;
        if (!(source instanceof EntityPlayerMP)) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) source;
        // Check if the killed entity is a Balrog (class name contains "balrog")
        String entityClass = event.entityLiving.getClass().getName().toLowerCase();
        // The match uses the fully qualified class name, so "balrog" anywhere in the package path
        // also counts.
        if (!entityClass.contains("balrog")) {
            return;
        }
        BalrogRaceHandler.onPlayerKilledBalrog(player);
    }
}

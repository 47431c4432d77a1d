/*
 * When a server-side player whose stored race is istari (ignoring case) dies, spawns three
 * lightning bolts near the body. This happens only if world.func_72937_j passes at the floored
 * block position. Each bolt lands at the player's Y, at a random horizontal offset within a square
 * whose half-width is 1, 2 or 3 blocks, picked separately per bolt.
 */
package com.example.lotrsubmod.event;

import com.example.lotrsubmod.data.PlayerRaceStorage;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Random;

import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * When an Istari player dies under open sky, three lightning bolts strike around them.
 */
public class IstariDeathHandler {
    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (event.entityLiving == null || event.entityLiving.field_70170_p.field_72995_K) return;
        if (!(event.entityLiving instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.entityLiving;
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;
        PlayerRaceStorage storage = PlayerRaceStorage.get(server);
        if (storage == null) return;
        String race = storage.getRace(player.func_70005_c_());
        if (race == null || !"istari".equalsIgnoreCase(race)) return;
        // Math.floor rounds negative coordinates down, so -0.5 maps to block -1 rather than 0 as a
        // plain cast would.
        int px = (int) Math.floor(player.field_70165_t);
        int py = (int) Math.floor(player.field_70163_u);
        int pz = (int) Math.floor(player.field_70161_v);
        if (!player.field_70170_p.func_72937_j(px, py, pz)) return;
        Random rand = player.field_70170_p.field_73012_v;
        for (int i = 0; i < 3; i++) {
            // span is 1, 2 or 3, and each axis offset falls in [-span, span). Example: span 2 with
            // nextDouble 0.25 gives (0.5 - 1) × 2 = -1.0.
            double span = 1 + rand.nextInt(3);
            double ox = (rand.nextDouble() * 2 - 1) * span;
            double oz = (rand.nextDouble() * 2 - 1) * span;
            double x = player.field_70165_t + ox;
            double z = player.field_70161_v + oz;
            EntityLightningBolt bolt = new EntityLightningBolt(player.field_70170_p, x, player.field_70163_u, z);
            player.field_70170_p.func_72942_c(bolt);
        }
    }
}

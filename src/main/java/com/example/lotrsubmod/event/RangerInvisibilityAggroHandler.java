/*
 * Keeps mobs off Ranger players who are invisible or crouching, and passes Ranger combat to
 * RacePerks.onRangerHit. All three handlers skip client-side worlds. Each one decides whether a
 * player is a Ranger through isRangerPlayer, which reads the stored race and, for humans, the
 * normalized sub-race. Targets are cleared by reflective calls to setAttackTarget, and
 * Class.getMethod only finds public methods, so an entity without a public method of that name
 * keeps its target.
 */
package com.example.lotrsubmod.event;

import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.race.RacePerks;
import com.example.lotrsubmod.race.SubraceRegistry;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.lang.reflect.Method;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;

/**
 * Ranger mob-target invisibility and hit handling.
 *
 * <p>When a Ranger player is invisible or crouching, entities
 * should not target them. If the player attacks, or is hurt while
 * invisible or crouching, {@link RacePerks#onRangerHit} is notified.
 */
public class RangerInvisibilityAggroHandler {

    @SubscribeEvent
    public void onSetAttackTarget(LivingSetAttackTargetEvent event) {
        if (event == null) return;
        if (event.entityLiving == null) return;
        // Client-side worlds (field_72995_K set) are skipped, so target changes are only made on
        // the server.
        if (event.entityLiving.field_70170_p == null || event.entityLiving.field_70170_p.field_72995_K) return;

        EntityLivingBase target = event.target;
        // A null target fails this instanceof check, so an event whose target is already null
        // never reaches the reflective clearing below.
        if (!(target instanceof EntityPlayerMP)) return;

        EntityPlayerMP player = (EntityPlayerMP) target;
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;

        if (!isRangerPlayer(player, server)) return;
        // A Ranger who is neither invisible nor crouching can be targeted as usual.
        if (!player.func_82150_aj() && !player.func_70093_af()) return;

        // Any Throwable from the lookup or the call leads to the setRevengeTarget fallback. This
        // includes setAttackTarget existing but throwing when invoked, not only a missing method.
        // Errors from the fallback are ignored.
        try {
            // Use reflection to check for setAttackTarget method on entity
            Method m = event.entityLiving.getClass().getMethod("setAttackTarget", EntityLivingBase.class);
            m.invoke(event.entityLiving, (EntityLivingBase) null);
        } catch (Throwable ignored) {
            // Missing method: best effort via setRevengeTarget
            try {
                Method m = event.entityLiving.getClass().getMethod("setRevengeTarget", EntityLivingBase.class);
                m.invoke(event.entityLiving, (EntityLivingBase) null);
            } catch (Throwable ignored2) { }
        }
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (event == null || event.entityLiving == null) return;
        if (event.entityLiving.field_70170_p.field_72995_K) return;
        if (!(event.entityLiving instanceof EntityPlayerMP)) return;

        EntityPlayerMP player = (EntityPlayerMP) event.entityLiving;
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;

        // The player must be both a Ranger and hidden: a visible, standing Ranger who takes damage
        // does not trigger onRangerHit here.
        if (!isRangerPlayer(player, server)) return;
        if (!player.func_82150_aj() && !player.func_70093_af()) return;

        RacePerks.onRangerHit(player);
    }

    @SubscribeEvent
    public void onLivingAttack(LivingAttackEvent event) {
        if (event == null || event.entityLiving == null) return;
        if (event.entityLiving.field_70170_p.field_72995_K) return;

        // When a hidden Ranger is attacked by a non-player living entity, that attacker's target
        // is cleared, so the hit does not leave it locked on. Attacking players are never changed.
        if (event.entityLiving instanceof EntityPlayerMP) {
            EntityPlayerMP player = (EntityPlayerMP) event.entityLiving;
            if (player.func_82150_aj() || player.func_70093_af()) {
                MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
                if (server != null && isRangerPlayer(player, server)) {
                    Entity attacker = event.source.func_76346_g();
                    if (attacker instanceof EntityLivingBase && !(attacker instanceof EntityPlayer)) {
                        try {
                            Method m = attacker.getClass().getMethod("setAttackTarget", EntityLivingBase.class);
                            m.invoke(attacker, (EntityLivingBase) null);
                        } catch (Throwable ignored3) { }
                    }
                }
            }
        }

        // A Ranger actively attacking triggers the Ranger hit handling.
        Entity attacker = event.source.func_76346_g();
        // This check runs whatever the victim is, so any attack by a Ranger player, hidden or not,
        // calls onRangerHit on the attacker. The hurt handler above instead reports the Ranger who
        // is the victim.
        if (attacker instanceof EntityPlayerMP) {
            EntityPlayerMP attackingPlayer = (EntityPlayerMP) attacker;
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server != null && isRangerPlayer(attackingPlayer, server)) {
                RacePerks.onRangerHit(attackingPlayer);
            }
        }
    }

    /**
     * Check if a player is a Ranger (native or Ranger Scout sub-race).
     *
     * @param player the server player
     * @param server the Minecraft server instance
     * @return true if the player is a Ranger
     */
    public static boolean isRangerPlayer(EntityPlayerMP player, MinecraftServer server) {
        // A null or unknown race returns false, because equalsIgnoreCase(null) is false. So a
        // player with no stored race is not a Ranger here, even though other handlers treat a
        // missing race as human.
        try {
            PlayerRaceStorage races = PlayerRaceStorage.get(server);
            if (races == null) return false;
            String race = races.getRace(player.func_70005_c_());
            if ("ranger".equalsIgnoreCase(race)) return true;
            if (!"human".equalsIgnoreCase(race)) return false;
            PlayerSubraceStorage subs = PlayerSubraceStorage.get(server);
            // If sub-race storage is missing, null is passed to normalize and the result decides
            // the answer.
            String sub = subs != null ? subs.getSubrace(player.func_70005_c_()) : null;
            return "ranger_scout".equalsIgnoreCase(
                    SubraceRegistry.normalize("human", sub));
        } catch (Throwable ignored) {
            return false;
        }
    }
}

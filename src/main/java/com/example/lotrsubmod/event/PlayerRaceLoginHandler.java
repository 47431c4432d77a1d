package com.example.lotrsubmod.event;

import com.example.lotrsubmod.command.CommandSelectRace;
import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.race.BalrogRaceHandler;
import com.example.lotrsubmod.race.NazgulRaceHandler;
import com.example.lotrsubmod.race.PledgeRaceHandler;
import com.example.lotrsubmod.race.RacePerks;
import com.example.lotrsubmod.race.SubraceRegistry;
import com.example.lotrsubmod.skill.AbilityManager;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.lang.reflect.Method;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * Re-applies the stored race for the player on login/respawn and runs periodic race perks.
 *
 * Behavior:
 *  - On player login/respawn, we read the stored race (or default to human) and call
 *    CommandSelectRace.applyRace(player, race).
 *  - On a small cadence while players are online, race-specific perks are refreshed.
 *
 * Note: This handler only runs when a MinecraftServer instance is present.
 */
public class PlayerRaceLoginHandler {

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        try {
            // Pledge state and the Nazgul timers are set up before the server and storage checks, so
            // they still are when the method returns early because either is missing.
            PledgeRaceHandler.initPledgeStateForLogin(player);
            NazgulRaceHandler.resetTimers(player);

            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) return;
            PlayerRaceStorage storage = PlayerRaceStorage.get(server);
            if (storage == null) return;
            String race = storage.getRace(player.func_70005_c_());
            // A null or empty stored race falls back to "human". Respawn and the tick handler use
            // the same default, so all three agree on a player with no stored race.
            if (race == null || race.isEmpty()) race = "human";

            // Legacy migration: old single-Ranger race becomes Human + Ranger (scout) sub-race.
            if ("ranger".equalsIgnoreCase(race)) {
                race = "human";
                // Rewriting the stored race makes this migration run only once, because later
                // logins read "human". The subrace is set only if subrace storage exists;
                // otherwise the player stays a plain human.
                storage.setRace(player.func_70005_c_(), "human");
                PlayerSubraceStorage ss = PlayerSubraceStorage.get(server);
                if (ss != null) {
                    ss.setSubrace(player.func_70005_c_(), "ranger_scout");
                }
                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.GRAY
                                + "[LOTR Races] Your Ranger race has been merged into Human (Ranger sub-race)."));
            }

            // Re-apply the race authoritatively
            CommandSelectRace.applyRace(player, race);
        } catch (Throwable t) {
            // Throwable is caught so no failure in race code escapes the login event. Only the
            // message is logged, not the stack trace.
            FMLLog.warning("[LOTR Races and Places] Error applying race on login: " + t.getMessage());
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) return;
            PlayerRaceStorage storage = PlayerRaceStorage.get(server);
            if (storage == null) return;
            String race = storage.getRace(player.func_70005_c_());
            if (race == null || race.isEmpty()) race = "human";

            // Respawn skips the pledge init and the legacy migration, so a stored "ranger" reaches
            // applyRace unchanged here.
            CommandSelectRace.applyRace(player, race);
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error applying race on respawn: " + t.getMessage());
        }
    }

    /**
     * Periodic lightweight enforcement:
     *  - Ranger effects and ability ticking every tick.
     *  - Ensure mobs do not remain targeted on invisible players or crouching Rangers.
     *  - Pledge and Nazgul ticks plus the Balrog fear aura every 10 ticks.
     *  - Race perk refresh every 20 ticks.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only run at end of tick for player tick phase
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) return;
            PlayerRaceStorage storage = PlayerRaceStorage.get(server);
            if (storage == null) return;
            String race = storage.getRace(player.func_70005_c_());
            if (race == null || race.isEmpty()) race = "human";

            if ("ranger".equalsIgnoreCase(race)) {
                RacePerks.updateRangerEffects(player);
            } else if ("human".equalsIgnoreCase(race) && isRangerScout(player, server)) {
                RacePerks.updateRangerEffects(player);
            }

            AbilityManager.tickPlayer(player);

            // Ranger Scout invisibility includes stealth crouch-mode.
            boolean rangerCrouchInvisibility = ("ranger".equalsIgnoreCase(race)
                    || ("human".equalsIgnoreCase(race) && isRangerScout(player, server)))
                    && player.func_70093_af();

            // If player is invisible or crouching as a Ranger,
            // ensure nearby entities do not keep targeting them.
            if (player.field_70170_p != null) {
                // The scan visits every loaded entity, so it runs only when field_70173_aa is a
                // multiple of 5.
                if ((player.func_82150_aj() || rangerCrouchInvisibility) &&
                        (player.field_70173_aa % 5 == 0)) {
                    clearAttackTargetFromInvisiblePlayer(player);
                }
            }

            // This runs for every race. Each handler decides for itself whether the player is
            // affected.
            if ((player.field_70173_aa % 10) == 0) {
                PledgeRaceHandler.tickPlayerPledge(player);
                NazgulRaceHandler.tickPlayer(player);
            }

            // Balrog fear aura, every 10 ticks
            if ("balrog".equalsIgnoreCase(race) && (player.field_70173_aa % 10) == 0) {
                RacePerks.updateBalrogFearAura(player);
            }

            // Reapply race perks at a slower cadence
            if ((player.field_70173_aa % 20) != 0) return;
            // This is called for all races, not only balrog.
            BalrogRaceHandler.tickPlayer(player);
            // Read again: the pledge, Nazgul and Balrog ticks above may have changed the race.
            race = PlayerRaceStorage.get(server).getRace(player.func_70005_c_());
            if ("orc".equalsIgnoreCase(race)) {
                RacePerks.updateOrcEffects(player);
            } else if ("elf".equalsIgnoreCase(race)) {
                RacePerks.updateElfBiomeEffects(player);
            } else if ("balrog".equalsIgnoreCase(race)) {
                RacePerks.updateBalrogAllyNpcBuff(player);
            }
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error in player tick handler: " + t.getMessage());
        }
    }

    /**
     * Any failure reading subrace storage counts as "not a scout". The subrace is normalized
     * against "human" before the comparison.
     */
    private static boolean isRangerScout(EntityPlayerMP player, MinecraftServer server) {
        try {
            PlayerSubraceStorage ss = PlayerSubraceStorage.get(server);
            if (ss == null) return false;
            String sub = ss.getSubrace(player.func_70005_c_());
            return "ranger_scout".equalsIgnoreCase(
                    SubraceRegistry.normalize("human", sub));
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Look for any living entity in the loaded entities whose attack target is this player and clear it.
     *
     * Implementation:
     *  - EntityCreature instances have their attack target cleared directly.
     *  - Other living entities are checked via reflection for getAttackTarget() / setAttackTarget();
     *    entities without these methods are skipped.
     *
     * This is a best-effort check.
     */
    private static void clearAttackTargetFromInvisiblePlayer(EntityPlayerMP player) {
        try {
            for (Object o : player.field_70170_p.field_72996_f) {
                if (!(o instanceof EntityLivingBase)) continue;
                EntityLivingBase e = (EntityLivingBase) o;

                // The match is by reference. The continue keeps creatures out of the reflection
                // path.
                if (e instanceof EntityCreature) {
                    EntityCreature creature = (EntityCreature) e;
                    if (creature.func_70638_az() == player) {
                        creature.func_70624_b(null);
                    }
                    continue;
                }

                // Non-creature living entities: look up getAttackTarget/setAttackTarget via reflection.
                try {
                    // getMethod finds only public methods with exactly these names; if either is
                    // absent, the entity is skipped. Any other reflective failure goes to the
                    // outer catch and ends the whole scan for this call.
                    Method gm = e.getClass().getMethod("getAttackTarget");
                    Method sm = e.getClass().getMethod("setAttackTarget", EntityLivingBase.class);
                    Object target = gm.invoke(e);
                    if (target == player) {
                        if (sm != null) {
                            sm.invoke(e, (EntityLivingBase) null);
                        }
                    }
                } catch (NoSuchMethodException nsme) {
                    // Entity does not provide these methods; skip.
                }
            }
        } catch (Throwable ignored) {
            // Never let exceptions escape into the tick loop; best-effort only.
        }
    }
}

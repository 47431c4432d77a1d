/*
 * Runs the abilities that players trigger with a key press, and the timed effects those abilities
 * leave behind, on the server. onAbilityKeyPressed reads the player's race and sub-race from
 * storage and checks a cooldown kept per player and sub-race. It then switches on the sub-race
 * string to a buff, an area effect, a fireball, a summon or a multi-phase state. tickPlayer is
 * meant to run each tick for each player: it announces the end of the Bloodthirsty window, expires
 * summoned wargs and advances the Veteran of the Ages phases. All state sits in static in-memory
 * maps keyed by player name or entity id, and resetCooldown and clearState drop a player's
 * entries.
 */
package com.example.lotrsubmod.skill;

import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.integration.lotr.LotrWargSummonHelper;
import com.example.lotrsubmod.race.FactionRaceMapper;
import com.example.lotrsubmod.race.NazgulRaceHandler;
import com.example.lotrsubmod.race.SubraceRegistry;
import com.example.lotrsubmod.util.LotrFactionRelations;
import com.example.lotrsubmod.util.LotrPledgeHelper;

import cpw.mods.fml.common.FMLCommonHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityLargeFireball;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.S2APacketParticles;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public final class AbilityManager {
    private AbilityManager() {}

    /**
     * Multi-phase ability progress per player name. Only Veteran of the Ages adds entries here,
     * and tickPlayer removes an entry once its phase reaches 0.
     */
    private static final Map<String, AbilityState> playerState = new HashMap<>();
    /**
     * Cooldown end times in server ticks, keyed by cooldownKey. Because the sub-race is part of
     * the key, each sub-race a player holds has its own timer, and a cooldown does not follow the
     * player to another sub-race.
     */
    private static final Map<String, Long> cooldownEndsByKey = new HashMap<>();
    public static final Map<String, Long> markCooldownEnds = new HashMap<>();
    /**
     * Bloodthirsty state seen on the previous tickPlayer call for each player. It lets the end
     * message fire once, on the change from active to inactive.
     */
    private static final Map<String, Boolean> prevBloodthirstyActive = new HashMap<>();

    // Tracks summoned warg entities for despawn. Keyed by entity id, value = despawn world-time (ticks).
    private static final Map<Integer, Long> wargDespawnTimes = new HashMap<>();
    // Dimension id associated with each tracked warg.
    private static final Map<Integer, Integer> wargDimensions = new HashMap<>();

    // Elven Shot multi-shot window: playerName -> end world-time
    private static final Map<String, Long> elvenShotActiveUntil = new HashMap<>();

    private static final int TICKS_PER_SEC = 20;
    private static final long WARG_DESPAWN_TICKS = 6000L; // 5 minutes

    /**
     * The order matters: race, then sub-race normalized for that race, then the default fallback,
     * then the cooldown check, and only then the ability. A refused activation starts no cooldown.
     * That covers a cooldown still running, a default sub-race, unmet Nazgûl requirements, a
     * failed summon, and passive or unbound sub-races.
     */
    public static void onAbilityKeyPressed(EntityPlayerMP player) {
        if (player == null || player.field_70170_p == null) return;

        String race = getRace(player);
        String subrace = getSubrace(player, race);
        // getServerTime supplies this value. The cooldown check and startCooldown both compare
        // against it, so every cooldown is measured on one clock.
        long now = getServerTime(player);

        // When SubraceRegistry.soleNonDefaultSubrace returns a value, it replaces a default
        // sub-race. The check below rejects the player only when no such replacement exists, or
        // when the replacement still counts as default.
        if (SubraceRegistry.isDefault(subrace)) {
            String sole = SubraceRegistry.soleNonDefaultSubrace(race);
            if (sole != null) subrace = sole;
        }

        if (SubraceRegistry.isDefault(subrace)) {
            player.func_145747_a(new ChatComponentText(
                    EnumChatFormatting.GRAY + "Pick a sub-race in the race menu to gain an active ability."));
            return;
        }

        // Example: 2500 ticks remaining gives 125 whole seconds, shown as 2 min 5 sec. Integer
        // division truncates, so with 10 ticks left the message reads 0 min 0 sec.
        String cdKey = cooldownKey(player, subrace);
        Long cdEnd = cooldownEndsByKey.get(cdKey);
        if (cdEnd != null && now < cdEnd) {
            long left = (cdEnd - now) / TICKS_PER_SEC;
            long min = left / 60;
            long sec = left % 60;
            player.func_145747_a(new ChatComponentText(
                    EnumChatFormatting.RED + "Ability on cooldown. " + min + " min " + sec + " sec remaining."));
            return;
        }

        // Cooldowns are in ticks at 20 per second; for example, 9600 is 480 seconds. The text
        // given to startCooldown is only for chat and is not computed from the tick value, so the
        // two must be changed together.
        switch (subrace) {
            case "for_my_country":
                // The buff lasts 60 ticks, three seconds, at amplifier 0.
                applyTimedBuff(player, Potion.field_76420_g.field_76415_H, 0, 60, "For My Country!");
                startCooldown(cdKey, now, 9600L, player, "8 minutes");
                break;
            case "last_stand":
                applyTimedBuff(player, Potion.field_76429_m.field_76415_H, 0, 60, "Last Stand!");
                startCooldown(cdKey, now, 9600L, player, "8 minutes");
                break;
            case "veteran_of_the_ages":
                // This only records phase-1 state; tickPlayer applies the effects later. The
                // 15-minute cooldown starts now and covers the 5 + 40 + 15 seconds of phases.
                beginVeteranOfTheAges(player, now);
                startCooldown(cdKey, now, 18000L, player, "15 minutes");
                break;
            case "elven_shot":
                // Elven Shot starts its own cooldown inside activateElvenShot.
                activateElvenShot(player, now, cdKey);
                break;
            case "wind_of_manwe":
                // Radius 9 blocks and a nominal push of 12, which pushNearbyEntities scales to a
                // 2.88 horizontal kick.
                pushNearbyEntities(player, 9.0, 12.0);
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.AQUA + "Wind of Manwë!"));
                startCooldown(cdKey, now, 2400L, player, "2 minutes");
                break;
            // Both sub-race ids share one ability: 1000 ticks, 50 seconds of the effect.
            case "heady_folk":
            case "hardy_folk":
                applyTimedBuff(player, Potion.field_76429_m.field_76415_H, 0, 1000, "Hardy Folk endure!");
                startCooldown(cdKey, now, 6000L, player, "5 minutes");
                break;
            case "uruk_snagga":
                // Amplifier 1 is the second level. 440 ticks is 22 seconds.
                applyTimedBuff(player, Potion.field_76420_g.field_76415_H, 1, 440, "Uruk fury!");
                startCooldown(cdKey, now, 6000L, player, "5 minutes");
                break;
            case "uruk_shield_bearer":
                applyTimedBuff(player, Potion.field_76429_m.field_76415_H, 0, 440, "Shield up!");
                startCooldown(cdKey, now, 6000L, player, "5 minutes");
                break;
            case "bloodthirsty_uruk":
                // This state lives in BloodthirstyUrukState, not in playerState. Its 440-tick
                // window is the 22 seconds named in the message.
                BloodthirstyUrukState.activate(player.func_70005_c_(), now);
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.DARK_RED + "Bloodthirsty: damage taken heals you for the next 22 seconds!"));
                startCooldown(cdKey, now, 6000L, player, "5 minutes");
                break;
            case "nazgul_dread":
                // Eligibility is checked at activation, so a player who fails it gets no effect
                // and no cooldown.
                if (!NazgulRaceHandler.isEligibleForNazgul(player)) {
                    player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED
                            + "Nazgûl requirements are not met (Mordor or Angmar pledge, +3000 alignment, full Morgul armour)."));
                    return;
                }
                // Radius 9 blocks. Both effects last 440 ticks, 22 seconds.
                weakenEnemyEntities(player, 9, 440);
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.DARK_PURPLE + "Nazgûl screech!"));
                // 6600 ticks is 330 seconds, which matches the text.
                startCooldown(cdKey, now, 6600L, player, "5 minutes 30 seconds");
                break;
            case "balrog_powers":
                shootBalrogFireball(player);
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.DARK_RED + "Balrog fireball!"));
                startCooldown(cdKey, now, 4800L, player, "4 minutes");
                break;
            case "grace_of_the_valar":
                // Radius 12 blocks, measured as a sphere.
                healAlliedEntities(player, 12);
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + "Grace of the Valar — all friends restored."));
                startCooldown(cdKey, now, 4800L, player, "4 minutes");
                break;
            case "orc_tracker":
                // The cooldown starts only if at least one warg spawned, so a failed summon can be
                // retried at once.
                if (summonWargs(player, now)) {
                    startCooldown(cdKey, now, 6000L, player, "5 minutes");
                }
                break;
            case "orc_war_boss":
                // A failed invasion starts no cooldown. 24000 ticks is 1200 seconds.
                if (summonPledgedFactionInvasion(player)) {
                    startCooldown(cdKey, now, 24000L, player, "20 minutes");
                }
                break;
            // These sub-races have no key action. The message starts no cooldown.
            case "ranger_scout":
            case "goblin":
            case "great_miners":
            case "great_craftsmen":
                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.GRAY + "This sub-race's ability is passive — no R-key activation needed."));
                break;
            default:
                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.GRAY + "No active ability is bound to this sub-race yet."));
                break;
        }
    }

    /**
     * Applies the effect with ambient set to false and announces it in green. The caller is
     * responsible for the cooldown.
     */
    private static void applyTimedBuff(EntityPlayerMP player, int potionId, int amplifier, int durTicks, String announcement) {
        player.func_70690_d(new PotionEffect(potionId, durTicks, amplifier, false));
        player.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + announcement));
    }

    /**
     * This overwrites any earlier end time for the key, so the newest activation wins. Example:
     * now 1000 with 9600 ticks gives an end of 10600.
     */
    private static void startCooldown(String cdKey, long now, long cdTicks, EntityPlayerMP player, String niceDuration) {
        cooldownEndsByKey.put(cdKey, now + cdTicks);
        player.func_145747_a(new ChatComponentText(
                EnumChatFormatting.AQUA + "Cooldown started: " + niceDuration + "."));
    }

    /**
     * resetCooldown matches the bar separator as a prefix, so changing the separator breaks that
     * reset.
     */
    private static String cooldownKey(EntityPlayerMP player, String subrace) {
        return player.func_70005_c_() + "|" + subrace;
    }

    /**
     * Returns at once for a null player or world. Bloodthirsty edge detection runs on every call,
     * before the playerState lookup, so the end message also reaches players with no phased
     * ability.
     */
    public static void tickPlayer(EntityPlayerMP player) {
        if (player == null || player.field_70170_p == null) return;

        String key = player.func_70005_c_();
        long now = getServerTime(player);

        boolean bloodNow = BloodthirstyUrukState.isActive(player);
        Boolean bloodWas = prevBloodthirstyActive.get(key);
        // Only a change from true to false sends the message. A player's first call has no
        // previous value, so it sends nothing.
        if (bloodWas != null && bloodWas && !bloodNow) {
            player.func_145747_a(new ChatComponentText(EnumChatFormatting.GRAY + "Bloodthirsty frenzy has ended."));
        }
        prevBloodthirstyActive.put(key, bloodNow);

        // Tick world-level warg despawn timers once per player tick (cheap if map is empty).
        if (!player.field_70170_p.field_72995_K) tickWargDespawns(player.field_70170_p);

        AbilityState state = playerState.get(key);
        if (state == null) return;
        // A phase of 0 marks a finished state. It is removed on the next call, not at the moment
        // it finishes.
        if (state.phase == 0) { playerState.remove(key); return; }

        // Only Veteran of the Ages has phases. Any other kind is marked finished here and removed
        // on the following call.
        if ("veteran_of_the_ages".equals(state.kind)) {
            tickVeteranOfTheAges(player, state, now);
        } else {
            state.phase = 0;
        }
    }

    /**
     * Expired ids are collected first and removed in a second loop, so the map is not changed
     * while it is being iterated. Each expired warg is looked up in the world of its recorded
     * dimension, or in the passed world if none was recorded. func_70106_y is called on the first
     * entity whose id matches.
     */
    private static void tickWargDespawns(World world) {
        if (wargDespawnTimes.isEmpty()) return;
        long worldTime = world.func_82737_E();
        Iterator<Map.Entry<Integer, Long>> it = wargDespawnTimes.entrySet().iterator();
        List<Integer> toRemove = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<Integer, Long> entry = it.next();
            // The comparison is >=, so a warg with despawn time 6000 goes at world time 6000
            // exactly.
            if (worldTime >= entry.getValue()) {
                toRemove.add(entry.getKey());
            }
        }
        for (int entityId : toRemove) {
            wargDespawnTimes.remove(entityId);
            Integer dim = wargDimensions.remove(entityId);
            // Both map entries are removed before this block, so a warg that could not be found,
            // or that threw, is never retried.
            try {
                MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
                if (server == null) continue;
                World target = dim != null ? server.func_71218_a(dim) : world;
                if (target == null) continue;
                for (Object o : target.field_72996_f) {
                    if (o instanceof Entity && ((Entity) o).func_145782_y() == entityId) {
                        ((Entity) o).func_70106_y();
                        break;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Stores a fresh phase-1 state lasting 5 seconds (100 ticks) and replaces any earlier state
     * for the player. Phase 1 applies nothing; it only waits.
     */
    private static void beginVeteranOfTheAges(EntityPlayerMP player, long now) {
        AbilityState s = new AbilityState();
        s.kind = "veteran_of_the_ages";
        s.phase = 1;
        s.phaseEndTick = now + (5L * TICKS_PER_SEC);
        s.cooldownEndTick = 0L;
        playerState.put(player.func_70005_c_(), s);
        player.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + "Veteran of the Ages: gathering strength… (5s)"));
    }

    /**
     * Moves from phase 1 (5 s wait) to 2 (40 s buffed), then to 3 (15 s after one 300-tick
     * effect), then to 0. During phase 2, four effects are applied again on every tick with
     * duration equal to the ticks left, capped at 800, so they run out together with the phase.
     */
    private static void tickVeteranOfTheAges(EntityPlayerMP player, AbilityState s, long now) {
        if (now < s.phaseEndTick) {
            if (s.phase == 2) {
                // Example: phaseEndTick 1800 and now 1750 give 50 ticks. At the start of the phase
                // the value is 800, the full 40 seconds.
                int dur = (int) Math.min(s.phaseEndTick - now, 800L);
                player.func_70690_d(new PotionEffect(Potion.field_76424_c.field_76415_H, dur, 0, false));
                player.func_70690_d(new PotionEffect(Potion.field_76420_g.field_76415_H, dur, 1, false));
                player.func_70690_d(new PotionEffect(Potion.field_76430_j.field_76415_H, dur, 0, false));
                player.func_70690_d(new PotionEffect(Potion.field_76428_l.field_76415_H, dur, 0, false));
            }
            return;
        }
        // Reached only once now is at or past phaseEndTick. Each branch sets the next phase and
        // its end time from the current tick.
        if (s.phase == 1) {
            s.phase = 2;
            s.phaseEndTick = now + (40L * TICKS_PER_SEC);
            player.func_145747_a(new ChatComponentText(EnumChatFormatting.GOLD + "Veteran of the Ages: ascendant!"));
        } else if (s.phase == 2) {
            s.phase = 3;
            s.phaseEndTick = now + (15L * TICKS_PER_SEC);
            // A single 300-tick application, matching the 15 seconds of phase 3.
            player.func_70690_d(new PotionEffect(Potion.field_76437_t.field_76415_H, 300, 0, false));
            player.func_145747_a(new ChatComponentText(EnumChatFormatting.GOLD + "Veteran of the Ages: the reckoning."));
        } else {
            s.phase = 0;
            playerState.remove(player.func_70005_c_());
        }
    }

    /**
     * Removes every cooldown whose key starts with the player's name plus the bar, which covers
     * all sub-races; the bar stops "Al" from matching keys of "Alan". Returns true only if a
     * cooldown entry was removed. The phased state and the Elven Shot window are cleared either
     * way, and Bloodthirsty windows and summoned wargs are left untouched.
     */
    public static boolean resetCooldown(EntityPlayerMP player) {
        if (player == null) return false;
        String prefix = player.func_70005_c_() + "|";
        boolean removed = false;
        for (Iterator<String> it = cooldownEndsByKey.keySet().iterator(); it.hasNext(); ) {
            if (it.next().startsWith(prefix)) { it.remove(); removed = true; }
        }
        playerState.remove(player.func_70005_c_());
        // also clear elven shot window
        elvenShotActiveUntil.remove(player.func_70005_c_());
        return removed;
    }

    /**
     * Drops the phased state and the Elven Shot window but keeps cooldowns and Bloodthirsty
     * windows.
     */
    public static void clearState(EntityPlayerMP player) {
        if (player == null) return;
        String name = player.func_70005_c_();
        playerState.remove(name);
        elvenShotActiveUntil.remove(name);
    }

    /**
     * Reads the window in the player's own world time and removes the entry once it has expired,
     * so a check after expiry also cleans up the map. A player who never activated gets false.
     */
    public static boolean isElvenShotMultishotActive(EntityPlayerMP player) {
        if (player == null || player.field_70170_p == null) return false;
        String name = player.func_70005_c_();
        Long end = elvenShotActiveUntil.get(name);
        if (end == null) return false;
        long now = player.field_70170_p.func_82737_E();
        if (now >= end) {
            elvenShotActiveUntil.remove(name);
            return false;
        }
        return true;
    }

    private static void activateElvenShot(EntityPlayerMP player, long now, String cdKey) {
        // The window end is taken from the player's world time, while the cooldown uses the passed
        // value from getServerTime.
        long tick = player.field_70170_p.func_82737_E();
        elvenShotActiveUntil.put(player.func_70005_c_(), tick + 400L); // 20s window
        startCooldown(cdKey, now, 4800L, player, "4 minutes");
        player.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + "Elven Shot: multishot active for 20 seconds!"));
    }

    /**
     * Prefers the time of the world func_71218_a(0) returns, held as overworld, so cooldowns keep
     * one clock wherever the player is. It falls back to the player's own world, then to 0 when
     * there is no world, and any exception takes the fallback.
     */
    private static long getServerTime(EntityPlayerMP player) {
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server != null) {
                WorldServer overworld = server.func_71218_a(0);
                if (overworld != null) return overworld.func_82737_E();
            }
        } catch (Throwable ignored) {}
        return (player != null && player.field_70170_p != null) ? player.field_70170_p.func_82737_E() : 0L;
    }

    /**
     * Any missing piece (server, storage or stored value) or any exception yields "human". An
     * empty stored string counts as missing.
     */
    private static String getRace(EntityPlayerMP player) {
        if (player == null) return "human";
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) return "human";
            PlayerRaceStorage storage = PlayerRaceStorage.get(server);
            if (storage == null) return "human";
            String r = storage.getRace(player.func_70005_c_());
            return (r != null && !r.isEmpty()) ? r : "human";
        } catch (Throwable ignored) {
            return "human";
        }
    }

    /**
     * The stored value, or null when storage is absent, goes through SubraceRegistry.normalize for
     * the given race. Without a server, or on an exception, the race's default is returned. A null
     * player gets the human default whatever race was passed.
     */
    private static String getSubrace(EntityPlayerMP player, String race) {
        if (player == null) return SubraceRegistry.defaultSubrace("human");
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) return SubraceRegistry.defaultSubrace(race);
            PlayerSubraceStorage storage = PlayerSubraceStorage.get(server);
            String s = storage != null ? storage.getSubrace(player.func_70005_c_()) : null;
            return SubraceRegistry.normalize(race, s);
        } catch (Throwable ignored) {
            return SubraceRegistry.defaultSubrace(race);
        }
    }

    /**
     * Mutable per-player record for phased abilities. kind selects the tick handler, phase 0 means
     * finished, and phaseEndTick is the server tick at which the current phase ends.
     */
    private static class AbilityState {
        String kind = "";
        int phase;
        long phaseEndTick;
        long cooldownEndTick;
    }

    /**
     * Holds Bloodthirsty windows by lower-cased player name, so lookups ignore case. An entry is
     * overwritten when the ability is used again and never removed; an expired entry simply reads
     * as inactive.
     */
    public static final class BloodthirstyUrukState {
        private static final long DURATION_TICKS = 440L;
        private static final Map<String, Long> activeUntil = new HashMap<>();

        private BloodthirstyUrukState() {}

        public static void activate(String playerName, long now) {
            if (playerName == null) return;
            // Example: now 5000 stores an end of 5440.
            activeUntil.put(playerName.toLowerCase(), now + DURATION_TICKS);
        }

        public static boolean isActive(EntityPlayerMP player) {
            if (player == null) return false;
            Long end = activeUntil.get(player.func_70005_c_().toLowerCase());
            // This uses getServerTime, the same clock onAbilityKeyPressed passes to activate, so
            // start and end are compared on one timeline.
            return end != null && getServerTime(player) < end;
        }
    }

    /**
     * Sends particles first, then filters entities by true distance. Players, the caster included,
     * pass only the isIstariBeneficiary check. Other living entities must also not be the caster,
     * and each accepted one has func_70606_j called with its own func_110138_aP. Non-living
     * entities are ignored.
     */
    private static void healAlliedEntities(EntityPlayerMP caster, int radiusBlocks) {
        if (caster == null || caster.field_70170_p == null) return;
        if (caster.field_70170_p.field_72995_K) return;
        World world = caster.field_70170_p;
        double radius = radiusBlocks;
        double radiusSq = radius * radius;

        // Always emit particles first, even when no one is close enough to heal.
        spawnVolumeParticles(caster, radius, "happyVillager", 2000);
        spawnVolumeParticles(caster, radius, "spell", 2000);

        // The query box reaches the radius along each axis, so its corners lie farther away than
        // the radius; the distance check below trims it to a sphere. Example: radius 12 gives
        // radiusSq 144, so an entity at offset (10, 0, 8), with distSq 164, is skipped.
        List<Entity> nearby = world.func_72872_a(
                Entity.class,
                caster.field_70121_D.func_72314_b(radius, radius, radius)
        );
        for (Entity e : nearby) {
            if (e == null) continue;
            double dx = e.field_70165_t - caster.field_70165_t;
            double dy = e.field_70163_u - caster.field_70163_u;
            double dz = e.field_70161_v - caster.field_70161_v;
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq > radiusSq) continue;
            // An exception from the relation check or the health call skips only that entity.
            try {
                if (e instanceof EntityPlayerMP) {
                    EntityPlayerMP other = (EntityPlayerMP) e;
                    if (!LotrFactionRelations.isIstariBeneficiary(caster, other)) continue;
                    other.func_70606_j(other.func_110138_aP());
                } else if (e instanceof EntityLivingBase) {
                    EntityLivingBase living = (EntityLivingBase) e;
                    if (living == caster) continue;
                    if (!LotrFactionRelations.isIstariBeneficiary(caster, living)) continue;
                    living.func_70606_j(living.func_110138_aP());
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Builds one particles packet centred on the caster's x and z, at their y plus half of
     * func_70047_e. The spread is radius/1.5 on the two horizontal offsets and radius/2
     * vertically, with speed 0. The packet goes to func_148541_a with the caster's position, 64.0
     * and field_71093_bK. Example: radius 9 gives spreads of 6, 4.5 and 6.
     */
    private static void spawnVolumeParticles(EntityPlayerMP caster, double radius, String particleName, int count) {
        if (caster == null || caster.field_70170_p == null || caster.field_70170_p.field_72995_K) return;
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;
        S2APacketParticles packet = new S2APacketParticles(
                particleName,
                (float) caster.field_70165_t,
                (float) (caster.field_70163_u + caster.func_70047_e() * 0.5F),
                (float) caster.field_70161_v,
                (float) (radius / 1.5d),
                (float) (radius / 2.0d),
                (float) (radius / 1.5d),
                0.0F,
                count
        );
        server.func_71203_ab().func_148541_a(
                caster.field_70165_t,
                caster.field_70163_u,
                caster.field_70161_v,
                64.0D,
                caster.field_71093_bK,
                packet
        );
    }

    /**
     * Uses the same sphere filter as healAlliedEntities. Only living entities other than the
     * caster that LotrFactionRelations.isNazgulCurseTarget accepts receive the two effects, both
     * lasting durationTicks, the first at amplifier 1 and the second at amplifier 0.
     */
    private static void weakenEnemyEntities(EntityPlayerMP caster, int radiusBlocks, int durationTicks) {
        if (caster == null || caster.field_70170_p == null) return;
        if (caster.field_70170_p.field_72995_K) return;
        World world = caster.field_70170_p;
        double radius = radiusBlocks;
        double radiusSq = radius * radius;

        spawnVolumeParticles(caster, radius, "largesmoke", 3000);
        spawnVolumeParticles(caster, radius, "mobSpell", 2000);

        List<Entity> nearby = world.func_72872_a(
                Entity.class,
                caster.field_70121_D.func_72314_b(radius, radius, radius)
        );
        for (Entity e : nearby) {
            if (e == null) continue;
            double dx = e.field_70165_t - caster.field_70165_t;
            double dy = e.field_70163_u - caster.field_70163_u;
            double dz = e.field_70161_v - caster.field_70161_v;
            if (dx * dx + dy * dy + dz * dz > radiusSq) continue;
            try {
                if (e instanceof EntityLivingBase) {
                    EntityLivingBase living = (EntityLivingBase) e;
                    if (living == caster) continue;
                    if (!LotrFactionRelations.isNazgulCurseTarget(caster, living)) continue;
                    living.func_70690_d(new PotionEffect(Potion.field_76437_t.field_76415_H, durationTicks, 1, false));
                    living.func_70690_d(new PotionEffect(Potion.field_76436_u.field_76415_H, durationTicks, 0, false));
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Pushes each entity in the sphere away along the unit vector from the caster to it.
     * field_70159_w and field_70179_y gain nx and nz times the kick (nominalPushBlocks × 0.24).
     * field_70181_x gains a fixed 0.38 plus ny times 35% of the kick, and field_70133_I is set.
     * Example: push 12 and an entity due east gives +2.88 and +0.38.
     */
    private static void pushNearbyEntities(EntityPlayerMP caster, double radiusBlocks, double nominalPushBlocks) {
        if (caster == null || caster.field_70170_p == null) return;
        if (caster.field_70170_p.field_72995_K) return;
        spawnVolumeParticles(caster, radiusBlocks, "cloud", 900);
        double radiusSq = radiusBlocks * radiusBlocks;
        double horizKick = nominalPushBlocks * 0.24d;
        List<Entity> nearby = caster.field_70170_p.func_72872_a(
                Entity.class,
                caster.field_70121_D.func_72314_b(radiusBlocks, radiusBlocks, radiusBlocks)
        );
        for (Entity e : nearby) {
            if (e == null || e == caster) continue;
            double dx = e.field_70165_t - caster.field_70165_t;
            double dy = e.field_70163_u - caster.field_70163_u;
            double dz = e.field_70161_v - caster.field_70161_v;
            double distSq = dx * dx + dy * dy + dz * dz;
            // The direction is divided by dist, so entities closer than 0.001 blocks (distSq
            // 1.0E-6) are skipped to avoid dividing by almost nothing.
            if (distSq > radiusSq || distSq < 1.0E-6d) continue;
            double dist = Math.sqrt(distSq);
            double nx = dx / dist;
            double ny = dy / dist;
            double nz = dz / dist;
            e.field_70159_w += nx * horizKick;
            e.field_70181_x += 0.38d + ny * horizKick * 0.35d;
            e.field_70179_y += nz * horizKick;
            e.field_70133_I = true;
        }
    }

    /**
     * Places a large fireball 1.5 blocks along the look vector, starting 0.1 below func_70047_e
     * above the player's y. If there is no look vector, +z is used. After construction,
     * field_70232_b, field_70233_c and field_70230_d are set to the look vector times 0.1 and
     * field_92057_e to 6. Any exception cancels the shot without a message, yet the caller still
     * announces it and starts the cooldown.
     */
    private static void shootBalrogFireball(EntityPlayerMP player) {
        try {
            if (player == null || player.field_70170_p == null) return;
            if (player.field_70170_p.field_72995_K) return;
            Vec3 look = player.func_70040_Z();
            if (look == null) look = Vec3.func_72443_a(0.0, 0.0, 1.0);
            double sx = player.field_70165_t + look.field_72450_a * 1.5;
            double sy = player.field_70163_u + player.func_70047_e() - 0.1 + look.field_72448_b * 1.5;
            double sz = player.field_70161_v + look.field_72449_c * 1.5;
            EntityLargeFireball fireball = new EntityLargeFireball(player.field_70170_p, player, look.field_72450_a, look.field_72448_b, look.field_72449_c);
            fireball.func_70107_b(sx, sy, sz);
            fireball.field_70232_b = look.field_72450_a * 0.1;
            fireball.field_70233_c = look.field_72448_b * 0.1;
            fireball.field_70230_d = look.field_72449_c * 0.1;
            fireball.field_92057_e = 6;
            player.field_70170_p.func_72838_d(fireball);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Works through reflection on LOTR classes, and any failure is reported in chat with the
     * exception message. The spawner is placed 14 to 24 blocks away at a random angle and the
     * player's Y. It is added to the world before startInvasion is called. The two-argument
     * overload with 35 is preferred, and the one-argument form is used only if that overload does
     * not exist. Returns whether the invasion started.
     */
    @SuppressWarnings("unchecked")
    private static boolean summonPledgedFactionInvasion(EntityPlayerMP player) {
        if (player == null || player.field_70170_p == null) return false;
        if (player.field_70170_p.field_72995_K) return false;
        try {
            Class<?> invasionEnumClass = Class.forName("lotr.common.world.spawning.LOTRInvasions");
            // resolveInvasionForPledge maps the pledged faction code and falls back to MORDOR
            // instead of failing for an unknown code.
            Enum invasion = resolveInvasionForPledge(invasionEnumClass, LotrPledgeHelper.getPledgedFactionCode(player));
            Class<?> spawnerClass = Class.forName("lotr.common.entity.LOTREntityInvasionSpawner");
            Object spawner = spawnerClass.getConstructor(World.class).newInstance(player.field_70170_p);
            // The spawner has to be an Entity to be positioned and added. Otherwise the exception
            // thrown here ends in the chat failure message and no cooldown.
            if (!(spawner instanceof Entity)) {
                throw new IllegalStateException("LOTR invasion spawner is not an entity");
            }
            Entity entity = (Entity) spawner;

            double angle = player.field_70170_p.field_73012_v.nextDouble() * Math.PI * 2.0d;
            double dist = 14.0d + player.field_70170_p.field_73012_v.nextDouble() * 10.0d;
            entity.func_70107_b(
                    player.field_70165_t + Math.cos(angle) * dist,
                    player.field_70163_u,
                    player.field_70161_v + Math.sin(angle) * dist
            );

            // The invasion type is set before the spawner joins the world.
            spawnerClass.getMethod("setInvasionType", invasionEnumClass).invoke(spawner, invasion);
            // spawnsPersistent is optional: if the field is missing or cannot be set, the spawner
            // keeps its own value.
            try {
                Field persistent = spawnerClass.getField("spawnsPersistent");
                persistent.setBoolean(spawner, false);
            } catch (Throwable ignored) {
            }

            player.field_70170_p.func_72838_d(entity);
            try {
                spawnerClass.getMethod("startInvasion", EntityPlayer.class, int.class)
                        .invoke(spawner, player, 35);
            } catch (NoSuchMethodException ex) {
                spawnerClass.getMethod("startInvasion", EntityPlayer.class).invoke(spawner, player);
            }

            // The label is used only for chat.
            String label = formatInvasionLabel(invasion);
            player.func_145747_a(new ChatComponentText(
                    EnumChatFormatting.DARK_RED + "Orc War Boss: a " + label + " invasion answers your call!"));
            return true;
        } catch (Throwable ex) {
            player.func_145747_a(new ChatComponentText(
                    EnumChatFormatting.RED + "Could not summon invasion: " + ex.getMessage()));
            return false;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Enum resolveInvasionForPledge(Class<?> invasionEnumClass, String pledgeRaw) {
        Class<? extends Enum> enumClass = invasionEnumClass.asSubclass(Enum.class);
        String id = FactionRaceMapper.normalizeFactionCode(pledgeRaw);
        if (id == null || id.isEmpty()) {
            return Enum.valueOf(enumClass, "MORDOR");
        }
        if ("UTUMNO".equals(id)) {
            return Enum.valueOf(enumClass, "MORDOR");
        }
        if ("ISENGARD".equals(id)) {
            return Enum.valueOf(enumClass, "URUK_HAI");
        }
        if ("HALF_TROLL".equals(id) || "HALF_TROLLS".equals(id) || "HALFTROLL".equals(id) || "HALFTROLLS".equals(id)) {
            return Enum.valueOf(enumClass, "HALF_TROLL");
        }
        try {
            return Enum.valueOf(enumClass, id);
        } catch (IllegalArgumentException ignored) {
        }
        try {
            // forName is tried only after valueOf fails. A null result or one of the wrong type
            // falls through to MORDOR.
            Method forName = invasionEnumClass.getMethod("forName", String.class);
            Object resolved = forName.invoke(null, id);
            if (resolved != null && invasionEnumClass.isInstance(resolved)) {
                return (Enum) resolved;
            }
        } catch (Throwable ignored) {
        }
        return Enum.valueOf(enumClass, "MORDOR");
    }

    /**
     * Prefers invasionName() when the enum has it and it returns non-blank text. Otherwise the
     * constant name becomes a capitalized phrase; for example, URUK_HAI becomes "Uruk hai".
     */
    private static String formatInvasionLabel(Enum<?> invasion) {
        if (invasion == null) return "Mordor";
        try {
            Method m = invasion.getClass().getMethod("invasionName");
            Object result = m.invoke(invasion);
            if (result instanceof String) {
                String s = ((String) result).trim();
                if (!s.isEmpty()) return s;
            }
        } catch (Throwable ignored) {
        }
        String raw = invasion.name().replace('_', ' ').toLowerCase();
        if (raw.isEmpty()) return "Mordor";
        return raw.substring(0, 1).toUpperCase() + raw.substring(1);
    }

    /**
     * Spawns four wargs. Index 3 is tamed and saddled, and the others are allied to the player.
     * All share one despawn time, 6000 ticks after the current world time. Ids and dimension are
     * recorded only after the entity is added to the world. Returns whether any warg came.
     */
    private static boolean summonWargs(EntityPlayerMP player, long now) {
        if (player == null || player.field_70170_p == null) return false;
        if (player.field_70170_p.field_72995_K) return false;
        try {
            // A null class means LOTR's warg type could not be found: the player gets a chat error
            // and no cooldown starts.
            Class<?> wargClass = LotrWargSummonHelper.resolveTrackerWargClass(player);
            if (wargClass == null) {
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED
                        + "Could not find LOTR warg entity class. Ensure LOTR is installed."));
                return false;
            }
            World world = player.field_70170_p;
            // despawnAt uses this world's time, and tickWargDespawns compares it with the time of
            // whichever world it is called with.
            long despawnAt = world.func_82737_E() + WARG_DESPAWN_TICKS;

            int spawned = 0;
            // Each warg is spawned on its own. A null result is skipped and the rest still come,
            // so spawned counts only successes, from 0 to 4.
            for (int i = 0; i < 4; i++) {
                boolean tamedThisWarg = i == 3;
                Entity warg = spawnWarg(wargClass, world, player, tamedThisWarg);
                if (warg != null) {
                    world.func_72838_d(warg);
                    wargDespawnTimes.put(warg.func_145782_y(), despawnAt);
                    wargDimensions.put(warg.func_145782_y(), world.field_73011_w.field_76574_g);
                    spawned++;
                }
            }

            if (spawned > 0) {
                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.DARK_GREEN + "Your pack answers! " + spawned + " warg(s) summoned. They will depart in 5 minutes."));
            } else {
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED
                        + "The call went unanswered — warg spawn failed."));
            }
            return spawned > 0;
        } catch (Throwable ex) {
            player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Warg summon failed: " + ex.getMessage()));
            return false;
        }
    }

    /**
     * Uses the World constructor even if it is not public. Places the warg 2 to 4 blocks from the
     * owner at a random angle and the owner's y, then tames and saddles it or allies it. The
     * taming, saddling and allying helpers swallow their own errors, so a warg they fail on is
     * still returned. Any other exception returns null, which summonWargs counts as a failed
     * spawn. The warg is not added to the world here.
     */
    private static Entity spawnWarg(Class<?> wargClass, World world, EntityPlayerMP owner, boolean tamed) {
        try {
            Constructor<?> ctor = wargClass.getDeclaredConstructor(World.class);
            ctor.setAccessible(true);
            Entity warg = (Entity) ctor.newInstance(world);

            // Spread position around player
            double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0d;
            double dist = 2.0d + world.field_73012_v.nextDouble() * 2.0d;
            warg.func_70107_b(
                    owner.field_70165_t + Math.cos(angle) * dist,
                    owner.field_70163_u,
                    owner.field_70161_v + Math.sin(angle) * dist
            );

            if (tamed) {
                // One warg gets tamed + saddled by owner
                tryTameWarg(warg, owner);
                trySaddleWarg(warg);
            } else {
                // Other wargs are set as allies
                tryAllyWarg(warg, owner);
            }
            return warg;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * For an EntityTameable, func_70903_f(true) is called, then a public setOwner(String) with the
     * owner's name; if that succeeds, the method returns. Otherwise every public method whose
     * lower-cased name contains "tame" or "setowner" is invoked if it takes no argument, a String
     * or an EntityPlayer type. Those get the owner's name or the owner, and other single parameter
     * types are skipped. The first exception stops the loop.
     */
    private static void tryTameWarg(Entity warg, EntityPlayerMP owner) {
        try {
            if (warg instanceof EntityTameable) {
                EntityTameable tameable = (EntityTameable) warg;
                tameable.func_70903_f(true); // setTamed
                try {
                    Method setOwner = warg.getClass().getMethod("setOwner", String.class);
                    setOwner.invoke(warg, owner.func_70005_c_());
                    return;
                } catch (Throwable ignored) {}
            }
            // Search for any method that tames or sets the owner
            for (Method m : warg.getClass().getMethods()) {
                String mn = m.getName().toLowerCase();
                if ((mn.contains("tame") || mn.contains("setowner")) && m.getParameterTypes().length <= 1) {
                    if (m.getParameterTypes().length == 0) { m.invoke(warg); }
                    else if (m.getParameterTypes()[0] == String.class) { m.invoke(warg, owner.func_70005_c_()); }
                    else if (EntityPlayer.class.isAssignableFrom(m.getParameterTypes()[0])) { m.invoke(warg, owner); }
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * An EntityPig gets func_70900_e(true), and the method returns. For other classes, each public
     * method with "saddle" in its lower-cased name is invoked if it takes nothing, a boolean or an
     * ItemStack. The ItemStack case receives a new stack of Items.field_151141_av, and any
     * exception ends the loop.
     */
    private static void trySaddleWarg(Entity warg) {
        try {
            if (warg instanceof EntityPig) {
                ((EntityPig) warg).func_70900_e(true); // setSaddled
                return;
            }
            for (Method m : warg.getClass().getMethods()) {
                String mn = m.getName().toLowerCase();
                if (mn.contains("saddle") && m.getParameterTypes().length <= 1) {
                    if (m.getParameterTypes().length == 0) { m.invoke(warg); }
                    else if (m.getParameterTypes()[0] == boolean.class || m.getParameterTypes()[0] == Boolean.class) {
                        m.invoke(warg, true);
                    } else if (m.getParameterTypes()[0] == ItemStack.class) {
                        m.invoke(warg, new ItemStack(Items.field_151141_av));
                    }
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Invokes only the first public one-argument method whose lower-cased name contains "hire",
     * "setowner" or "setfollow" and takes an EntityPlayer-compatible type or a String, then
     * returns. With no match the warg is left as it is. getMethods guarantees no order, so which
     * match runs first is not fixed.
     */
    private static void tryAllyWarg(Entity warg, EntityPlayerMP owner) {
        try {
            for (Method m : warg.getClass().getMethods()) {
                String mn = m.getName().toLowerCase();
                if ((mn.contains("hire") || mn.contains("setowner") || mn.contains("setfollow"))
                        && m.getParameterTypes().length == 1) {
                    Class<?> pt = m.getParameterTypes()[0];
                    if (EntityPlayer.class.isAssignableFrom(pt)) { m.invoke(warg, owner); return; }
                    if (pt == String.class) { m.invoke(warg, owner.func_70005_c_()); return; }
                }
            }
        } catch (Throwable ignored) {}
    }
}

package com.example.lotrsubmod.race;

import com.example.lotrsubmod.command.CommandSelectRace;
import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.data.PledgeRaceConfig;
import com.example.lotrsubmod.data.RevertRaceLockStorage;
import com.example.lotrsubmod.skill.AbilityManager;
import com.example.lotrsubmod.util.LotrPledgeHelper;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.FMLLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * Maps a newly-pledged faction to a race and applies the new race to the player.
 * This will set the player's stored race (PlayerRaceStorage) using CommandSelectRace.applyRace
 * and notify both the player and server broadcast of the change.
 */
public final class PledgeRaceHandler {

    private PledgeRaceHandler() {}

    /**
     * Last pledge seen per player name, where null means no pledge. The tick compares against it
     * to react only when the pledge changes.
     */
    private static final Map<String, String> lastPledgeByPlayer = new HashMap<String, String>();

    /**
     * Invoked when a player pledges to a faction.
     */
    public static void onPlayerPledged(EntityPlayerMP player, String factionId) {
        if (player == null || player.field_70170_p == null) return;

        try {
            // Global kill-switch: do nothing if Pledge->Race conversions are disabled.
            if (!PledgeRaceConfig.isEnabledOnServer()) return;
            // The raw factionId is passed in, since mapFactionToRace normalizes it itself.
            String raceId = FactionRaceMapper.mapFactionToRace(factionId);
            if (raceId == null) return; // no applicable race mapping or mapped to a non-eligible state

            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) return;

            // This path does not update lastPledgeByPlayer. The tick tracks pledges on its own.
            applyRaceFromPledge(server, player, factionId, raceId);
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error handling pledge -> race: " + t.getMessage());
        }
    }

    /**
     * Capture current pledge state on login and sync the stored race to the pledge's mapped race
     * (unless a revert lock is active for that pledge).
     */
    public static void initPledgeStateForLogin(EntityPlayerMP player) {
        if (player == null) return;
        try {
            // If pledge->race is disabled by config, don't initialize or track pledges.
            if (!PledgeRaceConfig.isEnabledOnServer()) return;
            String playerKey = player.func_70005_c_();
            String currentPledge = LotrPledgeHelper.getPledgedFactionCode(player);
            // Recorded before any early return, so the first tick after login does not treat the
            // login pledge as a new one. An empty pledge is stored as null.
            lastPledgeByPlayer.put(playerKey, (currentPledge == null || currentPledge.isEmpty()) ? null : currentPledge);

            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (currentPledge == null || currentPledge.isEmpty() || server == null) return;

            // Respect active revert locks: if they reverted on their pledge, do not change their race.
            RevertRaceLockStorage rls = RevertRaceLockStorage.get(server);
            if (rls != null && rls.isLockActiveForCurrentPledge(playerKey, currentPledge)) return;

            String raceId = FactionRaceMapper.mapFactionToRace(currentPledge);
            if (raceId == null) return;

            PlayerRaceStorage storage = PlayerRaceStorage.get(server);
            if (storage == null) return;

            String existing = storage.getRace(playerKey);
            // This sync is quiet. Unlike applyRaceFromPledge, it sends no chat, no broadcast and
            // no ability reset.
            if (!raceId.equalsIgnoreCase(existing)) {
                storage.setRace(playerKey, raceId);
                CommandSelectRace.applyRace(player, raceId);
            }
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error initializing pledge state on login: " + t.getMessage());
        }
    }

    /**
     * Per-tick guard that ensures we consistently react to pledge changes.
     * This is used to reliably map pledge -> race changes without requiring exact event hooks.
     */
    public static void tickPlayerPledge(EntityPlayerMP player) {
        if (player == null || player.field_70170_p == null) return;
        try {
            // If pledge->race is disabled by config, skip pledge tracking/mapping/apply.
            if (!PledgeRaceConfig.isEnabledOnServer()) return;
            String playerKey = player.func_70005_c_();
            String currentPledge = LotrPledgeHelper.getPledgedFactionCode(player);

            // Clear stale revert locks if the player changed pledge away from the locked faction.
            MinecraftServer srv = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (srv != null) {
                RevertRaceLockStorage rls = RevertRaceLockStorage.get(srv);
                if (rls != null) {
                    String lk = rls.getLock(playerKey);
                    // A lock is dropped once the pledge is gone or differs from the locked
                    // faction, ignoring case. Keeping the same pledge keeps the lock.
                    if (lk != null && (currentPledge == null || currentPledge.isEmpty() || !currentPledge.equalsIgnoreCase(lk))) {
                        rls.clearLock(playerKey);
                    }
                }
            }

            String lastPledge = lastPledgeByPlayer.get(playerKey);

            if (currentPledge == null || currentPledge.isEmpty()) {
                lastPledgeByPlayer.put(playerKey, null);
                return;
            }
            // This comparison is case-sensitive, unlike the lock check above.
            if (currentPledge.equals(lastPledge)) return;

            // Avoid applying if pledge state hasn't stabilized and player is new.
            if (lastPledge == null && player.field_70173_aa < 60) {
                // With no earlier pledge and player.field_70173_aa below 60, the pledge is only
                // recorded. Because it now equals lastPledge, it is never applied unless it
                // changes again.
                lastPledgeByPlayer.put(playerKey, currentPledge);
                return;
            }

            // Recorded before mapping, so a pledge that maps to null or fails to apply is not
            // retried on later ticks.
            lastPledgeByPlayer.put(playerKey, currentPledge);

            String raceId = FactionRaceMapper.mapFactionToRace(currentPledge);
            if (raceId == null) return;

            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) return;

            applyRaceFromPledge(server, player, currentPledge, raceId);
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error ticking pledge -> race: " + t.getMessage());
        }
    }

    private static void applyRaceFromPledge(MinecraftServer server, EntityPlayerMP player, String factionId, String raceId) {
        String playerName = player.func_70005_c_();
        // Prevent automatic race change if the player recently elected to revert races for this pledge.
        RevertRaceLockStorage rls = RevertRaceLockStorage.get(server);
        // The lock check runs first, so a locked pledge leaves the race, the subrace and chat
        // untouched.
        if (rls != null && factionId != null && rls.isLockActiveForCurrentPledge(playerName, factionId)) return;
        PlayerRaceStorage storage = PlayerRaceStorage.get(server);
        if (storage == null) return;
        String currentRace = storage.getRace(playerName);

        // Never change an Istari's race via pledge mapping.
        if ("istari".equalsIgnoreCase(currentRace)) return;

        // Write the new race into storage.
        String previousRace = currentRace;
        // The stored race is overwritten here. previousRace keeps the old value only for the
        // message below.
        storage.setRace(playerName, raceId);

        // If we mapped to 'human' because the alignment is a Ranger alignment, track the subrace as well
        if ("human".equalsIgnoreCase(raceId) && isRangerFaction(factionId)) {
            PlayerSubraceStorage subStorage = PlayerSubraceStorage.get(server);
            // The subrace is only set here, never cleared. Pledging away from a Ranger faction
            // leaves it as it was.
            if (subStorage != null) subStorage.setSubrace(playerName, "ranger_scout");
        }

        // Apply the new race to the player and reset ability state
        CommandSelectRace.applyRace(player, raceId);
        AbilityManager.clearState(player);

        // Notify the pledging player and broadcast to server
        player.func_145747_a(new ChatComponentText(
            EnumChatFormatting.GREEN + "[LOTR Races and Places] " + EnumChatFormatting.RESET + "Your pledge to " + factionId + " set your race to " + raceId + "." + (previousRace != null && !previousRace.equalsIgnoreCase(raceId) ? " (Previously: " + previousRace + ")" : "")));

        ChatComponentText broadcast = new ChatComponentText(
            EnumChatFormatting.YELLOW + "[LOTR Races and Places] " + EnumChatFormatting.RESET + playerName + " pledged to " + factionId + " and is now race " + raceId + " (race effects applied).");
        // The pledging player is in this list too, so they get both the personal message and the
        // broadcast.
        List<EntityPlayerMP> players = server.func_71203_ab().field_72404_b;
        for (EntityPlayerMP other : players) {
            other.func_145747_a(broadcast);
        }
    }

    private static boolean isRangerFaction(String factionId) {
        String id = FactionRaceMapper.normalizeFactionCode(factionId);
        if (id == null) return false;
        // A substring test on the normalized id, so "Dunedain of the North" and "RANGER_NORTH"
        // both count.
        return id.contains("RANGER") || id.contains("DUNEDAIN");
    }
}

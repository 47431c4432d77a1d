package com.example.lotrsubmod.race;

import com.example.lotrsubmod.command.CommandSelectRace;
import com.example.lotrsubmod.data.BalrogProgressStorage;
import com.example.lotrsubmod.data.DevModeConfig;
import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.skill.AbilityManager;
import com.example.lotrsubmod.util.LotrAchievementHelper;
import com.example.lotrsubmod.util.LotrPledgeHelper;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.FMLLog;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.World;

/**
 * Handles Balrog race eligibility and unlocking.
 * A player can become Balrog if they:
 * - Are pledged to Gundabad, AND
 * - Have the Balrog Slayer achievement OR previously killed a Balrog (stored in BalrogProgressStorage)
 * If eligible and not already Balrog, the race is set to Balrog during the player tick.
 * Whenever a player becomes Balrog, a dark message is broadcast across the
 * server:
 * [Races] A Balrog has awakened in the depths...
 */
public final class BalrogRaceHandler {

    /**
     * Compared with equalsIgnoreCase against the stored race, so a stored "Balrog" also counts as
     * already converted.
     */
    private static final String RACE_ID = "balrog";

    private static final String GLOBAL_MESSAGE_PASSAGE = "A Balrog has awakened in the depths… Flame and shadow rise — a Balrog awakens. You feel it… a Balrog has awakened. "
            + "The deep places burn. A Balrog has come. Ancient fire stirs — a Balrog awakens. From shadow and flame, the Balrog rises.";

    private BalrogRaceHandler() {
    }

    /**
     * Check whether this player is allowed to become Balrog.
     */
    public static boolean isBalrogUnlockedForPlayer(EntityPlayerMP player, MinecraftServer server) {
        // Dev mode: skip all requirements
        if (server != null && DevModeConfig.isEnabledOnServer(server)) {
            // Dev mode returns true before the null check below, so even a null player counts as
            // unlocked while it is on.
            return true;
        }
        if (player == null || server == null)
            return false;
        // Must be pledged to Gundabad
        String pledge = LotrPledgeHelper.getPledgedFactionCode(player);
        if (!isValidBalrogPledge(pledge))
            return false;

        BalrogProgressStorage prog = BalrogProgressStorage.get(server);
        if (prog == null)
            return false;

        String playerName = player.func_70005_c_();
        // Either source is enough. The Gundabad pledge check above applies to both.
        return LotrAchievementHelper.hasBalrogSlayer(player) || prog.hasKilledBalrog(playerName);
    }

    /**
     * Called every tick (or periodically) for a player.
     * Unlocks Balrog race on-the-fly if they meet the requirements.
     */
    public static void tickPlayer(EntityPlayerMP player) {
        if (player == null)
            return;
        World world = player.field_70170_p;
        if (world == null)
            return;

        // Every failure during conversion is caught and logged with only its message, so nothing
        // thrown here reaches the caller.
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null)
                return;

            String pledge = LotrPledgeHelper.getPledgedFactionCode(player);
            // Unlike isBalrogUnlockedForPlayer, there is no dev-mode bypass here. The Gundabad
            // pledge is always required.
            if (!isValidBalrogPledge(pledge))
                return;

            BalrogProgressStorage prog = BalrogProgressStorage.get(server);
            if (prog == null)
                return;

            String playerName = player.func_70005_c_();
            boolean hasAch = LotrAchievementHelper.hasBalrogSlayer(player);
            boolean hasKilled = prog.hasKilledBalrog(playerName);

            if (!hasAch && !hasKilled)
                return;

            // Stores the achievement as a kill, so later checks through hasKilledBalrog see it
            // without the achievement lookup.
            if (hasAch && !hasKilled) {
                prog.setKilledBalrog(playerName, true);
            }

            PlayerRaceStorage races = PlayerRaceStorage.get(server);
            if (races == null)
                return;

            String current = races.getRace(playerName);
            // Stops the steps below from running on every tick once the player is Balrog.
            if (RACE_ID.equalsIgnoreCase(current))
                return;

            // Player becomes Balrog: set race, announce to the server and notify the player
            races.setRace(playerName, RACE_ID);
            // The race is already stored at this point. If one of these steps throws, the next
            // tick stops at the check above, and these steps are not retried.
            CommandSelectRace.applyRace(player, RACE_ID);
            AbilityManager.clearState(player);
            // The broadcast reaches every listed player, the new Balrog included, before the
            // personal message is sent.
            broadcastBalrogAwakens(server);

            player.func_145747_a(new ChatComponentText(
                    EnumChatFormatting.DARK_RED + "[LOTR Races and Places] " + EnumChatFormatting.RED
                            + "You have become a Balrog."));
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error unlocking Balrog race: " + t.getMessage());
        }
    }

    /**
     * Called when a player kills a Balrog. Sets eligibility so they
     * can become Balrog on next tick (e.g. when pledged to Gundabad).
     */
    public static void onPlayerKilledBalrog(EntityPlayerMP player) {
        if (player == null)
            return;
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null)
                return;
            BalrogProgressStorage prog = BalrogProgressStorage.get(server);
            if (prog == null)
                return;
            // Only records the kill. The race itself changes later in tickPlayer, and only once
            // the player is pledged to Gundabad. Errors here are dropped silently.
            prog.setKilledBalrog(player.func_70005_c_(), true);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Broadcast when a Balrog awakens (a player becomes Balrog).
     * Uses a large, dark passage for immersion.
     */
    public static void broadcastBalrogAwakens(MinecraftServer server) {
        if (server == null)
            return;
        // Built once, and the same component is sent to every player.
        String msg = EnumChatFormatting.DARK_RED + "[LOTR Races] " + EnumChatFormatting.RED + GLOBAL_MESSAGE_PASSAGE;
        ChatComponentText component = new ChatComponentText(msg);
        @SuppressWarnings("unchecked")
        List<EntityPlayerMP> players = server.func_71203_ab().field_72404_b;
        // Null entries in the player list are skipped.
        for (EntityPlayerMP p : players) {
            if (p != null) {
                p.func_145747_a(component);
            }
        }
    }

    private static boolean isValidBalrogPledge(String pledge) {
        if (pledge == null)
            return false;
        // The check is trimmed and case-insensitive, so " gundabad " passes. No other faction is
        // accepted.
        String p = pledge.trim().toUpperCase();
        if (p.isEmpty())
            return false;
        return p.equals("GUNDABAD");
    }
}

/*
 * Decides each tick whether a player should hold the nazgul race, and switches the stored and
 * applied race between nazgul and orc using two hold timers. tickPlayer reads pledge, alignment
 * and armor on every call. A player meeting all three starts an on-timer and becomes nazgul once
 * 400 ticks of world time have passed. A nazgul who keeps pledge and alignment but loses the armor
 * starts an off-timer and reverts to orc after 1200 ticks, while losing pledge or alignment
 * reverts at once. Both static maps are keyed by player name and shared across calls; resetTimers
 * and the branches of tickPlayer clear them.
 */
package com.example.lotrsubmod.race;

import com.example.lotrsubmod.command.CommandSelectRace;
import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.skill.AbilityManager;
import com.example.lotrsubmod.util.LotrPledgeHelper;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.FMLLog;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.World;

/**
 * Nazgul race: requires pledge to Mordor or Angmar, alignment >= 3000, and full Morgul armor.
 * Race is set when requirements are met, and reverted to orc when they are lost.
 */
public final class NazgulRaceHandler {

    /**
     * Compared case-insensitively with the race held in PlayerRaceStorage.
     */
    private static final String RACE_ID = "nazgul";
    /**
     * The check is inclusive, so an alignment of exactly 3000.0 qualifies, while NaN always fails.
     */
    private static final float REQUIRED_ALIGNMENT = 3000.0f;

    private NazgulRaceHandler() {}

    /** World time at which a Nazgul player stopped wearing full Morgul armor. */
    private static final Map<String, Long> armorOffTime = new HashMap<>();
    /** World time at which a non-Nazgul player first met all requirements. */
    private static final Map<String, Long> armorOnTime = new HashMap<>();

    /** 20 sec = 400 ticks (20 ticks/sec). */
    private static final long ON_HOLD_TICKS = 400L;
    /** 1 min = 1200 ticks. */
    private static final long OFF_HOLD_TICKS = 1200L;

    /**
     * Eligibility: pledged to Mordor/Angmar, alignment >= 3000, and wearing full Morgul armor (all 4 slots).
     * Handles faction null, alignment NaN, or armor check failure gracefully.
     */
    public static boolean isEligibleForNazgul(EntityPlayerMP player) {
        if (player == null) return false;
        // Any exception from the pledge, alignment or armor lookups is caught and reported as not
        // eligible, with no timers involved.
        try {
            String pledge = LotrPledgeHelper.getPledgedFactionCode(player);
            if (pledge == null || pledge.isEmpty()) return false;
            if (!isNazgulFactionPledge(pledge)) return false;
            if (!hasRequiredAlignment(player, pledge)) return false;
            return hasFullMorgulArmor(player);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean isNazgulFactionPledge(String pledge) {
        if (pledge == null) return false;
        String p = pledge.trim().toUpperCase();
        // The prefix tests already cover the exact matches, so any trimmed, uppercased code
        // starting with MORDOR or ANGMAR passes; for example " mordor " becomes "MORDOR".
        return "MORDOR".equals(p) || "ANGMAR".equals(p) || p.startsWith("ANGMAR") || p.startsWith("MORDOR");
    }

    private static boolean hasRequiredAlignment(EntityPlayerMP player, String pledge) {
        // Alignment is read for the pledged faction code, not for a fixed faction.
        float a = LotrPledgeHelper.getAlignment(player, pledge);
        return !Float.isNaN(a) && a >= REQUIRED_ALIGNMENT;
    }

    private static boolean hasFullMorgulArmor(EntityPlayerMP player) {
        if (player == null) return false;
        // Slots 0 to 3 are all checked, and one empty or non-matching slot makes the whole set
        // fail.
        for (int i = 0; i < 4; i++) {
            ItemStack stack = player.func_82169_q(i);
            if (!isMorgulArmorStack(stack)) return false;
        }
        return true;
    }

    private static boolean isMorgulArmorStack(ItemStack stack) {
        if (stack == null || stack.func_77973_b() == null) return false;
        try {
            // Match "morgul" in the unlocalized name, falling back to the item class name.
            String unloc = stack.func_77977_a();
            // The match ignores case and is a plain substring test on either name.
            if (unloc != null && unloc.toLowerCase().contains("morgul")) return true;
            String itemClass = stack.func_77973_b().getClass().getName();
            return itemClass != null && itemClass.toLowerCase().contains("morgul");
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** Drops both timers, so a player who logs in again starts each hold afresh. */
    public static void resetTimers(EntityPlayerMP player) {
        // Uses the same name key as tickPlayer, so the next eligible tick starts the on-hold again
        // from zero.
        armorOnTime.remove(player.func_70005_c_());
        armorOffTime.remove(player.func_70005_c_());
    }

    /**
     * 20 sec meeting all requirements -> become nazgul.
     * 1 min without full armor (pledge + alignment kept) -> revert to orc.
     * Losing pledge or alignment -> instant revert to orc.
     */
    public static void tickPlayer(EntityPlayerMP player) {
        if (player == null) return;
        World world = player.field_70170_p;
        if (world == null || world.field_72995_K) return;

        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;

        try {
            PlayerRaceStorage storage = PlayerRaceStorage.get(server);
            if (storage == null) return;

            String playerName = player.func_70005_c_();
            if (playerName == null) return;
            String currentRace = storage.getRace(playerName);
            // A player with no stored race is treated as human, so they are never seen as nazgul
            // and never reverted.
            if (currentRace == null) currentRace = "human";

            // Elapsed time is the difference between two world time readings; an on-time of 1000
            // converts on the first tick at 1400 or later.
            long now = player.field_70170_p.func_82737_E();
            String pledge = LotrPledgeHelper.getPledgedFactionCode(player);
            boolean hasFaction = pledge != null && isNazgulFactionPledge(pledge);
            // Alignment counts only when the faction passes, so a false hasAlignment with a true
            // hasFaction means the alignment itself is too low.
            boolean hasAlignment = hasFaction && hasRequiredAlignment(player, pledge);
            boolean hasArmor = hasFullMorgulArmor(player);
            boolean eligible = hasFaction && hasAlignment && hasArmor;

            if (eligible) {
                // Meeting all requirements again cancels any pending revert countdown.
                armorOffTime.remove(playerName);
                if (!RACE_ID.equalsIgnoreCase(currentRace)) {
                    Long onTime = armorOnTime.get(playerName);
                    // The first eligible tick only records the start and warns; conversion needs a
                    // later tick.
                    if (onTime == null) {
                        armorOnTime.put(playerName, now);
                        player.func_145747_a(new ChatComponentText(
                                EnumChatFormatting.DARK_GREEN + "You have equipped the dark armor. You will become a Nazgul in 20 seconds."));
                    } else if (now - onTime >= ON_HOLD_TICKS) {
                        // The timer is removed before the race changes, so the conversion message
                        // is not repeated on later ticks.
                        armorOnTime.remove(playerName);
                        storage.setRace(playerName, RACE_ID);
                        CommandSelectRace.applyRace(player, RACE_ID);
                        AbilityManager.clearState(player);
                        player.func_145747_a(new ChatComponentText(
                                EnumChatFormatting.GREEN + "[LOTR Races and Places] You have become a Nazgul."));
                    }
                } else {
                    // Already nazgul, so no conversion countdown is kept.
                    armorOnTime.remove(playerName);
                }
            } else {
                // Any lapse in eligibility restarts the 20-second hold from zero.
                armorOnTime.remove(playerName);
                if (RACE_ID.equalsIgnoreCase(currentRace)) {
                    // Revert to orc when pledge, alignment or armor is lost.
                    if (hasFaction && hasAlignment) {
                        // Only the armor is missing: give 1 min to equip it again.
                        Long offTime = armorOffTime.get(playerName);
                        // The first armor-less tick records the time; with an off-time of 5000,
                        // the revert happens on the first tick at 6200 or later.
                        if (offTime == null) {
                            armorOffTime.put(playerName, now);
                            player.func_145747_a(new ChatComponentText(
                                    EnumChatFormatting.DARK_GREEN + "You have 1 minute to equip your Morgul Armor or you will revert to an Orc!"));
                        } else if (now - offTime >= OFF_HOLD_TICKS) {
                            armorOffTime.remove(playerName);
                            // The revert always goes to orc, whatever race the player held before
                            // becoming nazgul.
                            storage.setRace(playerName, "orc");
                            CommandSelectRace.applyRace(player, "orc");
                            AbilityManager.clearState(player);
                            player.func_145747_a(new ChatComponentText(
                                    EnumChatFormatting.RED + "[LOTR Races and Places] Nazgul armor omitted for too long. Reverted to Orc."));
                        }
                    } else {
                        // The revert is immediate, so any running armor countdown is dropped.
                        armorOffTime.remove(playerName);
                        storage.setRace(playerName, "orc");
                        CommandSelectRace.applyRace(player, "orc");
                        AbilityManager.clearState(player);
                        // The pledge check comes first, so a low alignment under Mordor reads
                        // "alignment with MORDOR fell below 3000".
                        String reason = !hasFaction ? "pledge lost" : "alignment with " + pledge + " fell below " + (int) REQUIRED_ALIGNMENT;
                        player.func_145747_a(new ChatComponentText(
                                EnumChatFormatting.RED + "[LOTR Races and Places] Nazgul " + reason + ". Reverted to Orc instantly."));
                    }
                } else {
                    // Ineligible non-nazgul players keep no off-timer.
                    armorOffTime.remove(playerName);
                }
            }
        } catch (Throwable t) {
            // Exceptions are only logged; storage writes made before the failure stay in place.
            FMLLog.warning("[LOTR Races and Places] Error ticking Nazgul requirements: " + t.getMessage());
        }
    }
}

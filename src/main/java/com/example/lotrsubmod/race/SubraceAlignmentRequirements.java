/*
 * Decides whether a player may pick a subrace and builds the matching tooltip text.
 * getUnmetRequirement reads the player's pledge code once through LotrPledgeHelper. It then sends
 * each known subrace id either to a pledge-based check or to checkAlignment with a fixed
 * threshold; null means allowed. getRequirementLabel repeats those thresholds as fixed strings, so
 * a threshold changed in one switch must also be changed in the other to keep tooltips accurate.
 */
package com.example.lotrsubmod.race;

import com.example.lotrsubmod.util.LotrPledgeHelper;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Checks whether a player meets the prerequisites for a subrace.
 */
public final class SubraceAlignmentRequirements {

    private SubraceAlignmentRequirements() {}

    /**
     * Returns an error message if the player does not meet requirements for the given subrace,
     * or null if they can choose it.
     */
    public static String getUnmetRequirement(EntityPlayerMP player, String subrace) {
        // A null id has nothing to check and is treated as allowed.
        if (subrace == null) {
            return null;
        }
        // Ids are matched trimmed and lower-cased, so " Elven_Shot " selects the elven_shot case.
        // The pledge is read before the switch, even for ids that never use it.
        final String s = subrace.trim().toLowerCase();
        final String pledge = LotrPledgeHelper.getPledgedFactionCode(player);

        switch (s) {
            // ─── Human ───
            case "ranger_scout":
                if (!isRangerPledge(pledge)) {
                    return "Requires pledge to the Rangers of the North or Dúnedain.";
                }
                return null;
            // Unpledged players (null or empty code) pass. A pledged player passes only if
            // FactionRaceMapper maps the code to "human", ignoring case.
            case "for_my_country":
            case "last_stand":
                if (pledge != null && !pledge.isEmpty() && !isHumanFactionPledge(pledge)) {
                    return "Only available to players pledged to a human faction or unpledged.";
                }
                return null;

            // ─── Elf ───
            case "veteran_of_the_ages":
                // Each alignment case passes its own minimum to checkAlignment, 1500 here, which
                // the player's alignment with the pledged faction must reach.
                return checkAlignment(player, pledge, 1500);
            case "elven_shot":
                return checkAlignment(player, pledge, 600);
            case "wind_of_manwe":
                return checkAlignment(player, pledge, 340);

            // ─── Dwarf ───
            case "hardy_folk":
                return checkAlignment(player, pledge, 300);
            case "great_miners":
                return checkAlignment(player, pledge, 300);
            case "great_craftsmen":
                return checkAlignment(player, pledge, 500);

            // ─── Orc ───
            case "orc_tracker":
                return checkAlignment(player, pledge, 1100);
            case "goblin":
                return checkAlignment(player, pledge, 450);
            case "orc_war_boss":
                return checkAlignment(player, pledge, 800);

            // ─── Uruk-hai ───
            case "uruk_snagga":
                return checkAlignment(player, pledge, 300);
            case "uruk_shield_bearer":
                return checkAlignment(player, pledge, 300);
            case "bloodthirsty_uruk":
                return checkAlignment(player, pledge, 650);
            // Ids not listed here return null. This includes the *_default ids, and also
            // nazgul_dread, balrog_powers and grace_of_the_valar, whose labels do name
            // requirements.
            default:
                return null;
        }
    }

    /** One-line requirement summary for tooltips (empty if none). */
    public static String getRequirementLabel(String subrace) {
        if (subrace == null) return "";
        // Uses the same trim and lower-case matching as getUnmetRequirement, and returns an empty
        // string rather than null for an unknown id.
        switch (subrace.trim().toLowerCase()) {
            case "ranger_scout": return "Req: Rangers pledge";
            case "for_my_country": return "Req: Human faction pledge (or unpledged)";
            case "last_stand": return "Req: Human faction pledge (or unpledged)";
            case "veteran_of_the_ages": return "Req: +1500 alignment with pledged faction";
            case "elven_shot": return "Req: +600 alignment with pledged faction";
            case "wind_of_manwe": return "Req: +340 alignment with pledged faction";
            case "hardy_folk": return "Req: +300 alignment with pledged faction";
            case "great_miners": return "Req: +300 alignment with pledged faction";
            case "great_craftsmen": return "Req: +500 alignment with pledged faction";
            case "orc_tracker": return "Req: +1100 alignment with pledged faction";
            case "goblin": return "Req: +450 alignment with pledged faction";
            case "orc_war_boss": return "Req: +800 alignment with pledged faction";
            case "uruk_snagga": return "Req: +300 alignment with pledged faction";
            case "uruk_shield_bearer": return "Req: +300 alignment with pledged faction";
            case "bloodthirsty_uruk": return "Req: +650 alignment with pledged faction";
            case "nazgul_dread": return "Req: +3000 Mordor/Angmar alignment (auto)";
            case "balrog_powers": return "Req: Gundabad pledge + kill a Balrog";
            case "grace_of_the_valar": return "Req: Granted by operator command";
            default: return "";
        }
    }

    /**
     * Returns null when the requirement holds and a message otherwise; having no pledge fails
     * before any alignment is read. Example: required 600 with alignment 599.7 fails because 599.7
     * < 600, and the message shows "current: 599" because the int cast truncates. Exactly 600.0
     * passes.
     */
    private static String checkAlignment(EntityPlayerMP player, String pledge, int required) {
        if (pledge == null || pledge.isEmpty()) {
            return "Requires +" + required + " alignment with pledged faction (you have no pledge).";
        }
        float align = LotrPledgeHelper.getAlignment(player, pledge);
        // A NaN from the helper is reported as an unreadable alignment. This check must come
        // before the comparison: NaN < required is false, so the player would otherwise pass.
        if (Float.isNaN(align)) {
            return "Could not read alignment for " + pledge + ". Ensure LOTR is loaded.";
        }
        if (align < required) {
            return "Requires +" + required + " alignment with " + pledge + " (current: " + (int) align + ").";
        }
        return null;
    }

    /**
     * Matches by case-insensitive substring, so any pledge code containing RANGER, DUNEDAIN or
     * NORTH anywhere qualifies. A null or empty code never does.
     */
    private static boolean isRangerPledge(String pledge) {
        if (pledge == null || pledge.isEmpty()) return false;
        String p = pledge.toUpperCase();
        return p.contains("RANGER") || p.contains("DUNEDAIN") || p.contains("NORTH");
    }

    /** Human faction = player can choose human subraces (For My Country, Last Stand). */
    private static boolean isHumanFactionPledge(String pledge) {
        // A null mapping from FactionRaceMapper counts as not human.
        if (pledge == null || pledge.isEmpty()) return true; // unpledged can choose
        String mapped = FactionRaceMapper.mapFactionToRace(pledge);
        return mapped != null && "human".equalsIgnoreCase(mapped);
    }
}

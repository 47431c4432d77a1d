/*
 * Picks a warg entity class for a server player by name through reflection, so nothing here links
 * against LOTR classes directly. resolveTrackerWargClass tries three sources in order: the
 * player's pledged faction, then the orc faction with the highest positive alignment, then the
 * Gundabad warg class. Each faction code is turned into a class name by classForOrcFactionWarg and
 * loaded by tryLoad. Any step yields null when its class cannot be loaded, so the final result is
 * null if even the Gundabad class is unavailable.
 */
package com.example.lotrsubmod.integration.lotr;

import com.example.lotrsubmod.race.FactionRaceMapper;
import com.example.lotrsubmod.util.LotrPledgeHelper;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Resolves LOTR Legacy warg entity classes from faction reputation (optional LOTR only).
 */
public final class LotrWargSummonHelper {

    private static final String CLS_MORDOR = "lotr.common.entity.npc.LOTREntityMordorWarg";
    private static final String CLS_ANGMAR = "lotr.common.entity.npc.LOTREntityAngmarWarg";
    private static final String CLS_GUNDABAD = "lotr.common.entity.npc.LOTREntityGundabadWarg";
    private static final String CLS_UTUMNO = "lotr.common.entity.npc.LOTREntityUtumnoWarg";
    private static final String CLS_URUK = "lotr.common.entity.npc.LOTREntityUrukWarg";

    private LotrWargSummonHelper() {
    }

    /**
     * Candidate factions for the alignment fallback, scanned in this order. On equal alignment the
     * earlier entry wins, because only a strictly greater value replaces the current best.
     */
    private static final String[] ORC_WARG_FACTIONS = {
            "MORDOR", "ANGMAR", "GUNDABAD", "DOL_GULDUR", "UTUMNO"
    };

    /**
     * Pledge faction first (normalized faction code), else strongest positive orc warg faction,
     * else Gundabad wargs.
     */
    public static Class<?> resolveTrackerWargClass(EntityPlayerMP player) {
        String pledgeRaw = LotrPledgeHelper.getPledgedFactionCode(player);
        String pledge = FactionRaceMapper.normalizeFactionCode(pledgeRaw);

        // A pledge code with no warg mapping, or a null pledge, gives null here and falls through
        // to the alignment search.
        Class<?> fromPledge = classForOrcFactionWarg(pledge);
        if (fromPledge != null) {
            return fromPledge;
        }

        String best = bestPositiveOrcWargFaction(player);
        if (best != null) {
            Class<?> c = classForOrcFactionWarg(best);
            if (c != null) {
                return c;
            }
        }

        return tryLoad(CLS_GUNDABAD);
    }

    private static Class<?> classForOrcFactionWarg(String id) {
        if (id == null) {
            return null;
        }
        if ("MORDOR".equals(id)) {
            return tryLoad(CLS_MORDOR);
        }
        if ("ANGMAR".equals(id)) {
            return tryLoad(CLS_ANGMAR);
        }
        if ("GUNDABAD".equals(id)) {
            return tryLoad(CLS_GUNDABAD);
        }
        // Both spellings of Dol Guldur map to the Mordor warg class.
        if ("DOL_GULDUR".equals(id) || "DOL_GOLDUR".equals(id)) {
            return tryLoad(CLS_MORDOR);
        }
        if ("UTUMNO".equals(id)) {
            return tryLoad(CLS_UTUMNO);
        }
        // Isengard and any code containing HALF_TROLL map to the Uruk warg class. Neither is in
        // ORC_WARG_FACTIONS, so only a pledge reaches these branches.
        if ("ISENGARD".equals(id)) {
            return tryLoad(CLS_URUK);
        }
        if (id.contains("HALF_TROLL")) {
            return tryLoad(CLS_URUK);
        }
        return null;
    }

    private static String bestPositiveOrcWargFaction(EntityPlayerMP player) {
        if (player == null) {
            return null;
        }
        String best = null;
        // Starting at zero means only strictly positive alignments can win, and NaN alignments are
        // skipped. Example: MORDOR 50, ANGMAR 120 and the rest 0 gives ANGMAR; all zero or
        // negative gives null.
        float bestAl = 0f;
        for (String f : ORC_WARG_FACTIONS) {
            float al = LotrPledgeHelper.getAlignment(player, f);
            if (Float.isNaN(al)) {
                continue;
            }
            if (al > bestAl) {
                bestAl = al;
                best = f;
            }
        }
        return bestAl > 0f ? best : null;
    }

    /**
     * Catches Throwable, so a missing class or an error during the class's static initialisation
     * yields null instead of propagating.
     */
    private static Class<?> tryLoad(String binaryName) {
        try {
            return Class.forName(binaryName);
        } catch (Throwable ignored) {
            return null;
        }
    }
}

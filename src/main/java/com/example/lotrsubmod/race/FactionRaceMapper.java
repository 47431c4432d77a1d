package com.example.lotrsubmod.race;

/**
 * Maps LOTR faction/alignment IDs to known race IDs.
 * This is a conservative mapper intended to be extended.
 */
public final class FactionRaceMapper {

    private FactionRaceMapper() {}

    /**
     * Normalize faction id strings coming from modded workflows:
     * - uppercase
     * - trim
     * - remove apostrophes
     * - replace spaces and hyphens with underscore
     */
    public static String normalizeFactionCode(String factionId) {
        // Null or empty input gives null. A whitespace-only id gives an empty string, which
        // mapFactionToRace then maps to human through the fallback.
        if (factionId == null || factionId.isEmpty()) return null;
        // Example: " Durin's Folk" becomes "DURINS_FOLK", and "Half-Troll" becomes "HALF_TROLL".
        return factionId.trim()
            .toUpperCase()
            .replace("’", "")
            .replace("'", "")
            .replace("-", "_")
            .replace(" ", "_");
    }

    /**
     * Map a LOTR faction id to a race id. Known faction IDs are matched first, then substring heuristics
     * (Elves, Dwarves, Uruk-hai, Orcs). If no mapping is found, fallback to 'human'.
     * Hostile, unaligned and Dark Huorn factions map to null (no race change).
     */
    public static String mapFactionToRace(String factionId) {
        if (factionId == null || factionId.isEmpty()) return null;
        // Every comparison below uses the normalized id, so case, outer spaces, hyphens and
        // apostrophes in the input do not matter.
        String id = normalizeFactionCode(factionId);

        // Known elven factions
        if ("HIGH_ELF".equals(id) || "HIGH_ELVES".equals(id) || "LOTHLORIEN".equals(id) || "LOTH_LORIEN".equals(id) || "GALADHRIM".equals(id) || "WOOD_ELF".equals(id) || "WOOD_ELVES".equals(id) || "WOODLAND_REALM".equals(id)) return "elf";

        // Known orc-faction IDs that should map to 'orc' baseline
        if ("ANGMAR".equals(id) || "DOL_GULDUR".equals(id) || "DOL_GOLDUR".equals(id) || "GUNDABAD".equals(id) || "MORDOR".equals(id) || "UTUMNO".equals(id)) return "orc";

        // Known uruk factions
        if ("HALF_TROLL".equals(id) || "HALF_TROLLS".equals(id) || "HALFTROLL".equals(id) || "HALFTROLLS".equals(id) || "ISENGARD".equals(id)) return "uruk-hai";

        // Dwarven factions
        if ("BLUE_MOUNTAINS".equals(id) || "BLUE_MOUNTAIN".equals(id) || "DURINS_FOLK".equals(id) || "DURIN_FOLK".equals(id)) return "dwarf";

        // Known factions that map to human
        if ("BREE".equals(id) || "BREE_LAND".equals(id) || "DALE".equals(id) || "DORWINION".equals(id) ||
            "DUNLAND".equals(id) || "FANGORN".equals(id) || "GONDOR".equals(id) || "HOBBIT".equals(id) ||
            "HOBBITS".equals(id) || "LOSSOTH".equals(id) || "MORWAITH".equals(id) || "NEAR_HARAD".equals(id) ||
            "RHUDEL".equals(id) || "RHUDAUR".equals(id) || "ROHAN".equals(id) || "TAURETHRIM".equals(id)) return "human";

        // Ranger North / Dunedain map to human (the ranger subrace is set in PledgeRaceHandler)
        if ("RANGER_NORTH".equals(id) || "RANDER_NORTH".equals(id) || "DUNEDAIN".equals(id) || "DUNEDAIN_OF_THE_NORTH".equals(id)) return "human";
        // Hostile, unaligned and Dark Huorn: return null so no race change.
        if ("HOSTILE".equals(id) || "UNALIGNED".equals(id) || "DARK_HUORN".equals(id)) return null;
        // Ruffians: always map to human for player-facing mapping
        if ("RUFFIAN".equals(id)) return "human";

        // Heuristics based on substrings
        if (id.contains("ELF") || id.contains("LOTH") || id.contains("GALADHRIM") || id.contains("WOODLAND")) return "elf";
        // The exact matches above win over any substring test here. That includes the null result
        // for HOSTILE, UNALIGNED and DARK_HUORN.
        if (id.contains("DWARF") || id.contains("DURIN") || id.contains("BLUE_MOUNTAINS")) return "dwarf";
        // Order decides overlaps. "MORDOR_URUK" maps to uruk-hai because this test runs before the
        // orc one, and anything containing ELF maps to elf first.
        if (id.contains("URUK") || id.contains("ISENGARD") || id.contains("HALF_TROLL")) return "uruk-hai";
        if (id.contains("ORC") || id.contains("MORDOR") || id.contains("GUNDABAD") || id.contains("ANGMAR") || id.contains("UTUMNO")) return "orc";

        // Default conservative fallback
        return "human";
    }
}

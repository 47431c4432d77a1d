package com.example.lotrsubmod.race;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Central registry of subrace IDs per primary race.
 */
public final class SubraceRegistry {

    /** Default subrace id suffix: {@code {race}_default}. */
    public static final String DEFAULT_SUFFIX = "_default";

    /**
     * Insertion order is kept. Within each list the first id is the race's default, which
     * defaultSubrace and normalize rely on.
     */
    private static final Map<String, List<String>> SUBRACES;

    static {
        Map<String, List<String>> m = new LinkedHashMap<>();
        m.put("human", list("human_default", "ranger_scout", "for_my_country", "last_stand"));
        m.put("elf", list("elf_default", "veteran_of_the_ages", "elven_shot", "wind_of_manwe"));
        m.put("dwarf", list("dwarf_default", "hardy_folk", "great_miners", "great_craftsmen"));
        m.put("orc", list("orc_default", "orc_tracker", "goblin", "orc_war_boss"));
        // The race key uses a hyphen but the default id uses an underscore. isDefault only looks
        // at the suffix, so the id still counts as a default.
        m.put("uruk-hai", list("uruk_hai_default", "uruk_snagga", "uruk_shield_bearer", "bloodthirsty_uruk"));
        m.put("nazgul", list("nazgul_dread"));
        m.put("balrog", list("balrog_powers"));
        m.put("istari", list("grace_of_the_valar"));
        SUBRACES = Collections.unmodifiableMap(m);
    }

    private SubraceRegistry() {}

    private static List<String> list(String... ids) {
        return Collections.unmodifiableList(Arrays.asList(ids));
    }

    /**
     * Valid subrace ids for the given primary race (lowercase race key).
     */
    public static List<String> subracesFor(String race) {
        if (race == null) {
            // A null race gets only the human default, not the full human list.
            return Collections.singletonList("human_default");
        }
        String key = race.trim().toLowerCase(Locale.ROOT);
        List<String> direct = SUBRACES.get(key);
        if (direct != null) {
            return direct;
        }
        // Alias keys are tried only after the direct lookup fails.
        if ("dwarfs".equals(key)) {
            return SUBRACES.get("dwarf");
        }
        // Race id "ranger" maps to the human subraces.
        if ("ranger".equals(key)) {
            return SUBRACES.get("human");
        }
        // An unknown race gets a single made-up default id, for example "hobbit" gives
        // "hobbit_default". So the result is never empty.
        return Collections.singletonList(key + DEFAULT_SUFFIX);
    }

    /**
     * Maps renamed-away subrace ids (older saves) to current ids.
     */
    public static String normalizeLegacySubrace(String subrace) {
        if (subrace == null) {
            return null;
        }
        // The input is not trimmed here. Unknown ids come back unchanged, with their original
        // casing.
        switch (subrace.toLowerCase(Locale.ROOT)) {
            case "hidden_archers":
                return "elven_shot";
            case "heady_folk":
                return "hardy_folk";
            // Default subrace of the "ranger" race id maps to the human ranger scout.
            case "ranger_default":
                return "ranger_scout";
            default:
                return subrace;
        }
    }

    /** First subrace in the list is the default for that race. */
    public static String defaultSubrace(String race) {
        return subracesFor(race).get(0);
    }

    /**
     * This is a suffix test only, with no registry lookup. Any id ending in "_default", known or
     * not, counts.
     */
    public static boolean isDefault(String subrace) {
        return subrace != null && subrace.toLowerCase(Locale.ROOT).endsWith(DEFAULT_SUFFIX);
    }

    /**
     * Returns a valid subrace for race.
     * Behaviour:
     * <ul>
     *   <li>Legacy ids (e.g. {@code hidden_archers}) are remapped to their modern counterpart
     *       before validation so old saves still load.</li>
     *   <li>Known valid ids are preserved.</li>
     *   <li>Unknown or empty ids fall back to the race's first subrace, the same value
     *       {@link #defaultSubrace(String)} returns.</li>
     * </ul>
     */
    public static String normalize(String race, String subrace) {
        List<String> options = subracesFor(race);
        if (subrace != null) {
            subrace = subrace.trim();
        }
        if (subrace != null && !subrace.isEmpty()) {
            String remapped = normalizeLegacySubrace(subrace);
            // The remapped id wins over the id as given. Matching ignores case, and the registry's
            // spelling is returned.
            for (String s : options) {
                if (s.equalsIgnoreCase(remapped)) {
                    return s;
                }
            }
            // Fall back to matching the id as given.
            for (String s : options) {
                if (s.equalsIgnoreCase(subrace)) {
                    return s;
                }
            }
            // An unknown id falls back to the first option, the same value defaultSubrace returns.
            return options.get(0);
        }
        return options.get(0);
    }

    /**
     * Returns the race's only subrace if it has exactly one and that one is not a default
     * subrace, otherwise {@code null}.
     */
    public static String soleNonDefaultSubrace(String race) {
        if (race == null) return null;
        // Example: "nazgul" gives "nazgul_dread". "human" has four options, so null. "hobbit"
        // yields only the made-up "hobbit_default", so null.
        List<String> options = subracesFor(race.trim().toLowerCase(Locale.ROOT));
        if (options.size() != 1) return null;
        String only = options.get(0);
        return isDefault(only) ? null : only;
    }
}

/*
 * Builds the race menu's info sheet from translation strings. sections() first tries one per-race
 * sheet text, split into headed sections by parseFlexibleSheet. If that yields nothing, it builds
 * three fixed sections from separate per-race keys with shared fallbacks. line() then finds the
 * requirements, buffs or abilities body by matching headings against keyword lists, so free-form
 * sheet headings still resolve. A lookup that returns its own key counts as untranslated.
 */
package com.example.lotrsubmod.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.resources.I18n;

public final class RaceMenuInfo {

	/**
	 * The heading stops at the first colon and the body may be empty, so any line containing a
	 * colon starts a new section.
	 */
	private static final Pattern FLEX_SECTION = Pattern.compile("^([^:]+):\\s*(.*)$");

	public static final class SheetSection {
		public final String heading;
		public final String body;

		SheetSection(String heading, String body) {
			this.heading = heading;
			this.body = body != null ? body : "";
		}
	}

	private RaceMenuInfo() {}

	/**
	 * Gives the key segment used in translation keys: " High Elf " becomes "high_elf", "Dwarfs"
	 * becomes "dwarf", and null becomes "unknown".
	 */
	public static String normalizeRaceKey(String race) {
		if (race == null) return "unknown";
		String r = race.trim().toLowerCase(Locale.ROOT);
		if ("dwarfs".equals(r)) return "dwarf";
		if ("uruk-hai".equals(r)) return "uruk_hai";
		return r.replace(' ', '_').replace('-', '_');
	}

	public static List<SheetSection> sections(String race) {
		String norm = normalizeRaceKey(race);
		String sheetKey = "lotr_races_and_places.raceinfo." + norm + ".sheet";
		String sheetRaw = I18n.func_135052_a(sheetKey, new Object[0]);
		if (sheetRaw != null && !sheetRaw.equals(sheetKey)) {
			String normalized = normalizeEscapes(sheetRaw);
			List<SheetSection> flexible = parseFlexibleSheet(normalized);
			if (flexible != null && !flexible.isEmpty()) {
				return Collections.unmodifiableList(flexible);
			}
		}
		List<SheetSection> legacy = new ArrayList<>();
		legacy.add(new SheetSection(
				I18n.func_135052_a("lotr_races_and_places.gui.section.requirements", new Object[0]),
				textForLegacyPart(norm, "requirements")));
		legacy.add(new SheetSection(
				I18n.func_135052_a("lotr_races_and_places.gui.section.buffs", new Object[0]),
				textForLegacyPart(norm, "buffs")));
		legacy.add(new SheetSection(
				I18n.func_135052_a("lotr_races_and_places.gui.section.abilities", new Object[0]),
				textForLegacyPart(norm, "abilities")));
		return Collections.unmodifiableList(legacy);
	}

	public static String line(String race, String part) {
		return bodyForCanonicalPart(sections(race), part);
	}

	private static String bodyForCanonicalPart(List<SheetSection> list, String part) {
		// Throws on a null part. Any part other than the three canonical ones never matches a
		// heading and yields an empty string.
		String p = part.toLowerCase(Locale.ROOT).trim();
		for (SheetSection s : list) {
			if (canonicalPartMatchesHeading(p, s.heading)) {
				return s.body.trim();
			}
		}
		if ("buffs".equals(p) || "abilities".equals(p) || "requirements".equals(p)) {
			return I18n.func_135052_a("lotr_races_and_places.raceinfo.fallback." + p, new Object[0]);
		}
		return "";
	}

	private static boolean canonicalPartMatchesHeading(String part, String heading) {
		// Headings are reduced to a slug before matching: "Passive Perks" with a colour code in
		// front becomes "passive_perks", which matches buffs through "passive".
		String slug = stripFormattingCodes(heading)
				.trim()
				.toLowerCase(Locale.ROOT)
				.replaceAll("\\s+", "_");
		if ("requirements".equals(part)) {
			return slug.startsWith("requirement") || slug.equals("req");
		}
		if ("buffs".equals(part)) {
			return slug.contains("buff") || slug.contains("perk") || slug.contains("passive") || slug.equals("effects") || slug.equals("modifiers");
		}
		if ("abilities".equals(part)) {
			return slug.contains("abilit") || slug.contains("skill") || slug.equals("powers") || slug.equals("power");
		}
		return false;
	}

	private static String stripFormattingCodes(String s) {
		if (s == null || !s.contains("\u00a7")) {
			return s;
		}
		// Removes a section sign plus one colour or style code character, in either case.
		return s.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
	}

	private static String textForLegacyPart(String normRace, String part) {
		// Any other part name is looked up as requirements.
		if (!part.equals("requirements") && !part.equals("buffs") && !part.equals("abilities")) {
			part = "requirements";
		}
		String k = "lotr_races_and_places.raceinfo." + normRace + "." + part;
		String t = I18n.func_135052_a(k, new Object[0]);
		if (t != null && !t.equals(k)) return t;
		return I18n.func_135052_a("lotr_races_and_places.raceinfo.fallback." + part, new Object[0]);
	}

	private static String normalizeEscapes(String raw) {
		if (raw == null) return "";
		// Turns literal backslash escapes into real line breaks. The two-character pair is
		// replaced first, so it yields one break, not two.
		return raw.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\\r", "\n");
	}

	static List<SheetSection> parseFlexibleSheet(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		List<SheetSection> out = new ArrayList<>();
		String currentHeading = null;
		StringBuilder acc = new StringBuilder();
		boolean any = false;

		// The -1 limit keeps trailing empty lines. Text before the first heading is dropped, and
		// body lines are joined with newlines and trimmed when the section closes. For example,
		// "Buffs: +1 speed", "at night", "Skills:" gives Buffs with "+1 speed\nat night" and
		// Skills with an empty body.
		for (String rawLine : text.split("\n", -1)) {
			String line = trimTrailingWhitespace(rawLine);
			Matcher m = FLEX_SECTION.matcher(line);
			if (m.matches()) {
				String title = m.group(1).trim();
				String rest = m.group(2) == null ? "" : m.group(2).trim();
				// A heading of only whitespace, such as "  : x", is skipped and its whole line is
				// lost.
				if (title.isEmpty()) {
					continue;
				}
				if (currentHeading != null) {
					out.add(new SheetSection(currentHeading, acc.toString().trim()));
					acc.setLength(0);
				}
				currentHeading = title;
				any = true;
				if (!rest.isEmpty()) {
					acc.append(rest);
				}
			} else if (currentHeading != null) {
				if (acc.length() > 0) {
					acc.append('\n');
				}
				acc.append(line);
			}
		}
		if (currentHeading != null) {
			out.add(new SheetSection(currentHeading, acc.toString().trim()));
		}
		// Returns null rather than an empty list when no heading was found, which sections()
		// treats as no sheet.
		return any ? out : null;
	}

	private static String trimTrailingWhitespace(String line) {
		if (line == null || line.isEmpty()) return line == null ? "" : line;
		int end = line.length();
		while (end > 0 && Character.isWhitespace(line.charAt(end - 1))) {
			end--;
		}
		return end == line.length() ? line : line.substring(0, end);
	}
}

/* Stand-in for Forge/FML 10.13.4 (host); no part of the mod. Written from the mod's calls. */
package cpw.mods.fml.common;

import java.util.ArrayList;
import java.util.List;

/** Keeps every line logged, so the host's console and tests can read them. */
public class FMLLog {
    public static final List<String> lines = new ArrayList<String>();

    public static void log(String level, String format, Object... data) {
        String text = data.length == 0 ? format : String.format(format, data);
        synchronized (lines) {
            lines.add("[" + level + "] " + text);
        }
    }

    public static void warning(String format, Object... data) {
        log("WARNING", format, data);
    }

    public static void severe(String format, Object... data) {
        log("SEVERE", format, data);
    }
}

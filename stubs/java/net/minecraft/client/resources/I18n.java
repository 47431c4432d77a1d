/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.client.resources;

import cpw.mods.fml.common.Loader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

/** Translations from each loaded mod's assets/<modid>/lang/en_US.lang; a missing key gives back the key. */
public class I18n {
    private static final Map<String, String> table = new HashMap<String, String>();
    private static int loadedMods = -1;

    public static String func_135052_a(String key, Object... args) {
        load();
        String value = table.get(key);
        if (value == null) return key;
        try {
            return String.format(value, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + value;
        }
    }

    private static void load() {
        int mods = Loader.instance().getIndexedModList().size();
        if (mods == loadedMods) return;
        loadedMods = mods;
        table.clear();
        for (String modId : Loader.instance().getIndexedModList().keySet()) {
            // Only en_US is read here, from the classpath for each loaded mod id; the game reads
            // the chosen language from its resource packs.
            InputStream in = I18n.class.getResourceAsStream("/assets/" + modId.toLowerCase() + "/lang/en_US.lang");
            if (in == null) continue;
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    int eq = line.indexOf('=');
                    if (!line.startsWith("#") && eq > 0) table.put(line.substring(0, eq), line.substring(eq + 1));
                }
            } catch (Exception ignored) {
            }
        }
    }
}

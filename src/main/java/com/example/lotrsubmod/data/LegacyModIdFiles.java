package com.example.lotrsubmod.data;

import cpw.mods.fml.common.FMLLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Legacy world data used files like {@code lotrlegacysubmod_races.properties}.
 * Stem files now use the {@code lotr_races_and_places_} prefix. On load, we fall back to the
 * legacy filename once and immediately re-save under the new name.
 */
public final class LegacyModIdFiles {

    private static final String LEGACY_MOD_ID = "lotrlegacysubmod";

    /** Files whose data failed to load on the last read; they are not rewritten from partial data. */
    private static final Set<File> UNREADABLE = Collections.synchronizedSet(new HashSet<File>());

    private LegacyModIdFiles() {}

    public static File primaryFile(File worldDir, String stem) {
        return new File(worldDir, "lotr_races_and_places_" + stem + ".properties");
    }

    private static File legacyFile(File worldDir, String stem) {
        return new File(worldDir, LEGACY_MOD_ID + "_" + stem + ".properties");
    }

    /**
     * Loads {@code worldDir/lotr_races_and_places_<stem>.properties}; if missing, loads legacy
     * {@code <LEGACY>_<stem>.properties} and persists to the primary name.
     */
    public static void loadOrMigrate(File worldDir, String stem, Properties data, String storeComment) {
        // Cleared first so a reload never keeps keys from an earlier read.
        data.clear();
        File primary = primaryFile(worldDir, stem);
        if (primary.exists()) {
            loadFrom(primary, data, primary);
            return;
        }
        File legacy = legacyFile(worldDir, stem);
        if (legacy.exists()) {
            loadFrom(legacy, data, primary);
            // Copies to the primary name (unless the read failed) so later loads skip the legacy
            // file; the legacy file stays on disk.
            saveTo(primary, data, storeComment);
        }
    }

    private static void loadFrom(File file, Properties data, File savedTo) {
        try (FileInputStream in = new FileInputStream(file)) {
            data.load(in);
            UNREADABLE.remove(savedTo);
        } catch (Exception e) {
            // Data is left empty or partly loaded, so the file it is saved to is not rewritten from it.
            if (UNREADABLE.add(savedTo)) {
                FMLLog.warning("[LOTR Races and Places] Could not read " + file + "; it is left unchanged: " + e.getMessage());
            }
        }
    }

    public static void saveTo(File file, Properties data, String comment) {
        if (UNREADABLE.contains(file)) return;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // Creates missing folders so the write doesn't fail.
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Rewrites the whole file on every call; write errors are swallowed.
                data.store(out, comment);
            }
        } catch (Exception ignored) {
        }
    }
}

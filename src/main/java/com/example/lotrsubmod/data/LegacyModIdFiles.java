package com.example.lotrsubmod.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Legacy world data used files like {@code lotrlegacysubmod_races.properties}.
 * Stem files now use the {@code lotr_races_and_places_} prefix. On load, we fall back to the
 * legacy filename once and immediately re-save under the new name.
 */
public final class LegacyModIdFiles {

    private static final String LEGACY_MOD_ID = "lotrlegacysubmod";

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
            loadFrom(primary, data);
            return;
        }
        File legacy = legacyFile(worldDir, stem);
        if (legacy.exists()) {
            loadFrom(legacy, data);
            // Copies to the primary name so later loads skip the legacy file; the legacy file
            // stays on disk.
            saveTo(primary, data, storeComment);
        }
    }

    private static void loadFrom(File file, Properties data) {
        try (FileInputStream in = new FileInputStream(file)) {
            // Read errors are swallowed, leaving data empty or partly loaded.
            data.load(in);
        } catch (Exception ignored) {
        }
    }

    public static void saveTo(File file, Properties data, String comment) {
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

/*
 * Checks on the first call only whether the LOTR mod is loaded and, if its reported version string
 * lacks the expected substring, logs one FML warning. The static flag is set before any check, so
 * later calls return at once even when the first call found LOTR absent or the version matched.
 */
package com.example.lotrsubmod.integration.lotr;

import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.ModContainer;

/**
 * Optional LOTR Legacy integration check: warns once if the loaded LOTR version differs from the targeted one.
 */
public final class LotrCompatibility {

    /** LOTR Legacy version this submod targets. */
    public static final String EXPECTED_LOTR_VERSION_SUBSTRING = "36.15";

    /**
     * Set on the first call to logOnceIfMismatch and never reset.
     */
    private static boolean logged;

    private LotrCompatibility() {
    }

    public static void logOnceIfMismatch() {
        if (logged) {
            return;
        }
        logged = true;
        if (!Loader.isModLoaded("lotr")) {
            return;
        }
        ModContainer lotr = Loader.instance().getIndexedModList().get("lotr");
        if (lotr == null) {
            return;
        }
        String ver = lotr.getVersion();
        // A null version counts as a mismatch. The match is by substring, so any version
        // containing "36.15" anywhere passes.
        if (ver == null || !ver.contains(EXPECTED_LOTR_VERSION_SUBSTRING)) {
            FMLLog.warning(
                    "[LOTR Races and Places] LOTR Legacy version is '" + ver
                            + "'. This build targets LOTR v"
                            + EXPECTED_LOTR_VERSION_SUBSTRING
                            + " integration assets \u2014 verify GUIs and hooks if you see visual issues.");
        }
    }
}

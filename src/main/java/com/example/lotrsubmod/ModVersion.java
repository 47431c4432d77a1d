package com.example.lotrsubmod;

/**
 * Version constant for the mod, used in the @Mod annotation.
 */
public final class ModVersion {
    /** Current mod version; also used in @Mod(version = ...). */
    public static final String VERSION = "3.2.14";

    /**
     * Not instantiable; only the compile-time constant, usable in annotations, matters.
     */
    private ModVersion() {}
}

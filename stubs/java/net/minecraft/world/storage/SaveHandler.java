/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.world.storage;

import java.io.File;

public class SaveHandler implements ISaveHandler {
    private final File worldDirectory;

    public SaveHandler(File worldDirectory) {
        this.worldDirectory = worldDirectory;
        worldDirectory.mkdirs();
    }

    public File func_75765_b() {
        return worldDirectory;
    }
}

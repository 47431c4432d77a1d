/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.world.storage;

import java.io.File;

public interface ISaveHandler {
    /** The world's save folder. */
    File func_75765_b();
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75098_d;
}

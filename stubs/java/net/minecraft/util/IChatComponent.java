/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.util;

public interface IChatComponent {
    /** The text with its formatting codes. */
    String func_150260_c();
}

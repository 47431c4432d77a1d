/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.client.gui;

public class Gui {
    /** Fills a rectangle; nothing to see without a renderer. */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    }

    /** Draws part of the bound texture; nothing to see without a renderer. */
    public void func_73729_b(int x, int y, int u, int v, int width, int height) {
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_78276_b(text, x - font.func_78256_a(text) / 2, y, color);
    }
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.EnumChatFormatting;

/** Every character is 6 px wide and a line 9 px high; each drawn string is recorded. */
public class FontRenderer {
    public int field_78288_b = 9;
    public final List<String> drawn = new ArrayList<String>();

    public int func_78256_a(String text) {
        return text == null ? 0 : EnumChatFormatting.strip(text).length() * 6;
    }

    public int func_78276_b(String text, int x, int y, int color) {
        drawn.add(text);
        return x + func_78256_a(text);
    }

    /** Breaks the text at its newlines and between words so that no line is wider than the width. */
    public List func_78271_c(String text, int width) {
        List<String> lines = new ArrayList<String>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && func_78256_a(line + " " + word) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}

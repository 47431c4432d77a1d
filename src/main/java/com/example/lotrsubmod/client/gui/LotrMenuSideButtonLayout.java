/*
 * Collects every LOTRGuiButtonMenu from a LOTR menu's button list, in list order, and places them
 * in two centred rows of 32 px cells with 10 px gaps around the screen centre. The list is read
 * through GuiScreenButtonListAccess, and positions are written straight into each button.
 */
package com.example.lotrsubmod.client.gui;

import java.util.ArrayList;
import java.util.List;

import lotr.client.gui.LOTRGuiButtonMenu;
import lotr.client.gui.LOTRGuiMenu;

import net.minecraft.client.gui.GuiButton;

/**
 * After appending a {@link LotrRaceHubMenuButton}, re-places all LOTR menu buttons in two
 * centred rows so the grid includes the new button.
 */
public final class LotrMenuSideButtonLayout
{
    private LotrMenuSideButtonLayout()
    {
    }

    public static void relayoutMenuButtonsAfterAppend(LOTRGuiMenu menu)
    {
        List<GuiButton> strip = new ArrayList<GuiButton>();
        for (GuiButton o : GuiScreenButtonListAccess.get(menu))
        {
            if (o instanceof LOTRGuiButtonMenu)
            {
                LOTRGuiButtonMenu b = (LOTRGuiButtonMenu) o;
                // Each collected button's field_146124_l is refreshed from canDisplayMenu().
                b.field_146124_l = b.canDisplayMenu();
                strip.add(b);
            }
        }
        int cx = menu.field_146294_l / 2;
        int cy = menu.field_146295_m / 2;
        int gap = 10;
        int stride = 32;
        int size = strip.size();
        if (size == 0)
        {
            return;
        }
        // The upper row takes the extra button when the count is odd: 5 buttons give 3 above and 2
        // below, and the upper row spans 3 × 32 + 2 × 10 = 116 px starting at cx − 58.
        int upperRowCount = (size - 1) / 2 + 1;
        int lowerRowCount = size - upperRowCount;
        int upperRowPixels = upperRowCount * stride + (upperRowCount - 1) * gap;
        int lowerRowPixels = lowerRowCount * stride + (lowerRowCount - 1) * gap;
        int startUpper = cx - upperRowPixels / 2;
        int startLower = cx - lowerRowPixels / 2;
        for (int i = 0; i < upperRowCount; i++)
        {
            GuiButton b = strip.get(i);
            b.field_146128_h = startUpper + i * (stride + gap);
            // field_146129_i is cy − 37 for the upper row and cy + 5 for the lower, 42 px apart:
            // one 32 px cell plus the 10 px gap.
            b.field_146129_i = cy - gap / 2 - stride;
        }
        for (int i = upperRowCount; i < size; i++)
        {
            GuiButton b = strip.get(i);
            b.field_146128_h = startLower + (i - upperRowCount) * (stride + gap);
            b.field_146129_i = cy + gap / 2;
        }
    }
}

/*
 * Draws a square icon button on the LOTR menu and opens a new GuiLotrRaceBridgeMenu when chosen.
 * Its size comes from RACE_MENU_ICON_TEX_SIZE, and it draws through the parent menu's
 * drawTexturedModalRect, passing that size as the texture size.
 */
package com.example.lotrsubmod.client.gui;

import lotr.client.gui.LOTRGuiButtonMenu;
import lotr.client.gui.LOTRGuiMenu;
import lotr.client.gui.LOTRGuiMenuBase;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

/**
 * Icon button on the LOTR {@link LOTRGuiMenu} that opens {@link GuiLotrRaceBridgeMenu}.
 */
public final class LotrRaceHubMenuButton extends LOTRGuiButtonMenu
{
    private final LOTRGuiMenu lotrMenu;

    public LotrRaceHubMenuButton(LOTRGuiMenu parent, int id, int x, int y)
    {
        super(parent, id, x, y, GuiLotrRaceBridgeMenu.class, "", 0);
        // The parent menu is kept because the icon is drawn through it.
        this.lotrMenu = parent;
        // Square, sized to RACE_MENU_ICON_TEX_SIZE, which is also passed as the texture size when
        // drawing.
        field_146120_f = LotrModTextures.RACE_MENU_ICON_TEX_SIZE;
        field_146121_g = LotrModTextures.RACE_MENU_ICON_TEX_SIZE;
    }

    @Override
    public LOTRGuiMenuBase openMenu()
    {
        return new GuiLotrRaceBridgeMenu();
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY)
    {
        if (!field_146125_m) return;
        boolean hover = (mouseX >= field_146128_h && mouseY >= field_146129_i
            && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g);
        // Brightness is 1.15 while hovered, 1.0 otherwise, and 0.45 when field_146124_l is false.
        float br = field_146124_l ? (hover ? 1.15F : 1.0F) : 0.45F;
        GL11.glColor4f(br, br, br, 1.0F);
        mc.func_110434_K().func_110577_a(LotrModTextures.RACE_MENU_HUB_ICON);
        lotrMenu.drawTexturedModalRect(field_146128_h, field_146129_i, 0, 0, field_146120_f, field_146121_g,
            LotrModTextures.RACE_MENU_ICON_TEX_SIZE);
        // Resets the GL colour so drawing after this button is not tinted.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
}

/*
 * Reads a screen's button list by reflection for code that holds only a GuiScreen; the field is
 * looked up once, and each get reads it from the given screen.
 */
package com.example.lotrsubmod.client.gui;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

/**
 * Reflective access to vanilla's {@link GuiScreen#field_146292_n} button list.
 */
public final class GuiScreenButtonListAccess
{
    /**
     * ReflectionHelper tries each listed name in turn.
     */
    private static final Field BUTTON_LIST_FIELD = ReflectionHelper.findField(GuiScreen.class, "buttonList", "field_146292_n");

    private GuiScreenButtonListAccess()
    {
    }

    @SuppressWarnings("unchecked")
    public static List<GuiButton> get(GuiScreen screen)
    {
        try
        {
            return (List<GuiButton>) BUTTON_LIST_FIELD.get(screen);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }
}

package com.example.lotrsubmod.client.gui;

import net.minecraft.util.ResourceLocation;

/**
 * Assets under {@code assets/lotr_races_and_places/textures/gui/}.
 */
public final class LotrModTextures
{
    /** Menu icon used on {@link LotrRaceHubMenuButton}. */
    public static final ResourceLocation RACE_MENU_HUB_ICON =
        new ResourceLocation("lotr_races_and_places", "textures/gui/lotrmenuracemenuicon.png");

    /** Square texel resolution of {@link #RACE_MENU_HUB_ICON}; must match the PNG. */
    public static final int RACE_MENU_ICON_TEX_SIZE = 32;

    /**
     * Holds constants only and is never instantiated.
     */
    private LotrModTextures()
    {
    }
}

package com.example.lotrsubmod.client;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraftforge.client.event.RenderPlayerEvent;

/**
 * Keeps the armor of an invisible player from being drawn, so that ranger invisibility is not given
 * away by floating armor.
 */
@SideOnly(Side.CLIENT)
public final class RenderArmorHideHandler {

    @SubscribeEvent
    public void onSetArmorModel(RenderPlayerEvent.SetArmorModel event) {
        // 0 draws nothing for this slot; a visible player keeps -1, which leaves it to the renderer.
        if (event.entityPlayer != null && event.entityPlayer.func_82150_aj()) {
            event.result = 0;
        }
    }
}

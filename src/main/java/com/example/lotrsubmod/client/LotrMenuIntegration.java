/*
 * Adds a race hub button to the LOTR mod's main menu each time that screen finishes building its
 * buttons. register puts one instance on the Forge event bus. Each post-init event is then
 * filtered down to LOTRGuiMenu screens, any earlier race hub button is removed, a new one is
 * appended, and the side buttons are laid out again.
 */
package com.example.lotrsubmod.client;

import com.example.lotrsubmod.LOTRLegacySubmod;
import com.example.lotrsubmod.client.gui.GuiScreenButtonListAccess;
import com.example.lotrsubmod.client.gui.LotrMenuSideButtonLayout;
import com.example.lotrsubmod.client.gui.LotrRaceHubMenuButton;

import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Iterator;
import java.util.List;

import lotr.client.gui.LOTRGuiMenu;

import net.minecraft.client.gui.GuiButton;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public final class LotrMenuIntegration {

    private LotrMenuIntegration() {
    }

    public static void register() {
        MinecraftForge.EVENT_BUS.register(new LotrMenuIntegration());
    }

    @SubscribeEvent
    @SuppressWarnings("unchecked")
    public void onPostInit(GuiScreenEvent.InitGuiEvent.Post event) {
        if (event.gui == null) {
            return;
        }
        if (!Loader.isModLoaded("lotr")) {
            return;
        }
        if (!(event.gui instanceof LOTRGuiMenu)) {
            return;
        }
        try {
            LOTRGuiMenu hub = (LOTRGuiMenu) event.gui;
            List<GuiButton> list = GuiScreenButtonListAccess.get(hub);
            // Removing through the iterator avoids a ConcurrentModificationException, and clearing
            // old buttons first means repeated init events leave exactly one race hub button.
            Iterator<GuiButton> it = list.iterator();
            while (it.hasNext()) {
                if (it.next() instanceof LotrRaceHubMenuButton) {
                    it.remove();
                }
            }
            list.add(new LotrRaceHubMenuButton(hub, 8001, 0, 0));
            LotrMenuSideButtonLayout.relayoutMenuButtonsAfterAppend(hub);
        } catch (Throwable t) {
            FMLLog.warning(LOTRLegacySubmod.CHAT_PREFIX
                + " Failed to inject race hub icon into LOTR menu: " + t.getMessage());
        }
    }
}

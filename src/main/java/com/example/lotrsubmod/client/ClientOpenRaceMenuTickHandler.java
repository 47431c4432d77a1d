/*
 * Checks once per client tick for a race-menu reply queued in OpenRaceMenuBridge and opens the
 * race menu with it, unless a bridge waiting screen is open to take the reply itself.
 */
package com.example.lotrsubmod.client;

import com.example.lotrsubmod.client.gui.GuiLotrRaceBridgeMenu;
import com.example.lotrsubmod.client.gui.GuiRaceMenu;
import com.example.lotrsubmod.network.OpenRaceMenuBridge;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;

@SideOnly(Side.CLIENT)
public final class ClientOpenRaceMenuTickHandler {

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts only in the END phase, so each tick is handled once rather than at both its start
        // and its end.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) {
            return;
        }
        // Leaves the bridge waiting screen in place, and the reply unpolled; that screen opens the
        // race menu from its own updates.
        if (mc.field_71462_r instanceof GuiLotrRaceBridgeMenu) {
            return;
        }
        // A null result means nothing is queued; otherwise the reply's fields become the race
        // menu's arguments and that screen replaces the current one.
        OpenRaceMenuBridge.PendingRaceMenu pending = OpenRaceMenuBridge.pollPending();
        if (pending == null) {
            return;
        }
        mc.func_147108_a(new GuiRaceMenu(
            pending.currentRace,
            pending.currentSubrace,
            pending.availableRaces,
            pending.cycleRaces,
            pending.cooldownRemainingTicks));
    }
}

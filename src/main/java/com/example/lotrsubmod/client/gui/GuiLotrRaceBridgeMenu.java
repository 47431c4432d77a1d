/*
 * Waiting screen that sits between sending the race menu request and receiving the reply. Init
 * sends the command. Each screen update either consumes a reply queued in OpenRaceMenuBridge or
 * advances a counter toward the fallback. Drawing shows a centred waiting message on the race
 * menu's panel background.
 */
package com.example.lotrsubmod.client.gui;

import com.example.lotrsubmod.network.OpenRaceMenuBridge;

import lotr.client.gui.LOTRGuiMenu;
import lotr.client.gui.LOTRGuiMenuBase;

import net.minecraft.client.resources.I18n;

/**
 * Requests the race menu from the server via "/racemenu" and shows a waiting screen until the reply
 * arrives, then opens {@link GuiRaceMenu}; falls back to the LOTR menu if no reply comes in time.
 */
public class GuiLotrRaceBridgeMenu extends LOTRGuiMenuBase {

    /**
     * 600 updates: waitTicks first exceeds this on the 601st update without a reply, and that
     * update switches to LOTRGuiMenu.
     */
    private static final int WAIT_TICKS_MAX = 10 * 60;
    private int waitTicks;

    @Override
    public void func_73866_w_() {
        this.xSize = GuiRaceMenu.PANEL_X_SIZE;
        this.ySize = GuiRaceMenu.PANEL_Y_SIZE;
        super.func_73866_w_();
        // Each run of init resets the counter and sends the command again, restarting the wait;
        // with no player nothing is sent, and the screen simply times out.
        waitTicks = 0;
        if (field_146297_k.field_71439_g != null) {
            field_146297_k.field_71439_g.func_71165_d("/racemenu");
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        // Once a reply is queued, the update returns without counting, even if the poll comes back
        // empty.
        if (OpenRaceMenuBridge.hasPending()) {
            OpenRaceMenuBridge.PendingRaceMenu p = OpenRaceMenuBridge.pollPending();
            if (p != null) {
                field_146297_k.func_147108_a(new GuiRaceMenu(
                    p.currentRace,
                    p.currentSubrace,
                    p.availableRaces,
                    p.cycleRaces,
                    p.cooldownRemainingTicks));
            }
            return;
        }
        waitTicks++;
        if (waitTicks > WAIT_TICKS_MAX) {
            field_146297_k.func_147108_a(new LOTRGuiMenu());
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146270_b(0);
        GuiRaceMenu.drawFactionPanelBackground(this, this.guiLeft, this.guiTop, this.xSize, this.ySize);
        String wait = I18n.func_135052_a("lotr_races_and_places.gui.bridgeWaiting");
        // Centres the text horizontally by subtracting half its width, and places it 4 pixels
        // above the panel's vertical midpoint.
        field_146289_q.func_78276_b(wait,
            this.guiLeft + this.xSize / 2 - field_146289_q.func_78256_a(wait) / 2,
            this.guiTop + this.ySize / 2 - 4,
            GuiRaceMenu.COLOR_TITLE);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    public boolean func_73868_f() {
        return false;
    }
}

/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.client.gui;

import net.minecraft.client.gui.GuiButton;

/** LOTR's main menu: one button for each LOTR menu screen. */
public class LOTRGuiMenu extends LOTRGuiMenuBase {
    @SuppressWarnings("unchecked")
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_146292_n.add(new LOTRGuiButtonMenu(this, 2, guiLeft + 20, guiTop + 40, LOTRGuiMap.class, "Map", 0));
        field_146292_n.add(new LOTRGuiButtonMenu(this, 3, guiLeft + 60, guiTop + 40, LOTRGuiFactions.class, "Factions", 0));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button instanceof LOTRGuiButtonMenu) {
            LOTRGuiMenuBase screen = ((LOTRGuiButtonMenu) button).openMenu();
            if (screen != null) field_146297_k.func_147108_a(screen);
        }
    }
}

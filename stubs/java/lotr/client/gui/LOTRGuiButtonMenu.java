/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.client.gui;

import net.minecraft.client.gui.GuiButton;

/** A button on the LOTR menu that opens one of LOTR's menu screens. */
public class LOTRGuiButtonMenu extends GuiButton {
    private final Class<? extends LOTRGuiMenuBase> menuClass;

    public LOTRGuiButtonMenu(LOTRGuiMenu parent, int id, int x, int y, Class<? extends LOTRGuiMenuBase> menuClass,
            String name, int keyCode) {
        super(id, x, y, 32, 32, name);
        this.menuClass = menuClass;
    }

    public boolean canDisplayMenu() {
        return menuClass != null;
    }

    public LOTRGuiMenuBase openMenu() {
        try {
            return menuClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}

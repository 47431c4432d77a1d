/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.client.gui;

import net.minecraft.client.gui.GuiScreen;

/** A LOTR menu screen: a panel of xSize by ySize centred on the screen. */
public class LOTRGuiMenuBase extends GuiScreen {
    public int xSize = 176;
    public int ySize = 256;
    public int guiLeft;
    public int guiTop;

    @Override
    public void func_73866_w_() {
        guiLeft = (field_146294_l - xSize) / 2;
        guiTop = (field_146295_m - ySize) / 2;
    }

    /** Draws part of a texture of the given square size; nothing to see without a renderer. */
    public void drawTexturedModalRect(int x, int y, int u, int v, int width, int height, int textureSize) {
    }
}

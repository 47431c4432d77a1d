/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.client.gui;

import net.minecraft.util.ResourceLocation;

public class LOTRGuiFactions extends LOTRGuiMenuBase {
    public static final ResourceLocation factionsTextureFull = new ResourceLocation("lotr", "textures/gui/factions.png");
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class RenderPlayer {
    /**
     * Draws the player's armor: for each slot, helmet (3) to boots (0), SetArmorModel is posted; a
     * result of -1 leaves it to the renderer (armor worn is drawn), 0 draws nothing, above 0 draws.
     * Returns the armor slots drawn.
     */
    public List<Integer> renderArmor(EntityPlayer player, float partialTicks) {
        List<Integer> drawn = new ArrayList<Integer>();
        for (int slot = 3; slot >= 0; slot--) {
            ItemStack stack = player.func_82169_q(slot);
            RenderPlayerEvent.SetArmorModel event = new RenderPlayerEvent.SetArmorModel(player, this, 3 - slot, partialTicks, stack);
            MinecraftForge.EVENT_BUS.post(event);
            boolean draw = event.result == -1 ? stack != null && stack.func_77973_b() instanceof ItemArmor : event.result > 0;
            if (draw) drawn.add(slot);
        }
        return drawn;
    }
}

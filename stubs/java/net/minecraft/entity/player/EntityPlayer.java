/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity.player;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase implements ICommandSender {
    private final String username;
    public InventoryPlayer field_71071_by = new InventoryPlayer();
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();

    public EntityPlayer(World world, String username) {
        super(world);
        this.username = username;
    }

    @Override
    public String func_70005_c_() {
        return username;
    }

    public ItemStack func_71045_bC() {
        return field_71071_by.func_70448_g();
    }

    public ItemStack func_82169_q(int slot) {
        return field_71071_by.field_70460_b[slot];
    }

    public ItemStack func_71124_b(int slot) {
        return slot == 0 ? func_71045_bC() : func_82169_q(slot - 1);
    }

    /** A player's tick is framed by PlayerTickEvent START and END on the FML bus. */
    @Override
    public void func_70071_h_() {
        FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.func_70071_h_();
        FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** A dead player stays in the world until respawned. */
    @Override
    protected void onDeath() {
    }
}

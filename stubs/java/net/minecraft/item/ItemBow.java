/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.item;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Items;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

public class ItemBow extends Item {
    public ItemBow(String name, int maxDamage) {
        super(name, maxDamage);
    }

    /**
     * The player lets go of a bow drawn for the given ticks: ArrowLooseEvent is posted, then one
     * arrow flies if the player carries one (taken unless Creative or Infinity).
     */
    public void release(ItemStack bow, World world, EntityPlayer player, int chargeTicks) {
        ArrowLooseEvent event = new ArrowLooseEvent(player, bow, chargeTicks);
        MinecraftForge.EVENT_BUS.post(event);
        boolean infinite = player.field_71075_bZ.field_75098_d
                || EnchantmentHelper.func_77506_a(Enchantment.field_77342_w.field_77352_x, bow) > 0;
        if (!infinite && !player.field_71071_by.func_146028_b(Items.field_151032_g)) return;
        float f = event.charge / 20.0F;
        f = Math.min((f * f + f * 2.0F) / 3.0F, 1.0F);
        if (f < 0.1F) return;
        EntityArrow arrow = new EntityArrow(world, player, f * 2.0F);
        arrow.func_70243_d(f >= 1.0F);
        bow.damageItem(1);
        if (infinite) {
            arrow.field_70251_a = 2;
        } else {
            player.field_71071_by.consume(Items.field_151032_g);
            arrow.field_70251_a = 1;
        }
        world.func_72838_d(arrow);
    }
}

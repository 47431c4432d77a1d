/*
 * While AbilityManager reports the multishot window for an elf whose normalized subrace is
 * elven_shot, each loosed bow shot spawns two extra arrows. They take the shot's charge and the
 * bow's power, punch and flame enchantment levels, and fly 5 degrees left and right of the
 * player's yaw. The handler neither cancels nor changes the event. If neither the player
 * capability flag nor the bow's enchantment at Enchantment.field_77342_w is set, the inventory
 * must hold at least one Items.field_151032_g. Nothing is taken from it.
 */
package com.example.lotrsubmod.event;

import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.race.SubraceRegistry;
import com.example.lotrsubmod.skill.AbilityManager;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Items;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

/**
 * Hidden Archers (Elven Shot): while power window is active, firing a bow shoots 2 extra arrows.
 *
 * Approach:
 * - On ArrowLooseEvent, spawn 2 arrows with a small yaw offset
 *
 * Ammo rules:
 * - Infinity enchant OR Creative: always fires
 * - Otherwise: requires arrows in inventory (none are consumed)
 */
public class HiddenArchersHandler {

    @SubscribeEvent
    public void onArrowLoose(ArrowLooseEvent event) {
        if (event == null || event.entityPlayer == null || event.entityPlayer.field_70170_p == null) {
            return;
        }

        if (event.entityPlayer.field_70170_p.field_72995_K) {
            return;
        }

        if (!(event.entityPlayer instanceof EntityPlayerMP)) {
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) event.entityPlayer;
        if (!isElvenShotMultishotWindow(player)) {
            return;
        }

        ItemStack bow = event.bow;
        if (bow == null || !(bow.func_77973_b() instanceof ItemBow)) {
            return;
        }

        // Either condition allows firing without the inventory check below.
        boolean infinite = player.field_71075_bZ.field_75098_d || EnchantmentHelper.func_77506_a(Enchantment.field_77342_w.field_77352_x, bow) > 0;
        if (!infinite) {
            if (!player.field_71071_by.func_146028_b(Items.field_151032_g)) {
                return;
            }
        }

        // Example: 2 charge ticks give 0.07 and are skipped, while 3 ticks give about 0.1075 and
        // fire.
        float charge = computeCharge(event.charge);
        if (charge < 0.1F) {
            return;
        }

        World world = player.field_70170_p;
        int arrowsToFire = 2;

        int power = EnchantmentHelper.func_77506_a(Enchantment.field_77345_t.field_77352_x, bow);
        int punch = EnchantmentHelper.func_77506_a(Enchantment.field_77344_u.field_77352_x, bow);
        boolean flame = EnchantmentHelper.func_77506_a(Enchantment.field_77343_v.field_77352_x, bow) > 0;

        for (int i = 0; i < arrowsToFire; i++) {
            // Position and heading set by this constructor are overwritten by the two calls below;
            // only the world and player are kept from it.
            EntityArrow arrow = new EntityArrow(world, player, charge * 2.0F);
            
            // Spread: -5 and +5 degrees of yaw
            float yawOffset;
            if (i == 0) {
                yawOffset = -5.0F;
            } else {
                yawOffset = 5.0F;
            }
            
            // Starts the arrow at the player's position raised by eye height, with the player's
            // pitch and the offset yaw.
            arrow.func_70012_b(
                    player.field_70165_t,
                    player.field_70163_u + (double) player.func_70047_e(),
                    player.field_70161_v,
                    player.field_70177_z + yawOffset,
                    player.field_70125_A
            );
            // Heads along the offset yaw at the drawn bow's velocity (charge * 2 * 1.5), inaccuracy 1.0
            double yaw = Math.toRadians(arrow.field_70177_z);
            double pitch = Math.toRadians(arrow.field_70125_A);
            // A unit direction built from the arrow's own yaw and pitch. At full charge the speed
            // is 3.0.
            arrow.func_70186_c(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch),
                    charge * 3.0F, 1.0F);

            // Only a full draw qualifies, and computeCharge reaches 1.0 at 20 ticks.
            if (charge >= 1.0F) {
                arrow.func_70243_d(true);
            }

            if (power > 0) {
                // Example: power 3 adds 3 × 0.5 + 0.5 = 2.0 to the arrow's current damage.
                arrow.func_70239_b(arrow.func_70242_d() + (double) power * 0.5D + 0.5D);
            }
            if (punch > 0) {
                arrow.func_70240_a(punch);
            }
            if (flame) {
                arrow.func_70015_d(100);
            }

            // Extra arrows can only be picked up in Creative
            arrow.field_70251_a = 2;
            world.func_72838_d(arrow);
        }
    }

    /**
     * The AbilityManager check comes first. The race must equal "elf" ignoring case, and the
     * normalized subrace must be elven_shot. Any exception counts as not active.
     */
    private static boolean isElvenShotMultishotWindow(EntityPlayerMP player) {
        try {
            if (!AbilityManager.isElvenShotMultishotActive(player)) {
                return false;
            }

            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) {
                return false;
            }

            PlayerRaceStorage races = PlayerRaceStorage.get(server);
            if (races == null) {
                return false;
            }

            String race = races.getRace(player.func_70005_c_());
            if (!"elf".equalsIgnoreCase(race)) {
                return false;
            }

            PlayerSubraceStorage subs = PlayerSubraceStorage.get(server);
            String subrace = subs != null ? subs.getSubrace(player.func_70005_c_()) : null;
            String normalized = SubraceRegistry.normalize(race, subrace);
            return "elven_shot".equalsIgnoreCase(normalized);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Turns ticks held into a 0 to 1 draw strength: f = ticks/20, then (f² + 2f)/3, capped at 1.
     * Example: 10 ticks give f = 0.5 and (0.25 + 1)/3 ≈ 0.417. Twenty or more ticks give 1.0.
     */
    private static float computeCharge(int chargeTicks) {
        float f = (float) chargeTicks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

}

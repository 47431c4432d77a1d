/*
 * Gives a player who breaks one of two specific Blocks an 8% chance of one bonus item added to the
 * harvest drops. The player must be an EntityPlayerMP on the server, with a stored race of dwarf
 * or dwarfs and a normalized subrace of great_miners. Each failed check returns without touching
 * the drop list.
 */
package com.example.lotrsubmod.event;

import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.race.SubraceRegistry;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.world.BlockEvent;

/**
 * Great Miners (Dwarven Stone Miners) trait:
 * - Each time you mine Stone or Cobblestone, 8% chance to find
 *   Iron (ingot), Coal, or Gold (ingot) and add it to your drops.
 */
public class DwarfStoneMiningHandler {

    /**
     * Compared against nextInt(100), which yields 0 to 99, so only rolls 0 to 7 pass: 8 in 100.
     */
    private static final int DROP_CHANCE_PERCENT = 8; // 8% chance

    @SubscribeEvent
    public void onHarvestDrops(BlockEvent.HarvestDropsEvent event) {
        if (event.world == null || event.world.field_72995_K) {
            return;
        }

        EntityPlayer player = event.harvester;
        if (!(player instanceof EntityPlayerMP)) {
            return;
        }
        EntityPlayerMP mp = (EntityPlayerMP) player;

        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) {
            return;
        }

        PlayerRaceStorage raceStorage = PlayerRaceStorage.get(server);
        if (raceStorage == null) {
            return;
        }

        String race = raceStorage.getRace(mp.func_70005_c_());
        // A player with no stored race leaves here, before the case-insensitive race comparisons.
        if (race == null) {
            return;
        }

        // Accept "dwarf" or "dwarfs"
        if (!"dwarf".equalsIgnoreCase(race) && !"dwarfs".equalsIgnoreCase(race)) {
            return;
        }

        // Check subrace
        PlayerSubraceStorage subStorage = PlayerSubraceStorage.get(server);
        // The stored subrace goes through SubraceRegistry.normalize together with the race. A
        // missing subrace storage passes null in, and the result is compared rather than the raw
        // value.
        String subrace = SubraceRegistry.normalize(race, subStorage != null ? subStorage.getSubrace(mp.func_70005_c_()) : null);
        if (!"great_miners".equalsIgnoreCase(subrace)) {
            return;
        }

        // Only stone or cobblestone
        if (event.block != Blocks.field_150348_b && event.block != Blocks.field_150347_e) {
            return;
        }

        // 8% chance
        if (event.world.field_73012_v.nextInt(100) >= DROP_CHANCE_PERCENT) {
            return;
        }

        // Add one random item: 1/3 iron ingot, 1/3 coal, 1/3 gold ingot
        ItemStack bonus;
        // nextInt(3) gives 0, 1 or 2 with equal odds, so each item has about an 8/300 chance per
        // qualifying block.
        int r = event.world.field_73012_v.nextInt(3);
        if (r == 0) {
            bonus = new ItemStack(Items.field_151042_j, 1);
        } else if (r == 1) {
            bonus = new ItemStack(Items.field_151044_h, 1);
        } else {
            bonus = new ItemStack(Items.field_151043_k, 1);
        }

        // The bonus is appended, so the block's usual drops are kept.
        event.drops.add(bonus);
    }
}

/*
 * Side-independent setup that FML runs on both client and dedicated server: networking in preInit,
 * gameplay event handlers in init, and commands when a server starts. ClientProxy extends it and
 * reaches these methods through super.
 */
package com.example.lotrsubmod;

import com.example.lotrsubmod.command.CommandRegistration;
import com.example.lotrsubmod.event.BalrogKillHandler;
import com.example.lotrsubmod.event.BloodthirstyUrukHandler;
import com.example.lotrsubmod.event.DwarfGreatCraftsmenHandler;
import com.example.lotrsubmod.event.DwarfStoneMiningHandler;
import com.example.lotrsubmod.event.GoblinPassiveHandler;
import com.example.lotrsubmod.event.HiddenArchersHandler;
import com.example.lotrsubmod.event.IstariDeathHandler;
import com.example.lotrsubmod.event.PlayerRaceLoginHandler;
import com.example.lotrsubmod.event.RangerInvisibilityAggroHandler;
import com.example.lotrsubmod.event.WeaponBanePlayerRaceHandler;
import com.example.lotrsubmod.network.NetworkHandler;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

import net.minecraftforge.common.MinecraftForge;

public class CommonProxy {

    public void preInit(FMLPreInitializationEvent event) {
        // Done in preInit, so networking is already set up by the time init registers the
        // handlers.
        NetworkHandler.init();
    }

    public void init(FMLInitializationEvent event) {
        // A handler on the FML bus receives only events posted there, and one on the Forge
        // EVENT_BUS only Forge events, so each handler must sit on the bus that posts what it
        // subscribes to.
        FMLCommonHandler.instance().bus().register(new PlayerRaceLoginHandler());
        FMLCommonHandler.instance().bus().register(new GoblinPassiveHandler());
        // One instance goes on both buses, so any state it holds is shared by its subscriptions on
        // each.
        DwarfGreatCraftsmenHandler dwarfCraftsmen = new DwarfGreatCraftsmenHandler();
        FMLCommonHandler.instance().bus().register(dwarfCraftsmen);
        MinecraftForge.EVENT_BUS.register(dwarfCraftsmen);
        MinecraftForge.EVENT_BUS.register(new BalrogKillHandler());
        MinecraftForge.EVENT_BUS.register(new RangerInvisibilityAggroHandler());
        MinecraftForge.EVENT_BUS.register(new IstariDeathHandler());
        MinecraftForge.EVENT_BUS.register(new DwarfStoneMiningHandler());
        MinecraftForge.EVENT_BUS.register(new WeaponBanePlayerRaceHandler());
        MinecraftForge.EVENT_BUS.register(new HiddenArchersHandler());
        MinecraftForge.EVENT_BUS.register(new BloodthirstyUrukHandler());
    }

    /**
     * Called from the mod's server-starting event, so commands are registered again on every
     * server start.
     */
    public void registerCommands(FMLServerStartingEvent event) {
        CommandRegistration.register(event);
    }
}

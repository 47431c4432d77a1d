/*
 * Mod entry point: FML reads the @Mod annotation, fills in instance and proxy, and calls the three
 * lifecycle handlers, each of which only forwards its event to the proxy.
 */
package com.example.lotrsubmod;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

/**
 * The dependencies string makes LOTR and Forge 10.13.4.1614 or newer required, and loads this mod
 * after them.
 */
@Mod(modid = LOTRLegacySubmod.MODID, name = LOTRLegacySubmod.MODNAME, version = ModVersion.VERSION, dependencies = "required-after:lotr;required-after:Forge@[10.13.4.1614,)", useMetadata = false)
public class LOTRLegacySubmod {

    public static final String MODID = "lotr_races_and_places";
    public static final String MODNAME = "LOTR Races and Places";
    /** Chat prefix for mod messages, e.g. "[LOTR Races and Places]" */
    public static final String CHAT_PREFIX = "[" + MODNAME + "]";

    /** Mod version; sourced from {@link ModVersion#VERSION}. */
    public static final String VERSION = ModVersion.VERSION;

    @Mod.Instance(MODID)
    public static LOTRLegacySubmod instance;

    /**
     * FML picks ClientProxy on the client and CommonProxy on a dedicated server, so client-only
     * registrations never run server-side.
     */
    @SidedProxy(
        clientSide = "com.example.lotrsubmod.ClientProxy",
        serverSide = "com.example.lotrsubmod.CommonProxy"
    )
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init(event);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        proxy.registerCommands(event);
    }
}

/*
 * Client-side proxy that FML uses in place of CommonProxy: it keeps the common setup and adds
 * client-only pieces during init, namely the LOTR menu button, the race-menu tick handler, the
 * ability key binding and the armor render hook. The key step and the armor step each sit in their
 * own try block, so if one fails it is logged and the other still runs.
 */
package com.example.lotrsubmod;

import com.example.lotrsubmod.client.ClientAbilityKeyHandler;
import com.example.lotrsubmod.client.ClientOpenRaceMenuTickHandler;
import com.example.lotrsubmod.client.LotrMenuIntegration;
import com.example.lotrsubmod.client.RenderArmorHideHandler;
import com.example.lotrsubmod.integration.lotr.LotrCompatibility;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import net.minecraftforge.common.MinecraftForge;

public class ClientProxy extends CommonProxy {

    /**
     * One key handler instance supplies both the binding given to ClientRegistry and the
     * subscriber on the FML bus.
     */
    private final ClientAbilityKeyHandler abilityKeyHandler = new ClientAbilityKeyHandler();
    private final ClientOpenRaceMenuTickHandler openRaceMenuTickHandler = new ClientOpenRaceMenuTickHandler();

    @Override
    public void preInit(FMLPreInitializationEvent event) {
        super.preInit(event);
    }

    @Override
    public void init(FMLInitializationEvent event) {
        // Runs first, so every common handler is registered before the client ones.
        super.init(event);
        LotrCompatibility.logOnceIfMismatch();
        LotrMenuIntegration.register();
        FMLCommonHandler.instance().bus().register(openRaceMenuTickHandler);
        try {
            ClientRegistry.registerKeyBinding(abilityKeyHandler.abilityKey);
            FMLCommonHandler.instance().bus().register(abilityKeyHandler);
        } catch (Throwable e) {
            FMLLog.severe("[LOTR Races and Places] Failed to register key handlers: " + e.getMessage());
        }
        try {
            MinecraftForge.EVENT_BUS.register(new RenderArmorHideHandler());
        } catch (Throwable e) {
            FMLLog.severe("[LOTR Races and Places] Failed to register armor hide handler: " + e.getMessage());
        }
    }
}

/*
 * Registers the mod's nine server commands, creating a fresh instance of each. It must be called
 * while the server is starting, because the starting event is what accepts the registrations.
 */
package com.example.lotrsubmod.command;

import cpw.mods.fml.common.event.FMLServerStartingEvent;

/**
 * Registers all mod commands on server starting.
 */
public final class CommandRegistration {

    public static void register(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandSelectRace());
        event.registerServerCommand(new CommandGetRace());
        event.registerServerCommand(new CommandVersion());
        event.registerServerCommand(new CommandResetRaceCooldown());
        event.registerServerCommand(new CommandPledgeRaceToggle());
        event.registerServerCommand(new CommandDevMode());
        event.registerServerCommand(new CommandRaceMenu());
        event.registerServerCommand(new CommandRevertRace());
        event.registerServerCommand(new CommandMark());
    }
}

package com.example.lotrsubmod.data;

import cpw.mods.fml.common.FMLCommonHandler;

import java.io.File;
import java.util.Properties;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.ISaveHandler;

/**
 * Persists chosen race per player in the world save folder:
 * lotr_races_and_places_races.properties (legacy: lotrlegacysubmod_races.properties migrated on first load)
 */
public final class PlayerRaceStorage {

    private static final String STEM = "races";

    private final File file;
    private final Properties data = new Properties();

    private PlayerRaceStorage(File worldDir) {
        this.file = LegacyModIdFiles.primaryFile(worldDir, STEM);
        load();
    }

    private void load() {
        LegacyModIdFiles.loadOrMigrate(
                file.getParentFile(),
                STEM,
                data,
                "Player race IDs - do not edit while server is running");
    }

    private void save() {
        LegacyModIdFiles.saveTo(
                file,
                data,
                "Player race IDs - do not edit while server is running");
    }

    public void setRace(String playerName, String raceId) {
        if (playerName == null || raceId == null) return;
        data.setProperty(normalizeKey(playerName), raceId.toLowerCase());
        save();
    }

    public String getRace(String playerName) {
        if (playerName == null) return null;
        return data.getProperty(normalizeKey(playerName));
    }

    private static String normalizeKey(String name) {
        return name.trim().toLowerCase();
    }

    /**
     * Get instance for the current (default) world. Returns null if server or world not available.
     */
    public static PlayerRaceStorage get() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return null;
        WorldServer world = server.func_71218_a(0);
        if (world == null) return null;
        ISaveHandler saveHandler = world.func_72860_G();
        File worldDir = saveHandler.func_75765_b();
        return new PlayerRaceStorage(worldDir);
    }

    public static PlayerRaceStorage get(MinecraftServer server) {
        if (server == null) return null;
        WorldServer world = server.func_71218_a(0);
        if (world == null) return null;
        ISaveHandler saveHandler = world.func_72860_G();
        File worldDir = saveHandler.func_75765_b();
        return new PlayerRaceStorage(worldDir);
    }
}

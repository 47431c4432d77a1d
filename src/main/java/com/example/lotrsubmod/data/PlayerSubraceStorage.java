package com.example.lotrsubmod.data;

import cpw.mods.fml.common.FMLCommonHandler;

import java.io.File;
import java.util.Properties;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.ISaveHandler;

/**
 * Persists per-player sub-race id in:
 * lotr_races_and_places_subraces.properties (legacy: lotrlegacysubmod_subraces.properties migrated on first load)
 */
public final class PlayerSubraceStorage {

    private static final String STEM = "subraces";

    private final File file;
    private final Properties data = new Properties();

    private PlayerSubraceStorage(File worldDir) {
        this.file = LegacyModIdFiles.primaryFile(worldDir, STEM);
        load();
    }

    private void load() {
        LegacyModIdFiles.loadOrMigrate(
                file.getParentFile(),
                STEM,
                data,
                "Player sub-race ids - do not edit while server is running");
    }

    private void save() {
        LegacyModIdFiles.saveTo(
                file,
                data,
                "Player sub-race ids - do not edit while server is running");
    }

    public void setSubrace(String playerName, String subraceId) {
        if (playerName == null || subraceId == null) return;
        data.setProperty(normalizeKey(playerName), subraceId.toLowerCase());
        save();
    }

    public String getSubrace(String playerName) {
        if (playerName == null) return null;
        return data.getProperty(normalizeKey(playerName));
    }

    public void clearSubrace(String playerName) {
        if (playerName == null) return;
        data.remove(normalizeKey(playerName));
        save();
    }

    private static String normalizeKey(String name) {
        return name.trim().toLowerCase();
    }

    public static PlayerSubraceStorage get(MinecraftServer server) {
        if (server == null) server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return null;
        WorldServer world = server.func_71218_a(0);
        if (world == null) return null;
        ISaveHandler saveHandler = world.func_72860_G();
        File worldDir = saveHandler.func_75765_b();
        return new PlayerSubraceStorage(worldDir);
    }
}

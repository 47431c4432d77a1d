package com.example.lotrsubmod.data;

import cpw.mods.fml.common.FMLCommonHandler;

import java.io.File;
import java.util.Properties;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.ISaveHandler;

/** Per-player flag: has this player killed a Balrog? */
public final class BalrogProgressStorage {

    private static final String STEM = "balrog";

    private final File file;
    private final Properties data = new Properties();

    private BalrogProgressStorage(File worldDir) {
        this.file = LegacyModIdFiles.primaryFile(worldDir, STEM);
        load();
    }

    private void load() {
        LegacyModIdFiles.loadOrMigrate(
                file.getParentFile(),
                STEM,
                data,
                "Balrog progress - do not edit while server is running");
    }

    private void save() {
        LegacyModIdFiles.saveTo(
                file,
                data,
                "Balrog progress - do not edit while server is running");
    }

    private static String key(String playerName, String suffix) {
        return playerName.trim().toLowerCase() + "." + suffix;
    }

    public boolean hasKilledBalrog(String playerName) {
        return "true".equalsIgnoreCase(data.getProperty(key(playerName, "killed")));
    }

    public void setKilledBalrog(String playerName, boolean killed) {
        data.setProperty(key(playerName, "killed"), Boolean.toString(killed));
        save();
    }

    public static BalrogProgressStorage get(MinecraftServer server) {
        if (server == null) server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return null;
        WorldServer world = server.func_71218_a(0);
        if (world == null) return null;
        ISaveHandler saveHandler = world.func_72860_G();
        File worldDir = saveHandler.func_75765_b();
        return new BalrogProgressStorage(worldDir);
    }
}

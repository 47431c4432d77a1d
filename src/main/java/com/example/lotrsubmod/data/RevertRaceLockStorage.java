package com.example.lotrsubmod.data;

import cpw.mods.fml.common.FMLCommonHandler;

import java.io.File;
import java.util.Properties;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.ISaveHandler;

public final class RevertRaceLockStorage {

    private static final String STEM = "revertlock";
    private static final String KEY_PREFIX = "lock.";

    private final File file;
    private final Properties data = new Properties();

    private RevertRaceLockStorage(File worldDir) {
        this.file = LegacyModIdFiles.primaryFile(worldDir, STEM);
        load();
    }

    private void load() {
        LegacyModIdFiles.loadOrMigrate(
                file.getParentFile(),
                STEM,
                data,
                "Revert-race lock - do not edit while server is running");
    }

    private void save() {
        LegacyModIdFiles.saveTo(
                file,
                data,
                "Revert-race lock - do not edit while server is running");
    }

    private static String key(String playerName) {
        return KEY_PREFIX + playerName.trim().toLowerCase();
    }

    /** Store pledge at revert time. Lock remains valid only while current pledge stays identical. */
    public void setLock(String playerName, String pledgeAtRevert) {
        if (playerName == null || pledgeAtRevert == null) return;
        data.setProperty(key(playerName), pledgeAtRevert);
        save();
    }

    public void clearLock(String playerName) {
        if (playerName == null) return;
        data.remove(key(playerName));
        save();
    }

    public String getLock(String playerName) {
        if (playerName == null) return null;
        return data.getProperty(key(playerName));
    }

    /** Lock is active only while stored pledge matches current pledge (case-insensitive). */
    public boolean isLockActiveForCurrentPledge(String playerName, String currentPledge) {
        if (currentPledge == null || currentPledge.isEmpty()) return false;
        String lock = getLock(playerName);
        return lock != null && currentPledge.equalsIgnoreCase(lock);
    }

    public static RevertRaceLockStorage get(MinecraftServer server) {
        if (server == null) server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return null;
        WorldServer world = server.func_71218_a(0);
        if (world == null) return null;
        ISaveHandler saveHandler = world.func_72860_G();
        File worldDir = saveHandler.func_75765_b();
        return new RevertRaceLockStorage(worldDir);
    }
}

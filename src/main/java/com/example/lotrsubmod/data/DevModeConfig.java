package com.example.lotrsubmod.data;

import cpw.mods.fml.common.FMLCommonHandler;

import java.io.File;
import java.util.Properties;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.ISaveHandler;

/** World-runtime dev/debug mode toggle. */
public final class DevModeConfig {

    private static final String STEM = "devmode";
    private static final String KEY_ENABLED = "enabled";

    private final File file;
    private final Properties data = new Properties();

    private DevModeConfig(File worldDir) {
        this.file = LegacyModIdFiles.primaryFile(worldDir, STEM);
        load();
    }

    private void load() {
        LegacyModIdFiles.loadOrMigrate(
                file.getParentFile(),
                STEM,
                data,
                "Dev mode toggle - do not edit while server is running");
    }

    private void save() {
        LegacyModIdFiles.saveTo(
                file,
                data,
                "Dev mode toggle - do not edit while server is running");
    }

    public boolean isEnabled() {
        String v = data.getProperty(KEY_ENABLED);
        if (v == null || v.isEmpty()) {
            return false;
        }
        return Boolean.parseBoolean(v);
    }

    public void setEnabled(boolean enabled) {
        data.setProperty(KEY_ENABLED, Boolean.toString(enabled));
        save();
    }

    public static DevModeConfig get(MinecraftServer server) {
        if (server == null) {
            return null;
        }
        WorldServer world = server.func_71218_a(0);
        if (world == null) {
            return null;
        }
        ISaveHandler saveHandler = world.func_72860_G();
        File worldDir = saveHandler.func_75765_b();
        return new DevModeConfig(worldDir);
    }

    public static boolean isEnabledOnServer(MinecraftServer server) {
        if (server == null) {
            server = FMLCommonHandler.instance().getMinecraftServerInstance();
        }
        if (server == null) {
            return false;
        }
        DevModeConfig cfg = get(server);
        return cfg != null && cfg.isEnabled();
    }
}

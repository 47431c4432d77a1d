package com.example.lotrsubmod.data;

import cpw.mods.fml.common.FMLCommonHandler;

import java.io.File;
import java.util.Properties;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.ISaveHandler;

/** World-runtime toggle for pledge-derived race selection. */
public final class PledgeRaceConfig {

    private static final String STEM = "pledge";
    private static final String KEY_ENABLED = "enabled";

    private final File file;
    private final Properties data = new Properties();

    private PledgeRaceConfig(File worldDir) {
        this.file = LegacyModIdFiles.primaryFile(worldDir, STEM);
        load();
    }

    private void load() {
        LegacyModIdFiles.loadOrMigrate(
                file.getParentFile(),
                STEM,
                data,
                "Pledge -> race toggle - do not edit while server is running");
    }

    private void save() {
        LegacyModIdFiles.saveTo(
                file,
                data,
                "Pledge -> race toggle - do not edit while server is running");
    }

    public boolean isEnabled() {
        String v = data.getProperty(KEY_ENABLED);
        if (v == null || v.isEmpty()) return true;
        return Boolean.parseBoolean(v);
    }

    public void setEnabled(boolean enabled) {
        data.setProperty(KEY_ENABLED, Boolean.toString(enabled));
        save();
    }

    public static PledgeRaceConfig get(MinecraftServer server) {
        if (server == null) return null;
        WorldServer world = server.func_71218_a(0);
        if (world == null) return null;
        ISaveHandler saveHandler = world.func_72860_G();
        File worldDir = saveHandler.func_75765_b();
        return new PledgeRaceConfig(worldDir);
    }

    public static boolean isEnabledOnServer() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return true;
        PledgeRaceConfig cfg = get(server);
        return cfg == null || cfg.isEnabled();
    }
}

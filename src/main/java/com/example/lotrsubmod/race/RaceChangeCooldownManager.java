package com.example.lotrsubmod.race;

import cpw.mods.fml.common.FMLCommonHandler;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

/**
 * In-memory cooldown for race change, keyed by player name.
 * Not persisted.
 */
public final class RaceChangeCooldownManager {

    private static final int TICKS_PER_SEC = 20;
    /** 16800 ticks = 14 minutes at 20 ticks per second. */
    private static final long RACE_CHANGE_COOLDOWN_TICKS = 16800L;

    /**
     * Expired entries are removed only when read; nothing else evicts them.
     */
    private static final Map<String, Long> lastChangeTick = new HashMap<>();

    private RaceChangeCooldownManager() {}

    /** Returns remaining cooldown ticks (0 = usable, &gt; 0 = blocked). */
    public static long getCooldownRemainingTicks(EntityPlayerMP player) {
        if (player == null) return 0L;
        String name = player.func_70005_c_();
        Long lastTick = lastChangeTick.get(name);
        if (lastTick == null) return 0L;
        long now = getServerTime();
        // If the time source moves backwards, for example when the start came from the wall-clock
        // fallback and now comes from world time, the entry is dropped instead of blocking.
        if (now < lastTick) {
            lastChangeTick.remove(name);
            return 0L;
        }
        long elapsed = now - lastTick;
        if (elapsed >= RACE_CHANGE_COOLDOWN_TICKS) {
            lastChangeTick.remove(name);
            return 0L;
        }
        // Example: started at tick 1000, now 5000, elapsed 4000, so 12800 ticks remain.
        return RACE_CHANGE_COOLDOWN_TICKS - elapsed;
    }

    /** Call after a successful race change to start cooldown. */
    public static void startCooldown(EntityPlayerMP player) {
        if (player == null) return;
        // A repeated call overwrites the start, restarting the full cooldown.
        lastChangeTick.put(player.func_70005_c_(), getServerTime());
    }

    /**
     * Resets this player's race-change cooldown. Returns true if the player had a cooldown (so it was cleared).
     */
    public static boolean resetCooldown(EntityPlayerMP player) {
        if (player == null) return false;
        String name = player.func_70005_c_();
        if (lastChangeTick.containsKey(name)) {
            lastChangeTick.remove(name);
            return true;
        }
        return false;
    }

    /** Overworld total time; falls back to wall-clock time in 50 ms ticks when unavailable. */
    private static long getServerTime() {
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server != null) {
                WorldServer overworld = server.func_71218_a(0);
                if (overworld != null)
                    return overworld.func_82737_E();
            }
        } catch (Throwable ignored) {
        }
        // Fifty milliseconds per tick matches 20 ticks per second, keeping the units comparable.
        return System.currentTimeMillis() / 50L;
    }
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.server.management;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.StatisticsFile;
import net.minecraft.world.World;

/** The players online, who is an operator, logins, logouts and respawns. */
public class ServerConfigurationManager {
    private final MinecraftServer server;
    public final List<EntityPlayerMP> field_72404_b = new ArrayList<EntityPlayerMP>();
    private final Set<String> ops = new HashSet<String>();
    private final Map<String, StatisticsFile> stats = new HashMap<String, StatisticsFile>();

    public ServerConfigurationManager(MinecraftServer server) {
        this.server = server;
    }

    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP p : field_72404_b) {
            if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public String[] getAllUsernames() {
        String[] names = new String[field_72404_b.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = field_72404_b.get(i).func_70005_c_();
        }
        return names;
    }

    /** Sends the packet to every player in the dimension within range of the point. */
    public void func_148541_a(double x, double y, double z, double range, int dimension, Packet packet) {
        for (EntityPlayerMP p : field_72404_b) {
            double dx = p.field_70165_t - x;
            double dy = p.field_70163_u - y;
            double dz = p.field_70161_v - z;
            if (p.field_71093_bK == dimension && dx * dx + dy * dy + dz * dz < range * range) {
                p.field_71135_a.func_147359_a(packet);
            }
        }
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public void addOp(String name) {
        ops.add(name.toLowerCase());
    }

    /** The player joins at the overworld spawn; PlayerLoggedInEvent follows. */
    public EntityPlayerMP login(String name) {
        EntityPlayerMP player = enterAtSpawn(name);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(EntityPlayerMP player) {
        player.field_70170_p.field_72996_f.remove(player);
        field_72404_b.remove(player);
    }

    /**
     * As in the game, a new player entity replaces the old one at spawn, with a fresh body (no
     * effects, no attribute modifiers) and the old inventory; PlayerRespawnEvent follows.
     */
    public EntityPlayerMP respawn(EntityPlayerMP old) {
        logout(old);
        EntityPlayerMP player = enterAtSpawn(old.func_70005_c_());
        player.field_71071_by = old.field_71071_by;
        player.field_71075_bZ = old.field_71075_bZ;
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    private EntityPlayerMP enterAtSpawn(String name) {
        World world = server.func_71218_a(0);
        EntityPlayerMP player = new EntityPlayerMP(server, world, name, statsFor(name));
        player.func_70107_b(0.5D, 64.0D, 0.5D);
        world.func_72838_d(player);
        field_72404_b.add(player);
        return player;
    }

    private StatisticsFile statsFor(String name) {
        StatisticsFile s = stats.get(name.toLowerCase());
        if (s == null) {
            s = new StatisticsFile();
            stats.put(name.toLowerCase(), s);
        }
        return s;
    }
}

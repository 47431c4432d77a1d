/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.StatisticsFile;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
    public final MinecraftServer field_71133_b;
    public final NetHandlerPlayServer field_71135_a;
    /** Every chat line received, with its formatting codes. */
    public final List<String> chat = new ArrayList<String>();
    private final StatisticsFile stats;

    public EntityPlayerMP(MinecraftServer server, World world, String username, StatisticsFile stats) {
        super(world, username);
        this.field_71133_b = server;
        this.field_71135_a = new NetHandlerPlayServer(this);
        this.stats = stats;
    }

    public StatisticsFile func_147099_x() {
        return stats;
    }

    public void func_145747_a(IChatComponent message) {
        chat.add(message.func_150260_c());
        field_71133_b.chatReceived(func_70005_c_(), message.func_150260_c());
    }

    /** Operators reach the server's operator level; everyone else has level 0. */
    public boolean func_70003_b(int permissionLevel, String commandName) {
        return permissionLevel <= (field_71133_b.func_71203_ab().isOp(func_70005_c_()) ? 4 : 0);
    }
}

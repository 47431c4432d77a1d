/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.client.entity;

import cpw.mods.fml.common.FMLCommonHandler;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/** The local player at the client; what it types goes to the server as that player. */
public class EntityClientPlayerMP {
    private final String username;

    public EntityClientPlayerMP(String username) {
        this.username = username;
    }

    public String func_70005_c_() {
        return username;
    }

    /** Sends a chat line: a command is run by the server, anything else is said to all. */
    public void func_71165_d(String message) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        EntityPlayerMP player = server.func_71203_ab().func_152612_a(username);
        if (player == null) return;
        if (message.startsWith("/")) {
            server.getCommandManager().executeCommand(player, message);
        } else {
            for (EntityPlayerMP p : server.func_71203_ab().field_72404_b) {
                p.func_145747_a(new ChatComponentText("<" + username + "> " + message));
            }
        }
    }
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.SaveHandler;

/** A server on one world folder with the overworld (0), the nether (-1) and the end (1). */
public class MinecraftServer implements ICommandSender {
    private static MinecraftServer instance;

    private final Map<Integer, WorldServer> worlds = new LinkedHashMap<Integer, WorldServer>();
    private final ServerConfigurationManager configManager = new ServerConfigurationManager(this);
    private final ServerCommandManager commandManager = new ServerCommandManager();
    /** Chat as it is received: the receiver's name and the text with its codes. */
    public final List<String[]> chatLog = new ArrayList<String[]>();

    public MinecraftServer(File worldDirectory) {
        SaveHandler save = new SaveHandler(worldDirectory);
        for (int dim : new int[] {0, -1, 1}) {
            worlds.put(dim, new WorldServer(save, dim));
        }
        instance = this;
        FMLCommonHandler.instance().setMinecraftServerInstance(this);
    }

    public static MinecraftServer func_71276_C() {
        return instance;
    }

    public WorldServer func_71218_a(int dimension) {
        return worlds.get(dimension);
    }

    public ServerConfigurationManager func_71203_ab() {
        return configManager;
    }

    public ServerCommandManager getCommandManager() {
        return commandManager;
    }

    public String[] func_71213_z() {
        return configManager.getAllUsernames();
    }

    /** One server tick: each world's clock and entities, players among them. */
    public void tick() {
        for (WorldServer w : worlds.values()) {
            w.tick();
        }
    }

    public void chatReceived(String receiver, String text) {
        chatLog.add(new String[] {receiver, text});
    }

    public String func_70005_c_() {
        return "Server";
    }

    public void func_145747_a(IChatComponent message) {
        chatReceived(func_70005_c_(), message.func_150260_c());
    }

    public boolean func_70003_b(int permissionLevel, String commandName) {
        return true;
    }
}

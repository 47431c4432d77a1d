/* Stand-in for Forge/FML 10.13.4 (host); no part of the mod. Written from the mod's calls. */
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;
import net.minecraft.server.MinecraftServer;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private final EventBus bus = new EventBus();
    private MinecraftServer server;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public EventBus bus() {
        return bus;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return server;
    }

    public void setMinecraftServerInstance(MinecraftServer server) {
        this.server = server;
    }
}

/* Stand-in for Forge/FML 10.13.4 (host); no part of the mod. Written from the mod's calls. */
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * One channel. A message is written with toBytes after its discriminator byte, and the receiving
 * side decodes a fresh instance with fromBytes and hands it to the handler registered for that
 * side. The only client is the local one of the integrated server; a message to any other player
 * has no client to reach.
 */
public class SimpleNetworkWrapper {
    private final String name;
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<Integer, Class<? extends IMessage>>();
    private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();
    private final Map<Integer, Side> sides = new HashMap<Integer, Side>();
    private final Map<Integer, IMessageHandler<IMessage, IMessage>> handlers = new HashMap<Integer, IMessageHandler<IMessage, IMessage>>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        try {
            handlers.put(discriminator, (IMessageHandler<IMessage, IMessage>) handler.newInstance());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        types.put(discriminator, type);
        discriminators.put(type, discriminator);
        sides.put(discriminator, side);
    }

    public Class<? extends IMessage> messageType(int discriminator) {
        return types.get(discriminator);
    }

    public Side handlerSide(int discriminator) {
        return sides.get(discriminator);
    }

    /**
     * The handler runs on the calling thread before sendTo returns, unlike FML, where the message
     * crosses the network and is handled later on a network thread.
     */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71439_g == null || !mc.field_71439_g.func_70005_c_().equals(player.func_70005_c_())) {
            return;
        }
        deliver(message, Side.CLIENT, new MessageContext(null, Side.CLIENT));
    }

    /**
     * With no integrated server or no local player, the message is silently dropped here, unlike
     * FML, which sends it over the client's connection to whatever server it is joined to.
     */
    public void sendToServer(IMessage message) {
        Minecraft mc = Minecraft.func_71410_x();
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (mc == null || mc.field_71439_g == null || server == null) return;
        EntityPlayerMP player = server.func_71203_ab().func_152612_a(mc.field_71439_g.func_70005_c_());
        if (player == null) return;
        deliver(message, Side.SERVER, new MessageContext(player.field_71135_a, Side.SERVER));
    }

    private void deliver(IMessage message, Side to, MessageContext ctx) {
        Integer id = discriminators.get(message.getClass());
        if (id == null || sides.get(id) != to) {
            throw new IllegalArgumentException("No " + to + " handler for " + message.getClass().getName() + " on " + name);
        }
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(id);
        message.toBytes(buf);
        int read = buf.readByte();
        IMessage fresh;
        try {
            fresh = types.get(read).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        fresh.fromBytes(buf);
        IMessage reply = handlers.get(read).onMessage(fresh, ctx);
        if (reply != null && to == Side.SERVER) {
            sendTo(reply, ctx.getServerHandler().field_147369_b);
        } else if (reply != null) {
            sendToServer(reply);
        }
    }
}

/*
 * Creates one FML simple channel and registers its four message types with fixed discriminators:
 * three are handled on the server and one on the client. init must run before any message is sent
 * on CHANNEL.
 */
package com.example.lotrsubmod.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

/**
 * Registers message types and sides for the LOTR submod channel.
 */
public final class NetworkHandler {

    private NetworkHandler() {
    }

    public static final SimpleNetworkWrapper CHANNEL = NetworkRegistry.INSTANCE.newSimpleChannel("lotr_races_and_places");

    /**
     * Discriminators 0 to 3 identify each message on the wire, so client and server must register
     * the same id for each class.
     */
    public static void init() {
        CHANNEL.registerMessage(AbilityKeyPressedMessage.Handler.class, AbilityKeyPressedMessage.class, 0, Side.SERVER);
        CHANNEL.registerMessage(S2COpenRaceMenuPacket.Handler.class, S2COpenRaceMenuPacket.class, 1, Side.CLIENT);
        CHANNEL.registerMessage(C2SChangeRacePacket.Handler.class, C2SChangeRacePacket.class, 2, Side.SERVER);
        CHANNEL.registerMessage(C2SChangeSubracePacket.Handler.class, C2SChangeSubracePacket.class, 3, Side.SERVER);
    }
}

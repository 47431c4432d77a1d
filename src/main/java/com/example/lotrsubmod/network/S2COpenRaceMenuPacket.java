/*
 * Carries the player's current race and subrace, the eligible races, a cycle list and the
 * remaining cooldown from server to client. On the client, the handler only forwards these fields
 * to OpenRaceMenuBridge, which the client tick later polls, so no GUI work happens in the handler.
 * The wire order is current race, subrace, eligible count and names, the cooldown as a long, then
 * cycle count and names. fromBytes and toBytes must keep that order in step.
 */
package com.example.lotrsubmod.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * S2C: Server tells client to open the race menu GUI.
 */
public class S2COpenRaceMenuPacket implements IMessage {

    public String currentRace;
    public String currentSubrace;
    public List<String> availableRaces;
    public List<String> cycleRaces;
    public long cooldownRemainingTicks;

    /**
     * The no-argument form starts with empty lists, so toBytes can run on it and fromBytes
     * replaces them anyway.
     */
    public S2COpenRaceMenuPacket() {
        this.availableRaces = new ArrayList<String>();
        this.cycleRaces = new ArrayList<String>();
        this.currentSubrace = "";
    }

    public S2COpenRaceMenuPacket(String currentRace, String currentSubrace, List<String> eligibleRaces, List<String> cycleRaces, long cooldownRemainingTicks) {
        this.currentRace = currentRace;
        this.currentSubrace = currentSubrace != null ? currentSubrace : "";
        this.availableRaces = eligibleRaces;
        // A null cycle list copies the eligible list, which must then be non-null.
        this.cycleRaces = cycleRaces != null ? cycleRaces : new ArrayList<String>(eligibleRaces);
        this.cooldownRemainingTicks = cooldownRemainingTicks;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.currentRace = ByteBufUtils.readUTF8String(buf);
        this.currentSubrace = ByteBufUtils.readUTF8String(buf);
        int size = buf.readInt();
        this.availableRaces = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            availableRaces.add(ByteBufUtils.readUTF8String(buf));
        }
        // The cooldown sits between the two lists, mirroring toBytes.
        this.cooldownRemainingTicks = buf.readLong();
        int sizeCycle = buf.readInt();
        this.cycleRaces = new ArrayList<String>(sizeCycle);
        for (int i = 0; i < sizeCycle; i++) {
            cycleRaces.add(ByteBufUtils.readUTF8String(buf));
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // A null current race is sent as human and a null subrace as empty. Both lists must be
        // non-null here, since their sizes are written directly.
        ByteBufUtils.writeUTF8String(buf, currentRace != null ? currentRace : "human");
        ByteBufUtils.writeUTF8String(buf, currentSubrace != null ? currentSubrace : "");
        buf.writeInt(availableRaces.size());
        for (String r : availableRaces) {
            ByteBufUtils.writeUTF8String(buf, r);
        }
        buf.writeLong(cooldownRemainingTicks);
        buf.writeInt(cycleRaces.size());
        for (String r : cycleRaces) {
            ByteBufUtils.writeUTF8String(buf, r);
        }
    }

    public static class Handler implements IMessageHandler<S2COpenRaceMenuPacket, IMessage> {

        @Override
        public IMessage onMessage(S2COpenRaceMenuPacket message, MessageContext ctx) {
            // Acts only on the client side, matching the Side.CLIENT registration in
            // NetworkHandler.
            if (ctx.side == Side.CLIENT) {
                OpenRaceMenuBridge.enqueueFromPacket(
                        message.currentRace,
                        message.currentSubrace,
                        message.availableRaces,
                        message.cycleRaces,
                        message.cooldownRemainingTicks);
            }
            return null;
        }
    }
}

package com.example.lotrsubmod.network;

import com.example.lotrsubmod.skill.AbilityManager;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/**
 * C2S: the ability key was pressed. It has no payload; the server runs the sender's sub-race ability.
 */
public class AbilityKeyPressedMessage implements IMessage {

    public AbilityKeyPressedMessage() {
    }

    @Override
    public void fromBytes(ByteBuf buf) {
    }

    @Override
    public void toBytes(ByteBuf buf) {
    }

    public static class Handler implements IMessageHandler<AbilityKeyPressedMessage, IMessage> {

        @Override
        public IMessage onMessage(AbilityKeyPressedMessage message, MessageContext ctx) {
            // The stored race and sub-race of the sending player decide what happens.
            AbilityManager.onAbilityKeyPressed(ctx.getServerHandler().field_147369_b);
            return null;
        }
    }
}

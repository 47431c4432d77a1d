/*
 * Carries a requested subrace name from client to server. The handler resolves the player's stored
 * race, defaulting to human, and normalises the request against it through SubraceRegistry. It
 * then asks SubraceAlignmentRequirements for any unmet condition and reports it in red. Otherwise
 * it stores the normalised subrace, reapplies the stored race via CommandSelectRace.applyRace and
 * clears ability state. Unlike race changes, no cooldown is checked or started.
 */
package com.example.lotrsubmod.network;

import com.example.lotrsubmod.command.CommandSelectRace;
import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.race.SubraceAlignmentRequirements;
import com.example.lotrsubmod.race.SubraceRegistry;
import com.example.lotrsubmod.skill.AbilityManager;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class C2SChangeSubracePacket implements IMessage {

    public String selectedSubrace;

    public C2SChangeSubracePacket() {
    }

    public C2SChangeSubracePacket(String selectedSubrace) {
        this.selectedSubrace = selectedSubrace;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.selectedSubrace = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // Null is sent as an empty string, and SubraceRegistry.normalize decides what an empty
        // request becomes.
        ByteBufUtils.writeUTF8String(buf, selectedSubrace != null ? selectedSubrace : "");
    }

    public static class Handler implements IMessageHandler<C2SChangeSubracePacket, IMessage> {

        @Override
        public IMessage onMessage(C2SChangeSubracePacket message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            if (player == null) {
                return null;
            }
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) {
                return null;
            }
            String requested = message.selectedSubrace;
            // An absent value becomes empty rather than being rejected, unlike the race packet,
            // which drops empty names.
            if (requested == null) {
                requested = "";
            }
            requested = requested.trim().toLowerCase();

            PlayerRaceStorage raceStorage = PlayerRaceStorage.get(server);
            // Falls back to human when race storage is missing, and also when the stored race is
            // null or empty.
            String race = raceStorage != null ? raceStorage.getRace(player.func_70005_c_()) : "human";
            if (race == null || race.isEmpty()) {
                race = "human";
            }
            // The normalised name, not the raw request, is what gets checked, stored and echoed
            // back to the player.
            String normalized = SubraceRegistry.normalize(race, requested);
            String unmet = SubraceAlignmentRequirements.getUnmetRequirement(player, normalized);
            if (unmet != null) {
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Cannot select sub-race: " + unmet));
                return null;
            }
            PlayerSubraceStorage store = PlayerSubraceStorage.get(server);
            if (store != null) {
                store.setSubrace(player.func_70005_c_(), normalized);
            }
            // Reapplies the unchanged race only after the new subrace is stored, then clears
            // ability state.
            CommandSelectRace.applyRace(player, race);
            AbilityManager.clearState(player);
            player.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + "Sub-race set to " + normalized + "."));
            return null;
        }
    }
}

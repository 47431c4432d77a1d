/*
 * Carries a race name from client to server, where the handler validates and applies it. The
 * handler requires a player and a server, lowercases the name, and asks CommandRaceMenu whether
 * the GUI may grant it. It refuses while RaceChangeCooldownManager reports ticks left. Otherwise
 * it records the race, resets the subrace when the race differs, applies the race, clears ability
 * state and starts a new cooldown. Success is announced to the player and to every player in the
 * server list, and no reply message is returned.
 */
package com.example.lotrsubmod.network;

import com.example.lotrsubmod.command.CommandRaceMenu;
import com.example.lotrsubmod.command.CommandSelectRace;
import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.race.BalrogRaceHandler;
import com.example.lotrsubmod.race.RaceChangeCooldownManager;
import com.example.lotrsubmod.race.SubraceRegistry;
import com.example.lotrsubmod.skill.AbilityManager;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * C2S: Client requests a race change (e.g. from GUI). Server applies it if allowed and off cooldown.
 */
public class C2SChangeRacePacket implements IMessage {

    public String selectedRace;

    public C2SChangeRacePacket() {
    }

    public C2SChangeRacePacket(String selectedRace) {
        this.selectedRace = selectedRace;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.selectedRace = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // A null race is written as "human", so the receiver never reads null.
        ByteBufUtils.writeUTF8String(buf, selectedRace != null ? selectedRace : "human");
    }

    public static class Handler implements IMessageHandler<C2SChangeRacePacket, IMessage> {

        @Override
        public IMessage onMessage(C2SChangeRacePacket message, MessageContext ctx) {
            // The sending player is read from the server net handler of the connection the packet
            // arrived on.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            if (player == null) {
                return null;
            }
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) {
                return null;
            }
            String selectedRace = message.selectedRace;
            // Missing or empty names are dropped silently, with no chat reply.
            if (selectedRace == null || selectedRace.isEmpty()) {
                return null;
            }
            // Normalised before the permission check, so " Human " and "human" are judged and
            // stored the same.
            selectedRace = selectedRace.trim().toLowerCase();
            if (!CommandRaceMenu.isGuiRaceChangeAllowed(player, server, selectedRace)) {
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "You cannot select that race."));
                return null;
            }
            long remaining = RaceChangeCooldownManager.getCooldownRemainingTicks(player);
            if (remaining > 0) {
                // Ticks are converted at 20 per second. For example, 1500 ticks is 75 s, shown as
                // 1m 15s.
                long minutes = (remaining / 20) / 60;
                long seconds = (remaining / 20) % 60;
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "You cannot change your race yet. Cooldown: " + minutes + "m " + seconds + "s."));
                return null;
            }
            PlayerRaceStorage storage = PlayerRaceStorage.get(server);
            String playerName = player.func_70005_c_();
            // The previous race is read before it is overwritten, so the subrace reset and the
            // Balrog broadcast can tell whether the race changed. Without storage, previous is
            // null and both treat the request as a change.
            String previousRace = storage != null ? storage.getRace(playerName) : null;
            if (storage != null) {
                storage.setRace(playerName, selectedRace);
            }
            PlayerSubraceStorage subStorage = PlayerSubraceStorage.get(server);
            if (subStorage != null && (previousRace == null || !previousRace.equalsIgnoreCase(selectedRace))) {
                List<String> subs = SubraceRegistry.subracesFor(selectedRace);
                // The first listed subrace becomes the default, which requires subracesFor to
                // return a non-empty list for the selected race.
                String first = subs.get(0);
                subStorage.setSubrace(playerName, first);
            }
            // The broadcast fires only when entering balrog from another or unknown race, not when
            // re-selecting it.
            if ("balrog".equals(selectedRace) && (previousRace == null || !"balrog".equalsIgnoreCase(previousRace))) {
                BalrogRaceHandler.broadcastBalrogAwakens(server);
            }
            // Runs after storage is updated. There is no same-race check, so even re-selecting the
            // current race clears abilities and restarts the cooldown.
            CommandSelectRace.applyRace(player, selectedRace);
            AbilityManager.clearState(player);
            RaceChangeCooldownManager.startCooldown(player);
            player.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + "Your race has been changed to " + selectedRace + "."));
            ChatComponentText msg = new ChatComponentText(
                    EnumChatFormatting.YELLOW + "[LOTR Races and Places] "
                            + EnumChatFormatting.RESET + player.func_70005_c_() + " is now race " + selectedRace + ".");
            // Sends the announcement to every player in the server's player list, including the
            // one who changed race.
            List<EntityPlayerMP> players = server.func_71203_ab().field_72404_b;
            for (EntityPlayerMP p : players) {
                p.func_145747_a(msg);
            }
            return null;
        }
    }
}

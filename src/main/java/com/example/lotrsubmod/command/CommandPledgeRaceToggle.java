/*
 * Handles /pledgerace, an operator command that turns pledge-based race assignment on or off in
 * PledgeRaceConfig and announces the change to every online player.
 */
package com.example.lotrsubmod.command;

import com.example.lotrsubmod.data.PledgeRaceConfig;

import cpw.mods.fml.common.FMLCommonHandler;

import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class CommandPledgeRaceToggle extends CommandBaseOp {

    @Override
    public String func_71517_b() {
        return "pledgerace";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/pledgerace enabled|disabled";
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length < 1) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Usage: " + func_71518_a(sender)));
            return;
        }
        String arg = args[0].trim().toLowerCase();
        final boolean enable;
        // Only the words enabled and disabled are accepted, in any case; on, off and the like
        // print usage.
        if ("enabled".equals(arg)) {
            enable = true;
        } else if ("disabled".equals(arg)) {
            enable = false;
        } else {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Usage: " + func_71518_a(sender)));
            return;
        }

        // Both the server and its config must be available before the flag is written. If either
        // is missing, an error is reported and the setting stays unchanged.
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "[LOTR Races and Places] Server is not available."));
            return;
        }

        PledgeRaceConfig cfg = PledgeRaceConfig.get(server);
        if (cfg == null) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "[LOTR Races and Places] Could not access pledge config."));
            return;
        }

        // Stored before the announcement so players are told about a state already in effect.
        cfg.setEnabled(enable);

        String statusText = enable ? "ENABLED" : "DISABLED";
        EnumChatFormatting statusColor = enable ? EnumChatFormatting.GREEN : EnumChatFormatting.RED;

        ChatComponentText msg = new ChatComponentText(
                EnumChatFormatting.YELLOW + "[LOTR Races and Places] " + EnumChatFormatting.RESET
                        + "Pledge-based race assignment has been " + statusColor + statusText + EnumChatFormatting.RESET
                        + " by " + sender.func_70005_c_()
                        + "."
        );
        // The announcement goes only to online players and names the sender. There is no separate
        // reply, so a sender who is not an online player receives no confirmation.
        for (EntityPlayerMP p : (List<EntityPlayerMP>) (List<?>) server.func_71203_ab().field_72404_b) {
            p.func_145747_a(msg);
        }
    }
}

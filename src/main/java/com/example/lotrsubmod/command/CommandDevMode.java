/*
 * Handles /devmode, an operator command that switches the server's dev-mode flag in DevModeConfig.
 * It parses an on/off word, stores the new state, confirms to the sender and then tells every
 * online player who changed it.
 */
package com.example.lotrsubmod.command;

import com.example.lotrsubmod.data.DevModeConfig;

import cpw.mods.fml.common.FMLCommonHandler;

import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class CommandDevMode extends CommandBaseOp {

	@Override
	public String func_71517_b() { return "devmode"; }

	@Override
	public String func_71518_a(ICommandSender sender) { return "/devmode enable|disable"; }

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		if (args.length < 1) {
			sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Usage: " + func_71518_a(sender)));
			return;
		}
		String arg = args[0].trim().toLowerCase();
		final boolean enable;
		// Accepts enable, enabled, on or true, and the matching disable words, in any case.
		// Anything else prints usage and changes nothing.
		if ("enable".equals(arg) || "enabled".equals(arg) || "on".equals(arg) || "true".equals(arg)) {
			enable = true;
		} else if ("disable".equals(arg) || "disabled".equals(arg) || "off".equals(arg) || "false".equals(arg)) {
			enable = false;
		} else {
			sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Usage: " + func_71518_a(sender)));
			return;
		}

		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		if (server == null) {
			sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "[LOTR Races and Places] Server not available."));
			return;
		}
		// Config lookup needs the running server, so both null checks stop before any state
		// changes.
		DevModeConfig cfg = DevModeConfig.get(server);
		if (cfg == null) {
			sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "[LOTR Races and Places] Could not access devmode config."));
			return;
		}
		// The flag is set before any message, so the messages report a state already stored.
		cfg.setEnabled(enable);

		String opName = sender.func_70005_c_();
		sender.func_145747_a(new ChatComponentText(EnumChatFormatting.YELLOW + "[LOTR Races] " + EnumChatFormatting.RESET
				+ "Dev mode is now " + (enable ? (EnumChatFormatting.GREEN + "ENABLED") : (EnumChatFormatting.RED + "DISABLED"))
				+ EnumChatFormatting.RESET + (enable ? " (Balrog requirements bypassed in-game)." : ".")));

		ChatComponentText broadcast = new ChatComponentText(
				EnumChatFormatting.YELLOW + "[LOTR Races] " + EnumChatFormatting.RESET
						+ "Dev mode has been " + (enable ? (EnumChatFormatting.GREEN + "ENABLED") : (EnumChatFormatting.RED + "DISABLED"))
						+ EnumChatFormatting.RESET + " by " + opName + ". "
						+ (enable ? "Test bypasses (e.g. Balrog) are active." : "Normal restrictions restored."));
		// The broadcast goes to every online player, so a player who runs the command gets both
		// the confirmation and the broadcast.
		List<EntityPlayerMP> players = server.func_71203_ab().field_72404_b;
		for (EntityPlayerMP p : players) {
			if (p != null) {
				p.func_145747_a(broadcast);
			}
		}
	}
}

/*
 * Handles /getrace, which anyone may run, and reports a player's stored race from
 * PlayerRaceStorage. If the named player is online, it also shows the faction code they are
 * pledged to and the race FactionRaceMapper maps it to, so stored and pledge-derived races can be
 * compared.
 */
package com.example.lotrsubmod.command;

import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.race.FactionRaceMapper;
import com.example.lotrsubmod.util.LotrPledgeHelper;

import cpw.mods.fml.common.FMLCommonHandler;

import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class CommandGetRace extends CommandBase {

	@Override
	public String func_71517_b() {
		return "getrace";
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/getrace <player>";
	}

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		// With no argument, the sender's own name is looked up.
		final String playerName = (args.length > 0) ? args[0].trim() : sender.func_70005_c_();

		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		if (server == null) {
			sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Server not available."));
			return;
		}

		PlayerRaceStorage storage = PlayerRaceStorage.get(server);
		if (storage == null) {
			sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Could not access race data."));
			return;
		}

		String race = storage.getRace(playerName);
		// A player with no stored race, or an empty one, is reported as human.
		if (race == null || race.isEmpty()) {
			race = "human";
		}

		sender.func_145747_a(new ChatComponentText(
				EnumChatFormatting.GREEN + playerName + "'s race is: "
						+ EnumChatFormatting.AQUA + race
		));

		EntityPlayerMP online = null;
		try {
			// The online match ignores case, while the storage lookup above passes the name
			// exactly as typed. Any error during the scan is swallowed and only skips the pledge
			// line.
			for (EntityPlayerMP p : (List<EntityPlayerMP>) (List<?>) server.func_71203_ab().field_72404_b) {
				if (p != null && p.func_70005_c_() != null && p.func_70005_c_().equalsIgnoreCase(playerName)) {
					online = p;
					break;
				}
			}
		} catch (Throwable ignored) {}

		if (online != null) {
			String pledge = LotrPledgeHelper.getPledgedFactionCode(online);
			String mapped = FactionRaceMapper.mapFactionToRace(pledge);

			sender.func_145747_a(new ChatComponentText(
					EnumChatFormatting.GRAY + "Pledge detected: "
							+ EnumChatFormatting.YELLOW + (pledge == null ? "(none)" : pledge)
							+ EnumChatFormatting.GRAY + " | mapped race: "
							+ EnumChatFormatting.AQUA + (mapped == null ? "(none)" : mapped)
			));
		}
	}

	@Override
	public List func_71516_a(ICommandSender sender, String[] args) {
		// Only the first argument completes, against the names of all online players.
		if (args.length == 1) {
			final String[] names = getPlayerNames(sender);
			return func_71530_a(args, names);
		}
		return Collections.emptyList();
	}

	private static String[] getPlayerNames(ICommandSender sender) {
		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		if (server == null) return new String[0];
		// A null name array becomes empty so completion never gets null.
		String[] names = server.func_71213_z();
		return (names != null) ? names : new String[0];
	}

	@Override
	public int func_82362_a() {
		// Level 0 lets any sender run it.
		return 0;
	}
}

/*
 * Handles /mark, which lets a player whose race is orc and whose normalized subrace is orc_tracker
 * learn another online player's block coordinates and dimension, while warning that player. After
 * the role, argument and cooldown checks, it reveals the target. It then starts a cooldown only
 * when the target is in another dimension or farther than 600 blocks. Cooldown end ticks live in
 * AbilityManager.markCooldownEnds, keyed by the tracker's name, and are compared against the
 * tracker's world time.
 */
package com.example.lotrsubmod.command;

import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.race.SubraceRegistry;
import com.example.lotrsubmod.skill.AbilityManager;

import cpw.mods.fml.common.FMLCommonHandler;

import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class CommandMark extends CommandBase {

	/**
	 * 6000 ticks is 5 minutes at 20 ticks per second, matching the cooldown message below.
	 */
	private static final long COOLDOWN_TICKS  = 6000L;
	/**
	 * Squared so it can be compared with the squared distance without a square root; 600 blocks
	 * gives 360000.
	 */
	private static final double CLOSE_RANGE_SQ = 600.0 * 600.0;

	@Override public String func_71517_b() { return "mark"; }
	@Override public String func_71518_a(ICommandSender sender) { return "/mark <player>"; }
	@Override public int func_82362_a() { return 0; }

	@Override
	public boolean func_71519_b(ICommandSender sender) {
		return sender instanceof EntityPlayerMP;
	}

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		if (!(sender instanceof EntityPlayerMP)) {
			sender.func_145747_a(new ChatComponentText("This command is only for players."));
			return;
		}
		EntityPlayerMP tracker = (EntityPlayerMP) sender;
		MinecraftServer server  = FMLCommonHandler.instance().getMinecraftServerInstance();
		if (server == null) return;

		if (!isOrcTracker(tracker, server)) {
			tracker.func_145747_a(new ChatComponentText(
					EnumChatFormatting.RED + "Only Orc Tracker players can use /mark."));
			return;
		}

		if (args.length < 1) {
			tracker.func_145747_a(new ChatComponentText(
					EnumChatFormatting.RED + "Usage: /mark <player>"));
			return;
		}

		String targetName = args[0].trim();

		long nowTick = tracker.field_70170_p.func_82737_E();
		Long cdEnd = AbilityManager.markCooldownEnds.get(tracker.func_70005_c_());
		if (cdEnd != null && nowTick < cdEnd) {
			// Remaining ticks become minutes and seconds: 3725 ticks is 186 seconds, shown as 3
			// min 6 sec.
			long rem = cdEnd - nowTick;
			long sec = rem / 20L;
			long min = sec / 60L;
			sec = sec % 60L;
			tracker.func_145747_a(new ChatComponentText(
					EnumChatFormatting.RED + "Mark is on cooldown: " + min + " min " + sec + " sec remaining."));
			return;
		}

		EntityPlayerMP target = server.func_71203_ab().func_152612_a(targetName);
		if (target == null) {
			tracker.func_145747_a(new ChatComponentText(
					EnumChatFormatting.RED + "Player '" + targetName + "' is not online."));
			return;
		}
		// Refused before anything is revealed or any cooldown set.
		if (target == tracker) {
			tracker.func_145747_a(new ChatComponentText(
					EnumChatFormatting.RED + "You cannot mark yourself."));
			return;
		}

		// Coordinates are floored so negative positions round down to the block the target is in,
		// so -0.5 becomes -1.
		int tx = (int) Math.floor(target.field_70165_t);
		int ty = (int) Math.floor(target.field_70163_u);
		int tz = (int) Math.floor(target.field_70161_v);
		tracker.func_145747_a(new ChatComponentText(
				EnumChatFormatting.DARK_GREEN + "[ORC TRACKER] "
				+ EnumChatFormatting.GREEN + target.func_70005_c_()
				+ " is at " + EnumChatFormatting.YELLOW
				+ "X:" + tx + " Y:" + ty + " Z:" + tz
				+ EnumChatFormatting.GREEN
				+ " (dim " + target.field_71093_bK + ")"));

		target.func_145747_a(new ChatComponentText(
				EnumChatFormatting.DARK_RED + "[WARNING] "
				+ EnumChatFormatting.RED + "An Orc Tracker has marked you. You are being hunted!"));

		boolean sameWorld = tracker.field_71093_bK == target.field_71093_bK;
		// Distance across dimensions is not comparable, so another dimension counts as infinitely
		// far and always starts the cooldown.
		double distSq = sameWorld ? tracker.func_70068_e(target) : Double.MAX_VALUE;
		if (!sameWorld || distSq > CLOSE_RANGE_SQ) {
			AbilityManager.markCooldownEnds.put(tracker.func_70005_c_(), nowTick + COOLDOWN_TICKS);
			tracker.func_145747_a(new ChatComponentText(
					EnumChatFormatting.AQUA + "Mark cooldown started: 5 minutes."));
		} else {
			tracker.func_145747_a(new ChatComponentText(
					EnumChatFormatting.AQUA + "Target is within 600m \u2014 no cooldown applied."));
		}
	}

	@Override
	public List func_71516_a(ICommandSender sender, String[] args) {
		if (args.length == 1) {
			MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
			if (server == null) return Collections.emptyList();
			String[] names = server.func_71213_z();
			return func_71530_a(args, names != null ? names : new String[0]);
		}
		return Collections.emptyList();
	}

	private static boolean isOrcTracker(EntityPlayerMP player, MinecraftServer server) {
		// Any failure reading race or subrace data counts as not a tracker, so the command is
		// refused rather than erroring.
		try {
			PlayerRaceStorage rs = PlayerRaceStorage.get(server);
			if (rs == null) return false;
			String race = rs.getRace(player.func_70005_c_());
			if (!"orc".equalsIgnoreCase(race)) return false;
			PlayerSubraceStorage ss = PlayerSubraceStorage.get(server);
			String sub = ss != null ? ss.getSubrace(player.func_70005_c_()) : null;
			// A missing subrace store gives null, which is still passed to normalize before the
			// comparison.
			sub = SubraceRegistry.normalize(race, sub);
			return "orc_tracker".equalsIgnoreCase(sub);
		} catch (Throwable ignored) {
			return false;
		}
	}
}

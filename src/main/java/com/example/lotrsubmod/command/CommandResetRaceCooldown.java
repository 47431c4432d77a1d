/*
 * Clears both the ability cooldowns and the race-change cooldown of a named online player. It then
 * reports the outcome to the sender and, when anything was cleared, to the target as well. Tab
 * completion offers online player names for the single argument.
 */
package com.example.lotrsubmod.command;

import com.example.lotrsubmod.race.RaceChangeCooldownManager;
import com.example.lotrsubmod.skill.AbilityManager;

import cpw.mods.fml.common.FMLCommonHandler;

import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * /resetracecooldown <player> — clears skill-ability cooldowns and the race-change cooldown.
 */
public class CommandResetRaceCooldown extends CommandBaseOp {

    @Override
    public String func_71517_b() {
        return "resetracecooldown";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/resetracecooldown <player>";
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // A missing player argument prints the usage in red instead of throwing.
        if (args.length < 1) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Usage: " + func_71518_a(sender)));
            return;
        }
        String playerName = args[0].trim();
        EntityPlayerMP player;
        // An unresolved name is caught and its message shown to the sender in red, so the command
        // ends without the exception propagating.
        try {
            player = func_82359_c(sender, playerName);
        } catch (CommandException e) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + e.getMessage()));
            return;
        }
        // Both resets run as separate statements, so the race-change cooldown is cleared even when
        // the ability reset already reported true. Joining them with || in one expression would
        // skip the second call.
        boolean resetAbility = AbilityManager.resetCooldown(player);
        boolean resetRaceChange = RaceChangeCooldownManager.resetCooldown(player);
        // Only when both resets report false does the sender get the no-active-cooldowns note. In
        // that case the target gets no message.
        if (!resetAbility && !resetRaceChange) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.YELLOW + playerName
                    + " does not have any active cooldowns."));
            return;
        }
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN
                + "Reset cooldowns for " + playerName + "."));
        player.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN
                + "Your cooldowns have been reset by an operator."));
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        if (args.length == 1) {
            String[] names = getPlayerNames(sender);
            return func_71530_a(args, names);
        }
        return Collections.emptyList();
    }

    /**
     * Returns an empty array rather than null when there is no server or no name list, so tab
     * completion always has an array to match against.
     */
    private static String[] getPlayerNames(ICommandSender sender) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return new String[0];
        String[] names = server.func_71213_z();
        return names != null ? names : new String[0];
    }
}

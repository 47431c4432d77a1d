package com.example.lotrsubmod.command;

import com.example.lotrsubmod.LOTRLegacySubmod;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * /lotrsubmodversion — confirms the mod jar is loaded (and commands are registered at server start).
 */
public class CommandVersion extends CommandBase {

    @Override
    public String func_71517_b() {
        return "lotrsubmodversion";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/lotrsubmodversion";
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Any reply at all shows the commands were registered at server start.
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + "[LOTR Races and Places] "
                + EnumChatFormatting.RESET + "Version " + LOTRLegacySubmod.VERSION));
    }
}

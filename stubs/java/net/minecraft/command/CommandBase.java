/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public abstract class CommandBase implements ICommand {
    /** Level 4 unless a command says otherwise. */
    public int func_82362_a() {
        return 4;
    }

    public boolean func_71519_b(ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    public List func_71516_a(ICommandSender sender, String[] args) {
        return null;
    }

    /** The options that start with the last argument, ignoring case. */
    public static List func_71530_a(String[] args, String... options) {
        String last = args[args.length - 1];
        List<String> out = new ArrayList<String>();
        for (String option : options) {
            if (option.regionMatches(true, 0, last, 0, last.length())) out.add(option);
        }
        return out;
    }

    public static EntityPlayerMP func_82359_c(ICommandSender sender, String name) {
        EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(name);
        if (player == null) throw new PlayerNotFoundException();
        return player;
    }
}

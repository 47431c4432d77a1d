/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/** Runs typed commands: finds the command, checks the sender may use it, and reports failures in red. */
public class ServerCommandManager {
    private final Map<String, ICommand> commands = new LinkedHashMap<String, ICommand>();

    public void registerCommand(ICommand command) {
        // Only the name is registered here; the game's manager also registers each alias the
        // command gives.
        commands.put(command.func_71517_b(), command);
    }

    public Map<String, ICommand> getCommands() {
        return commands;
    }

    public void executeCommand(ICommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split(" +");
        ICommand command = commands.get(words[0].toLowerCase());
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Unknown command. Try /help for a list of commands"));
        } else if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "You do not have permission to use this command."));
        } else {
            // Only CommandException is caught here, so other exceptions escape; the game's manager
            // also catches those and reports a generic error.
            try {
                command.func_71515_b(sender, args);
            } catch (CommandException e) {
                sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + e.getMessage()));
            }
        }
    }

    /** Completions of a partly typed line: command names, or what the command offers for its arguments. */
    @SuppressWarnings("unchecked")
    public List<String> getPossibleCommands(ICommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        List<String> out = new ArrayList<String>();
        if (words.length == 1) {
            for (ICommand c : commands.values()) {
                if (c.func_71517_b().startsWith(words[0]) && c.func_71519_b(sender)) out.add(c.func_71517_b());
            }
            return out;
        }
        ICommand command = commands.get(words[0]);
        if (command != null && command.func_71519_b(sender)) {
            List<String> options = command.func_71516_a(sender, Arrays.copyOfRange(words, 1, words.length));
            if (options != null) out.addAll(options);
        }
        return out;
    }
}

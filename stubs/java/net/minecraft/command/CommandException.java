/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.command;

public class CommandException extends RuntimeException {
    public CommandException(String message) {
        super(message);
    }
}

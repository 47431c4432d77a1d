/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

public interface ICommandSender {
    String func_70005_c_();

    void func_145747_a(IChatComponent message);

    /** Whether the sender's permission level reaches the given one. */
    boolean func_70003_b(int permissionLevel, String commandName);
}

/*
 * Lets a pledged player drop back to human. It records a lock keyed by the player's name holding
 * their current pledge code, stores human as the race, reapplies perks and the subrace through
 * CommandSelectRace.applyRace, and clears ability state.
 */
package com.example.lotrsubmod.command;

import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.RevertRaceLockStorage;
import com.example.lotrsubmod.skill.AbilityManager;
import com.example.lotrsubmod.util.LotrPledgeHelper;

import cpw.mods.fml.common.FMLCommonHandler;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * /revertrace — When pledged to a faction, permanently revert to Human until they change pledge
 * or an operator changes their race. Regular players only.
 */
public class CommandRevertRace extends CommandBase {

    @Override
    public String func_71517_b() {
        return "revertrace";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/revertrace";
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return sender instanceof EntityPlayerMP;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Non-player senders and a missing server end the command without any message.
        if (!(sender instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) sender;
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;

        String pledge = LotrPledgeHelper.getPledgedFactionCode(player);
        if (pledge == null || pledge.isEmpty()) {
            player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "You must be pledged to a faction to use this."));
            return;
        }

        PlayerRaceStorage storage = PlayerRaceStorage.get(server);
        // Nothing is locked or changed when race storage is missing, because the lock is written
        // only after this check.
        if (storage == null) return;

        RevertRaceLockStorage lockSt = RevertRaceLockStorage.get(server);
        // The lock is written before the race, so it holds the pledge in force at revert time.
        // When lock storage is missing, the revert still happens without a lock.
        if (lockSt != null) lockSt.setLock(player.func_70005_c_(), pledge);

        // The race is persisted first, then perks and subrace are applied, then ability state is
        // cleared, so no ability state from the old race carries over.
        storage.setRace(player.func_70005_c_(), "human");
        CommandSelectRace.applyRace(player, "human");
        AbilityManager.clearState(player);

        player.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN
                + "You reverted to human. Your race will stay human until you change pledge or an operator changes your race."));
    }
}

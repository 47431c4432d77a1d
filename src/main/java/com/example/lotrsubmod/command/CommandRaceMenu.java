/*
 * Handles the /racemenu player command by reading the player's stored race and subrace, building
 * the list of races they may pick, reading their race-change cooldown, and sending all of it in
 * one packet that opens the menu on the client. The static isGuiRaceChangeAllowed checks a single
 * race id with the same rules that build the offered list: human, the pledged race, the balrog
 * unlock and nazgul eligibility.
 */
package com.example.lotrsubmod.command;

import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.network.NetworkHandler;
import com.example.lotrsubmod.network.S2COpenRaceMenuPacket;
import com.example.lotrsubmod.race.BalrogRaceHandler;
import com.example.lotrsubmod.race.FactionRaceMapper;
import com.example.lotrsubmod.race.NazgulRaceHandler;
import com.example.lotrsubmod.race.RaceChangeCooldownManager;
import com.example.lotrsubmod.race.SubraceRegistry;
import com.example.lotrsubmod.util.LotrPledgeHelper;

import cpw.mods.fml.common.FMLCommonHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/**
 * /racemenu — sends the open-race-menu packet to the player.
 */
public class CommandRaceMenu extends CommandBase {

    /**
     * Fixed order of races the menu cycles through. It is copied into a new list for each packet,
     * so the shared constant itself is never handed out.
     */
    private static final List<String> RACE_CYCLE_ORDER = Collections.unmodifiableList(Arrays.asList(
            "human", "elf", "dwarf", "orc", "uruk-hai", "balrog", "istari", "nazgul"));

    @Override
    public String func_71517_b() {
        return "racemenu";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/racemenu";
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        // Only server-side player entities pass this check, so the console and command blocks
        // cannot use the command.
        return sender instanceof EntityPlayerMP;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // The player check is repeated inside execute so that the cast below cannot fail, even if
        // this method is reached without the check above.
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new ChatComponentText("This command is only for players."));
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) sender;
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;

        PlayerRaceStorage storage = PlayerRaceStorage.get(server);
        // A missing storage or an empty stored race both fall back to human, so the packet never
        // carries a null current race.
        String currentRace = storage != null ? storage.getRace(player.func_70005_c_()) : "human";
        if (currentRace == null || currentRace.isEmpty()) currentRace = "human";

        // Human is always offered, and later entries are added only if they are absent. A pledge
        // that maps to human, balrog or nazgul therefore adds no duplicate. Example: a pledge
        // mapping to elf plus an unlocked balrog gives [human, elf, balrog].
        List<String> available = new ArrayList<>();
        available.add("human");
        String pledge = LotrPledgeHelper.getPledgedFactionCode(player);
        String pledgedRace = null;
        if (pledge != null && !pledge.isEmpty()) {
            pledgedRace = FactionRaceMapper.mapFactionToRace(pledge);
            if (pledgedRace != null && !available.contains(pledgedRace)) available.add(pledgedRace);
        }
        if (BalrogRaceHandler.isBalrogUnlockedForPlayer(player, server) && !available.contains("balrog")) {
            available.add("balrog");
        }
        if (NazgulRaceHandler.isEligibleForNazgul(player) && !available.contains("nazgul")) {
            available.add("nazgul");
        }

        // The remaining cooldown is in ticks and goes into the packet unchanged.
        long cooldown = RaceChangeCooldownManager.getCooldownRemainingTicks(player);
        List<String> cycle = new ArrayList<>(RACE_CYCLE_ORDER);
        PlayerSubraceStorage subStorage = PlayerSubraceStorage.get(server);
        String storedSubrace = subStorage != null ? subStorage.getSubrace(player.func_70005_c_()) : null;
        // The stored subrace, or null when there is no subrace storage, is normalized against the
        // current race before it is sent. This is the same normalization applyRace uses when it
        // rewrites the stored value.
        String currentSubrace = SubraceRegistry.normalize(currentRace, storedSubrace);

        NetworkHandler.CHANNEL.sendTo(new S2COpenRaceMenuPacket(currentRace, currentSubrace, available, cycle, cooldown), player);
    }

    /**
     * True if the race id is allowed from the default race GUI (not Istari / Ranger).
     */
    public static boolean isGuiRaceChangeAllowed(EntityPlayerMP player, MinecraftServer server, String raceId) {
        // A null player, server or id, or an empty id, is refused outright.
        if (player == null || server == null || raceId == null || raceId.isEmpty()) return false;
        // The id is trimmed and lowercased, so " Elf " is checked as elf. Checks then run in
        // order: istari and ranger are always refused, human is always allowed, and balrog and
        // nazgul depend only on their own unlock checks, ignoring the pledge.
        String r = raceId.trim().toLowerCase();
        if ("istari".equals(r) || "ranger".equals(r)) return false;
        if ("human".equals(r)) return true;
        String pledge = LotrPledgeHelper.getPledgedFactionCode(player);
        if ("balrog".equals(r)) {
            return BalrogRaceHandler.isBalrogUnlockedForPlayer(player, server);
        }
        if ("nazgul".equals(r)) {
            return NazgulRaceHandler.isEligibleForNazgul(player);
        }
        // Without a pledge this always returns false, because human was already accepted above.
        if (pledge == null || pledge.isEmpty()) {
            return "human".equals(r);
        }
        // Any other race must equal the race the pledge maps to. Example: a pledge mapping to elf
        // allows "elf" but refuses "orc", and a pledge that maps to null refuses every remaining
        // race.
        String pr = FactionRaceMapper.mapFactionToRace(pledge);
        return pr != null && r.equalsIgnoreCase(pr);
    }
}

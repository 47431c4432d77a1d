/*
 * Sets a named player's race by command. The race id is first checked against a fixed list and the
 * target is resolved; then the balrog unlock and the pledge restriction are enforced before
 * anything changes. On success the race is persisted and applyRace applies perks and normalizes
 * the stored subrace. Ability state is then cleared, and the change is announced to the sender,
 * the target and every online player, with an extra balrog broadcast when the target was not
 * already a balrog. The public applyRace is also called by CommandRevertRace.
 */
package com.example.lotrsubmod.command;

import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.race.BalrogRaceHandler;
import com.example.lotrsubmod.race.FactionRaceMapper;
import com.example.lotrsubmod.race.RacePerks;
import com.example.lotrsubmod.race.SubraceRegistry;
import com.example.lotrsubmod.skill.AbilityManager;
import com.example.lotrsubmod.util.LotrPledgeHelper;

import cpw.mods.fml.common.FMLCommonHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * /selectrace <race> <player> — OP: set any player's race. A pledged player may only be set to human,
 * their pledged race, or istari; balrog requires the target to meet the unlock requirements.
 */
public class CommandSelectRace extends CommandBaseOp {

    /**
     * Races accepted by name. Balrog is appended per call in getAllowedRacesForSender, giving nine
     * choices for both validation and tab completion.
     */
    private static final List<String> BASE_RACES = Arrays.asList(
            "human", "ranger", "elf", "dwarf", "orc", "uruk-hai", "istari", "nazgul"
    );

    @Override
    public String func_71517_b() {
        return "selectrace";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/selectrace <race> <player>";
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length < 1) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Usage: /selectrace <race> [player]"));
            return;
        }
        // The race is trimmed and lowercased so that comparisons and the stored value use one
        // form. With no second argument, the sender's own name is the target.
        String race = args[0].trim().toLowerCase();
        String playerName = args.length > 1 ? args[1].trim() : sender.func_70005_c_();
        // The race is validated before the player is resolved, so an unknown race is reported even
        // when the player name is also wrong.
        if (!getAllowedRacesForSender(sender).contains(race)) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED
                    + "Unknown race: " + args[0] + ". Use tab completion or check allowed races."));
            return;
        }
        EntityPlayerMP player;
        try {
            player = func_82359_c(sender, playerName);
        } catch (CommandException e) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + e.getMessage()));
            return;
        }
        // Use the resolved player's actual name (selectors or differently cased input).
        playerName = player.func_70005_c_();

        // Balrog is refused unless the target passes the unlock check, and a missing server
        // refuses it as well.
        if ("balrog".equalsIgnoreCase(race)) {
            MinecraftServer srv = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (srv == null || !BalrogRaceHandler.isBalrogUnlockedForPlayer(player, srv)) {
                sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED
                        + "Balrog: target must meet unlock requirements, or enable dev mode on the world to bypass them."));
                return;
            }
        }

        String pledgeCode = LotrPledgeHelper.getPledgedFactionCode(player);
        // A pledge restricts the race only when it maps to a race; then human, istari and the
        // mapped race pass and everything else is refused. Example: with a pledge mapping to elf,
        // "orc", "balrog" and "nazgul" are refused, while "elf", "human" or "istari" succeed.
        if (pledgeCode != null && !pledgeCode.isEmpty()) {
            String pledgedRace = FactionRaceMapper.mapFactionToRace(pledgeCode);
            boolean isIstariGrant = "istari".equalsIgnoreCase(race);
            if (pledgedRace != null && !isIstariGrant && !race.equalsIgnoreCase("human")
                    && !race.equalsIgnoreCase(pledgedRace)) {
                sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED
                        + "Player is pledged to " + pledgeCode + ". You may only set their race to 'human' or '"
                        + pledgedRace + "'."));
                return;
            }
        }

        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        // The previous race is read before it is overwritten, so the balrog announcement below
        // fires only on a change into balrog. Without a server or storage, the race is still
        // applied to the player but not persisted.
        String previousRace = null;
        if (server != null) {
            PlayerRaceStorage storage = PlayerRaceStorage.get(server);
            if (storage != null) {
                previousRace = storage.getRace(playerName);
                storage.setRace(playerName, race);
            }
        }

        applyRace(player, race);
        AbilityManager.clearState(player);
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN
                + "Set " + playerName + "'s race to " + race + ". It will persist when they leave and rejoin."));
        player.func_145747_a(new ChatComponentText(EnumChatFormatting.GRAY
                + "Your race was set to " + race + " by an operator."));
        // A null previous race counts as not balrog, so a first balrog assignment also triggers
        // the broadcast.
        if (server != null && "balrog".equalsIgnoreCase(race)
                && (previousRace == null || !"balrog".equalsIgnoreCase(previousRace))) {
            BalrogRaceHandler.broadcastBalrogAwakens(server);
        }
        if (server != null) {
            ChatComponentText broadcast = new ChatComponentText(EnumChatFormatting.YELLOW + "[LOTR Races and Places] "
                    + EnumChatFormatting.RESET + playerName + " is now race " + race + " (set by command).");
            // Every online player, including the sender and the target, receives the same
            // announcement component.
            List<EntityPlayerMP> players = server.func_71203_ab().field_72404_b;
            for (EntityPlayerMP other : players) {
                other.func_145747_a(broadcast);
            }
        }
    }

    /**
     * Perks are applied before the subrace store is synced for the new race, matching the order
     * syncSubraceStorage documents.
     */
    public static void applyRace(EntityPlayerMP player, String race) {
        RacePerks.apply(player, race);
        syncSubraceStorage(player, race);
    }

    /**
     * Stores the subrace normalized for the given race after {@link RacePerks#apply}.
     */
    private static void syncSubraceStorage(EntityPlayerMP player, String race) {
        if (player == null || race == null) {
            return;
        }
        // Any failure during the sync is swallowed, so it cannot interrupt a race change whose
        // perks were already applied.
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) {
                return;
            }
            PlayerSubraceStorage sub = PlayerSubraceStorage.get(server);
            if (sub == null) {
                return;
            }
            String pname = player.func_70005_c_();
            // normalize maps the stored subrace onto one that fits this race. Storage is written
            // only when nothing was stored or when the canonical value differs ignoring case and
            // surrounding whitespace, so an already matching value causes no write.
            String canonical = SubraceRegistry.normalize(race, sub.getSubrace(pname));
            String raw = sub.getSubrace(pname);
            if (raw == null || !canonical.equalsIgnoreCase(raw.trim())) {
                sub.setSubrace(pname, canonical);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        // The first argument completes to the allowed race list and the second to online player
        // names. Further arguments get no suggestions.
        if (args.length == 1) {
            List<String> races = new ArrayList<>(getAllowedRacesForSender(sender));
            return func_71530_a(args, races.toArray(new String[races.size()]));
        }
        if (args.length == 2) {
            String[] names = getPlayerNames(sender);
            return func_71530_a(args, names);
        }
        return Collections.emptyList();
    }

    private static String[] getPlayerNames(ICommandSender sender) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return new String[0];
        String[] names = server.func_71213_z();
        return names != null ? names : new String[0];
    }

    private static List<String> getAllowedRacesForSender(ICommandSender sender) {
        // Builds a fresh mutable copy on each call, and the contains check keeps balrog from being
        // added twice. The sender is not consulted, so every sender sees the same nine races.
        List<String> races = new ArrayList<>(BASE_RACES);
        if (!races.contains("balrog")) {
            races.add("balrog");
        }
        return races;
    }
}

/*
 * Checks the rules the race commands rest on, through the shared host harness on a fresh world for
 * each test. It covers how faction names map to races, how sub-race ids are normalised, which
 * races an operator or the race menu may give a pledged player, and the world-time race-change
 * cooldown. It also checks the refusals sent for wrong senders and arguments. Each test drives
 * players with run() lines, then checks static helper results, console output or the storage
 * files.
 */
package com.example.lotrsubmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.lotrsubmod.command.CommandRaceMenu;
import com.example.lotrsubmod.race.FactionRaceMapper;
import com.example.lotrsubmod.race.RaceChangeCooldownManager;
import com.example.lotrsubmod.race.SubraceRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Test;

/** The rules the commands rest on: pledge to race, sub-race ids, who may get which race, cooldowns, refusals. */
public class CommandRulesTest extends HostTestBase {

    @Test
    public void factionsMapToRaces() {
        // The inputs vary in case, separators and padding on purpose. For example, " Durin's Folk"
        // must still give dwarf. "RED_DWARVES" must give human and "NORTH_ELF_ORCS" elf, so the
        // mapping is not just the first race word found. An all-blank "   " gives human.
        String[][] cases = {
                {"GALADHRIM", "elf"}, {"wood-elf", "elf"}, {" Durin's Folk", "dwarf"}, {"BLUE_MOUNTAINS", "dwarf"},
                {"Half-Troll", "uruk-hai"}, {"ISENGARD", "uruk-hai"}, {"dol guldur", "orc"}, {"UTUMNO", "orc"},
                {"RANGER_NORTH", "human"}, {"DUNLAND", "human"}, {"MORDOR_URUK", "uruk-hai"}, {"NORTH_ELF_ORCS", "elf"},
                {"RED_DWARVES", "human"}, {"IRON_DWARF", "dwarf"}, {"SOME_ORC_TRIBE", "orc"}, {"   ", "human"}};
        // The faction string is the assertion message, so a failure names the case that broke.
        for (String[] c : cases) assertEquals(c[0], c[1], FactionRaceMapper.mapFactionToRace(c[0]));
        // These must give null, meaning no race at all, unlike the blank "   " case above, which
        // gives human.
        for (String none : new String[] {null, "", "HOSTILE", "unaligned", "Dark Huorn"}) {
            assertNull(none, FactionRaceMapper.mapFactionToRace(none));
        }
    }

    @Test
    public void subracesNormaliseToTheRacesList() {
        // The sub-race is trimmed and lowercased, and known aliases are renamed. Here "
        // Hidden_Archers " for elf becomes elven_shot, and a misspelt "heady_folk" for dwarf
        // becomes hardy_folk.
        assertEquals("elven_shot", SubraceRegistry.normalize("elf", " Hidden_Archers "));
        assertEquals("hardy_folk", SubraceRegistry.normalize("dwarf", "heady_folk"));
        assertEquals("ranger_scout", SubraceRegistry.normalize("ranger", "ranger_default"));
        assertEquals("orc_tracker", SubraceRegistry.normalize("ORC", "ORC_TRACKER"));
        // A sub-race that is not in the race's own list falls back to that race's default. So
        // "goblin" under uruk-hai gives uruk_hai_default, and below, "hidden_archers" under human
        // gives human_default.
        assertEquals("uruk_hai_default", SubraceRegistry.normalize("uruk-hai", "goblin"));
        assertEquals("nazgul_dread", SubraceRegistry.normalize("nazgul", null));
        // A null race is treated as human, so even a valid ranger sub-race is replaced by
        // human_default. A null or empty sub-race gives the race's default, which for nazgul is
        // nazgul_dread.
        assertEquals("human_default", SubraceRegistry.normalize(null, "ranger_scout"));
        assertEquals("hobbit_default", SubraceRegistry.normalize("hobbit", ""));
        assertEquals("human_default", SubraceRegistry.normalize("human", "hidden_archers"));
    }

    @Test
    public void selectRaceKeepsPledgedPlayersToHumanIstariOrThePledgesRace() throws Exception {
        // Sue is pledged to MORDOR, which maps to orc. Sid is pledged to HOSTILE, which maps to no
        // race, so only Sue is restricted.
        run("join Sam", "join Sue", "join Sid", "op Sam", "pledge Sue MORDOR", "pledge Sid HOSTILE");
        assertEquals("[Sam] Player is pledged to MORDOR. You may only set their race to 'human' or 'orc'.",
                run("Sam /selectrace elf Sue").trim());
        // Orc, istari and human are all accepted for Sue and stored as "sue=<race>" in the races
        // file.
        for (String race : new String[] {"orc", "istari", "human"}) {
            run("Sam /selectrace " + race + " Sue");
            assertTrue(stored("races").contains("sue=" + race));
        }
        // Sid's unmapped pledge and Sam's lack of any pledge both leave every race open.
        run("Sam /selectrace elf Sid", "Sam /selectrace dwarf Sam");
        assertTrue(stored("races").contains("sid=elf"));
        assertTrue(stored("races").contains("sam=dwarf"));
        run("pledge Sid GONDOR");
        // GONDOR maps to human, so the message names human twice, once as the fixed choice and
        // once as the pledge's race.
        assertEquals("[Sam] Player is pledged to GONDOR. You may only set their race to 'human' or 'human'.",
                run("Sam /selectrace dwarf Sid").trim());
    }

    @Test
    public void guiRaceChangeAllowsHumanThePledgesRaceAndUnlockedSpecialRaces() throws Exception {
        run("join Gia", "join Gwen", "op Gia", "pledge Gia MORDOR", "align Gia MORDOR 3000");
        EntityPlayerMP gia = player("Gia");
        EntityPlayerMP gwen = player("Gwen");
        // Gia is pledged to MORDOR with 3000 alignment. "Orc " passes with a capital letter and a
        // trailing space, while "" and null fail. Elf, istari and ranger are refused in the menu
        // even though an operator may set istari. Gwen is unpledged and gets only human.
        assertEquals("[human, orc, Orc ]", allowed(gia, "human", "orc", "Orc ", "elf", "istari", "ranger", "balrog", "nazgul", "", null));
        assertEquals("[human]", allowed(gwen, "human", "elf", "orc", "balrog", "nazgul"));
        assertFalse(CommandRaceMenu.isGuiRaceChangeAllowed(null, host.server, "human"));
        assertFalse(CommandRaceMenu.isGuiRaceChangeAllowed(gia, null, "human"));

        // Full Morgul armour plus dev mode unlocks balrog and nazgul for Gia. Gwen, unpledged and
        // without the armour, gains balrog but not nazgul.
        run("wear Gia helmetMorgul bodyMorgul legsMorgul bootsMorgul", "Gia /devmode enable");
        assertEquals("[human, orc, balrog, nazgul]", allowed(gia, "human", "orc", "elf", "istari", "balrog", "nazgul"));
        assertEquals("[human, balrog]", allowed(gwen, "human", "elf", "balrog", "nazgul"));
    }

    /**
     * Returns the races the menu check accepts, in the order given, as List.toString(), so
     * expectations read like "[human, orc]".
     */
    private String allowed(EntityPlayerMP p, String... races) {
        List<String> out = new ArrayList<String>();
        for (String r : races) {
            if (CommandRaceMenu.isGuiRaceChangeAllowed(p, host.server, r)) out.add(r);
        }
        return out.toString();
    }

    @Test
    public void raceChangeCooldownCountsDownFourteenMinutesOfWorldTime() throws Exception {
        run("join Cy", "join Cal");
        EntityPlayerMP cy = player("Cy");
        assertEquals(0L, RaceChangeCooldownManager.getCooldownRemainingTicks(cy));
        run("tick 1000");
        // The cooldown is started after 1000 ticks have already passed, which shows it counts from
        // startCooldown and not from world start.
        RaceChangeCooldownManager.startCooldown(cy);
        run("tick 4000");
        // The full cooldown is 14 minutes × 60 s × 20 ticks = 16800 ticks. After 4000 ticks, 16800
        // − 4000 = 12800 remain.
        assertEquals(12800L, RaceChangeCooldownManager.getCooldownRemainingTicks(cy));
        assertEquals(0L, RaceChangeCooldownManager.getCooldownRemainingTicks(player("Cal")));
        run("tick 12799");
        // 12800 − 12799 = 1 tick left. The single tick below brings it to 0.
        assertEquals(1L, RaceChangeCooldownManager.getCooldownRemainingTicks(cy));
        run("tick");
        assertEquals(0L, RaceChangeCooldownManager.getCooldownRemainingTicks(cy));
        // Once the cooldown has run out there is nothing to reset, so resetCooldown reports false.
        assertFalse(RaceChangeCooldownManager.resetCooldown(cy));

        RaceChangeCooldownManager.startCooldown(cy);
        host.restart();
        run("join Cy");
        // A cooldown started just before the restart is expected to read 0 for the rejoined
        // player.
        assertEquals(0L, RaceChangeCooldownManager.getCooldownRemainingTicks(player("Cy")));
        assertFalse(RaceChangeCooldownManager.resetCooldown(player("Cy")));
    }

    @Test
    public void commandsRefuseWrongSendersAndArguments() throws Exception {
        run("join Ola", "join Ove", "op Ola");
        // Ove is not an operator, so all four operator commands are refused with the same line.
        assertEquals("[Ove] You do not have permission to use this command.\n"
                + "[Ove] You do not have permission to use this command.\n"
                + "[Ove] You do not have permission to use this command.\n"
                + "[Ove] You do not have permission to use this command.",
                run("Ove /selectrace elf", "Ove /resetracecooldown Ola", "Ove /pledgerace disabled", "Ove /devmode enable").trim());
        // The console is refused the commands that act on the sender as a player, shown with the
        // [Server] prefix.
        assertEquals("[Server] You do not have permission to use this command.\n"
                + "[Server] You do not have permission to use this command.\n"
                + "[Server] You do not have permission to use this command.",
                run("/racemenu", "/revertrace", "/mark Ola").trim());
        // "/pledgerace on" gets the usage line, even though /devmode accepts "on" elsewhere.
        assertEquals("[Ola] Usage: /selectrace <race> [player]\n[Ola] Usage: /resetracecooldown <player>\n"
                + "[Ola] Usage: /pledgerace enabled|disabled\n[Ola] Usage: /pledgerace enabled|disabled\n"
                + "[Ola] Usage: /devmode enable|disable\n[Ola] Usage: /devmode enable|disable",
                run("Ola /selectrace", "Ola /resetracecooldown", "Ola /pledgerace", "Ola /pledgerace on",
                        "Ola /devmode", "Ola /devmode maybe").trim());
        // The unknown-race message echoes the name as typed. An unknown race is reported before a
        // missing player, so "hobbit Nobody" never reaches the player lookup.
        assertEquals("[Ola] Unknown race: Hobbit. Use tab completion or check allowed races.\n"
                + "[Ola] Unknown race: hobbit. Use tab completion or check allowed races.\n"
                + "[Ola] That player cannot be found\n[Ola] That player cannot be found\n"
                + "[Ola] Balrog: target must meet unlock requirements, or enable dev mode on the world to bypass them.\n"
                + "[Ove] You must be pledged to a faction to use this.",
                run("Ola /selectrace Hobbit", "Ola /selectrace hobbit Nobody", "Ola /selectrace elf Nobody",
                        "Ola /resetracecooldown Nobody", "Ola /selectrace balrog Ove", "Ove /revertrace").trim());
        // stored() gives "" for a missing file, so an empty result means no refused command
        // created any of the four files.
        assertEquals("", stored("races") + stored("pledge") + stored("devmode") + stored("revertlock"));
    }
}

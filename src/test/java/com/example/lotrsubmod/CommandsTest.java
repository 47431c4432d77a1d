/*
 * Runs each command end to end through the host console: typed commands, tab completion, chat
 * replies and broadcasts, max health after a race change, the client race menu, and the properties
 * files in the world folder. Tests check both what players see and what storage holds, and some
 * restart the host to show stored values are read back. The race menu opens on the client only
 * after a tick, so menu tests run "tick" before reading the screen or clicking. The field helper
 * reads the menu's private lists by reflection.
 */
package com.example.lotrsubmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.lotrsubmod.client.gui.GuiRaceMenu;
import com.example.lotrsubmod.network.OpenRaceMenuBridge;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Jobs 2 to 10 and 22: the nine commands typed by players and the console, and the world storage. */
public class CommandsTest extends HostTestBase {

    /**
     * getDeclaredField searches only the object's exact class. A field declared on a superclass
     * would throw NoSuchFieldException here.
     */
    private Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * The drawn lines are joined with newlines, so a check can span two lines, such as "Race:
     * Orc\nSub-race: None".
     */
    private String screen() {
        return String.join("\n", host.drawScreen());
    }

    /** The client's player, pledged and aligned, picks a sub-race in the race menu. */
    private void pickSubrace(String name, int clicks) throws Exception {
        // The tick is needed because the menu is only shown on the next tick after the command, as
        // the race menu test below shows.
        run(name + " /racemenu", "tick");
        for (int i = 0; i < clicks; i++) run("click Change sub-race");
        run("click Confirm");
    }

    @Test
    public void selectRaceStoresAppliesAndAnnounces() throws Exception {
        run("join Ann", "join Ben", "op Ann");
        // "e" completes to elf alone. The second argument completes to online player names.
        assertEquals("completions: [elf]\ncompletions: [Ben]",
                run("tab Ann /selectrace e", "tab Ann /selectrace elf B").trim());
        run("Ann /selectrace Elf Ben");
        // The capitalised "Elf" is accepted, and Ben's max health becomes 26 straight away.
        assertEquals(26.0F, player("Ben").func_110138_aP(), 0.0F);
        assertTrue(stored("races").contains("ben=elf"));
        assertTrue(stored("subraces").contains("ben=elf_default"));
        // Ben gets the private notice before the server-wide broadcast. Ann gets the confirmation
        // first and the same broadcast last.
        assertEquals(Arrays.asList("Your race was set to elf by an operator.",
                "[LOTR Races and Places] Ben is now race elf (set by command)."), chat("Ben"));
        assertEquals("Set Ben's race to elf. It will persist when they leave and rejoin.", chat("Ann").get(0));
        assertEquals("[LOTR Races and Places] Ben is now race elf (set by command).", lastChat("Ann"));

        run("Ann /devmode enable", "Ann /selectrace balrog Ben");
        // The Balrog awakening line comes second to last in Ann's chat, just before the usual race
        // broadcast.
        assertTrue(chat("Ann").get(chat("Ann").size() - 2).startsWith("[LOTR Races] A Balrog has awakened"));
        assertTrue(stored("races").contains("ben=balrog"));
    }

    @Test
    public void getRaceTellsStoredRaceAndPledge() throws Exception {
        // Gus leaves before the query, so his dwarf race is read from storage. A name never seen
        // gives human. With no argument the sender is used, and a pledged sender also gets the
        // pledge line with its mapped race.
        run("join Gil", "join Gus", "op Gil", "Gil /selectrace dwarf Gus", "leave Gus", "pledge Gil MORDOR");
        assertEquals("[Gil] Gus's race is: dwarf\n[Gil] Nobody's race is: human\n"
                + "[Gil] Gil's race is: human\n[Gil] Pledge detected: MORDOR | mapped race: orc",
                run("Gil /getrace Gus", "Gil /getrace Nobody", "Gil /getrace").trim());
    }

    @Test
    public void versionIsTold() throws Exception {
        assertEquals("[Server] [LOTR Races and Places] Version 3.2.14", run("/lotrsubmodversion").trim());
    }

    @Test
    public void resetRaceCooldownClearsAbilityAndRaceChangeCooldowns() throws Exception {
        run("join Rae", "join Rob", "op Rob", "Rob /selectrace istari Rae", "key", "key");
        // The first key press starts the 4-minute ability cooldown. With no ticks between them,
        // the second press reports the full 4 min 0 sec.
        assertEquals("Ability on cooldown. 4 min 0 sec remaining.", lastChat("Rae"));
        run("Rob /resetracecooldown Rae");
        assertEquals("Reset cooldowns for Rae.", lastChat("Rob"));
        assertEquals("Your cooldowns have been reset by an operator.", lastChat("Rae"));
        run("key");
        assertEquals("Cooldown started: 4 minutes.", lastChat("Rae"));

        // Rae is set to human, then three Change race clicks move through the cycle order human,
        // elf, dwarf, orc to land on orc, which MORDOR allows. Confirming starts the race-change
        // cooldown shown next.
        run("tick 60", "pledge Rae MORDOR", "tick 10", "Rob /selectrace human Rae", "Rae /racemenu", "tick",
                "click Change race", "click Change race", "click Change race", "click Confirm", "Rae /racemenu", "tick");
        assertTrue(screen().contains("Race change cooldown: 14m 0s"));
        run("close", "Rob /resetracecooldown Rae", "Rae /racemenu", "tick");
        // The same reset also clears the race-change cooldown, so the menu no longer shows it.
        assertFalse(screen().contains("Race change cooldown"));
        // With both cooldowns cleared, the console's reset reports that nothing is active.
        assertEquals("[Server] Rae does not have any active cooldowns.", run("close", "/resetracecooldown Rae").trim());
    }

    @Test
    public void pledgeRaceToggleIsStoredAndStopsPledgeRaces() throws Exception {
        run("join Pia", "join Pat", "op Pia", "tick 60", "Pia /pledgerace disabled");
        // The toggle is broadcast, so Pat, who is not an operator, sees it.
        assertEquals("[LOTR Races and Places] Pledge-based race assignment has been DISABLED by Pia.", lastChat("Pat"));
        assertTrue(stored("pledge").contains("enabled=false"));
        run("pledge Pat MORDOR", "tick 20", "leave Pat", "join Pat", "tick 80");
        // While disabled, neither the pledge, the ticks nor a rejoin store any race.
        assertEquals("", stored("races"));
        run("Pia /pledgerace enabled", "pledge Pat ANGMAR", "tick 10");
        assertTrue(stored("pledge").contains("enabled=true"));
        // After re-enabling, a new pledge to ANGMAR gives orc within 10 ticks.
        assertTrue(stored("races").contains("pat=orc"));
    }

    @Test
    public void devModeIsStoredAndBypassesBalrogUnlock() throws Exception {
        // "on" and, below, "false" are accepted as enable and disable.
        run("join Dov", "op Dov", "Dov /devmode on");
        assertTrue(stored("devmode").contains("enabled=true"));
        run("Dov /selectrace balrog");
        assertTrue(stored("races").contains("dov=balrog"));
        run("Dov /devmode false");
        assertEquals("[LOTR Races] Dev mode has been DISABLED by Dov. Normal restrictions restored.", lastChat("Dov"));
        assertTrue(stored("devmode").contains("enabled=false"));
    }

    @Test
    public void raceMenuSendsTheRaceDataAndTheClientOpensIt() throws Exception {
        run("join Mae", "op Mae", "pledge Mae MORDOR", "Mae /selectrace orc", "achieve Mae");
        assertEquals("[Server] You do not have permission to use this command.", run("/racemenu").trim());
        run("Mae /racemenu");
        assertTrue(OpenRaceMenuBridge.hasPending());
        // The server side has queued the open request, but the client screen stays null until the
        // next tick.
        assertNull(host.mc.field_71462_r);
        run("tick");
        GuiRaceMenu menu = (GuiRaceMenu) host.mc.field_71462_r;
        // eligibleRaces follows the pledge: human plus MORDOR's orc. cycleRaces is the full list
        // of eight in a fixed order.
        assertEquals(Arrays.asList("human", "orc"), field(menu, "eligibleRaces"));
        assertEquals(Arrays.asList("human", "elf", "dwarf", "orc", "uruk-hai", "balrog", "istari", "nazgul"),
                field(menu, "cycleRaces"));
        assertTrue(screen().contains("Race: Orc\nSub-race: None"));

        run("close", "pledge Mae GUNDABAD", "Mae /racemenu", "tick");
        // Pledging to GUNDABAD adds balrog to the eligible list for the same player.
        assertEquals(Arrays.asList("human", "orc", "balrog"), field(host.mc.field_71462_r, "eligibleRaces"));
    }

    @Test
    public void revertRaceLocksHumanUntilThePledgeChanges() throws Exception {
        run("join Vic", "tick 60", "pledge Vic MORDOR", "tick 10");
        assertTrue(stored("races").contains("vic=orc"));
        run("Vic /revertrace");
        assertEquals("You reverted to human. Your race will stay human until you change pledge or an operator changes your race.",
                lastChat("Vic"));
        // The lock is keyed by the lowercased name and holds the pledge that was active when the
        // race was reverted.
        assertTrue(stored("revertlock").contains("lock.vic=MORDOR"));
        run("tick 80", "leave Vic", "join Vic", "tick 80");
        assertTrue(stored("races").contains("vic=human"));
        // While the pledge is unchanged, ticks and a rejoin keep the stored race human and max
        // health at 20.
        assertEquals(20.0F, player("Vic").func_110138_aP(), 0.0F);

        run("pledge Vic ANGMAR", "tick 10");
        assertTrue(stored("races").contains("vic=orc"));
        // A new pledge lifts the lock, so orc is assigned again and max health drops to 16.
        assertFalse(stored("revertlock").contains("lock.vic"));
        assertEquals(16.0F, player("Vic").func_110138_aP(), 0.0F);
    }

    @Test
    public void markShowsTheTargetAndCoolsDownBeyondRangeOrDimension() throws Exception {
        run("join Tor", "join Uma", "join Ned", "op Tor", "pledge Tor MORDOR", "align Tor MORDOR 1100",
                "Tor /selectrace orc", "Uma /mark Tor");
        // Uma has no Orc Tracker sub-race, so the mark is refused.
        assertEquals("Only Orc Tracker players can use /mark.", lastChat("Uma"));
        // One Change sub-race click from the orc default selects orc_tracker.
        pickSubrace("Tor", 1);
        assertEquals("Sub-race set to orc_tracker.", lastChat("Tor"));
        assertEquals("[Tor] Usage: /mark <player>\n[Tor] You cannot mark yourself.\n[Tor] Player 'Ned2' is not online.",
                run("Tor /mark", "Tor /mark Tor", "Tor /mark Ned2").trim());
        // The position is floored, so −200.5 shows as Z:-201. Uma is about 224 blocks from Tor at
        // the origin, within 600, so no cooldown starts.
        assertEquals("[Tor] [ORC TRACKER] Uma is at X:100 Y:70 Z:-201 (dim 0)\n"
                + "[Uma] [WARNING] An Orc Tracker has marked you. You are being hunted!\n"
                + "[Tor] Target is within 600m \u2014 no cooldown applied.",
                run("move Tor 0 64 0", "move Uma 100.5 70 -200.5", "Tor /mark Uma").trim());
        // Ned is 700 blocks away, beyond 600, so the cooldown starts.
        run("move Ned 700 64 0", "Tor /mark Ned");
        assertEquals("Mark cooldown started: 5 minutes.", lastChat("Tor"));
        run("tick 100", "Tor /mark Uma");
        // 100 ticks are 5 s, leaving 4 min 55 sec of the 5 minutes.
        assertEquals("Mark is on cooldown: 4 min 55 sec remaining.", lastChat("Tor"));
        // 100 + 5900 = 6000 ticks = 5 minutes, so the cooldown has ended. Ned is then in dimension
        // -1, and marking across dimensions starts the cooldown again.
        run("tick 5900", "move Ned 10 64 10 -1", "Tor /mark Ned");
        assertTrue(chat("Tor").get(chat("Tor").size() - 2).endsWith("Ned is at X:10 Y:64 Z:10 (dim -1)"));
        assertEquals("Mark cooldown started: 5 minutes.", lastChat("Tor"));
    }

    @Test
    public void storageSurvivesRestartAndReadsTheLegacyFile() throws Exception {
        // Only the legacy races file exists. At join, its elf entry gives 26 max health and is
        // copied into the current races file.
        Files.write(new File(worldDir, "lotrlegacysubmod_races.properties").toPath(), "lea=elf\n".getBytes("UTF-8"));
        host.restart();
        run("join Lea", "op Lea");
        assertEquals(26.0F, player("Lea").func_110138_aP(), 0.0F);
        assertTrue(stored("races").contains("lea=elf"));

        String balrog = run("Lea /selectrace dwarf", "join Leo", "pledge Leo MORDOR", "Leo /revertrace",
                "Lea /pledgerace disabled", "Lea /devmode enable", "spawn balrog near Lea");
        // The mob id is cut out of the "spawned #id" text in the spawn output and passed to the
        // hit command.
        run("hit Lea " + balrog.substring(balrog.indexOf("spawned ") + 8).split(" ")[0] + " 100");
        host.restart();
        run("join Lea", "join Leo", "Lea /getrace");
        assertEquals("Lea's race is: dwarf", chat("Lea").get(0));
        // After the restart, Lea's active effects must be exactly one permanent resistance 1.
        assertEquals("[resistance 1 (permanent)]", player("Lea").activeEffects().toString());
        assertTrue(stored("pledge").contains("enabled=false"));
        assertTrue(stored("devmode").contains("enabled=true"));
        assertTrue(stored("revertlock").contains("lock.leo=MORDOR"));
        assertTrue(stored("balrog").contains("lea.killed=true"));

        // A file that cannot be read whole is not rewritten from the part that was read.
        String broken = "lea=dwarf\nbad=\\u00zz\nleo=elf\n";
        Files.write(new File(worldDir, "lotr_races_and_places_races.properties").toPath(), broken.getBytes("UTF-8"));
        assertTrue(run("/selectrace human Leo").contains("[Leo] Your race was set to human by an operator."));
        assertEquals(broken, stored("races"));
    }
}

/*
 * Drives the mod's ability key through the console, one scenario per test. Each test sets up
 * players, races, sub-races, pledges and entities with console lines, presses the key and checks
 * both the chat printed and what the world listing shows. run, put, spawn, lastChat and player are
 * inherited from HostTestBase, and host is its console. run returns the text printed for its
 * lines, so expectations are whole chat lines, each ending in a newline.
 */
package com.example.lotrsubmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.lotrsubmod.race.SubraceRegistry;

import java.util.ArrayList;
import java.util.List;

import lotr.common.entity.LOTREntityInvasionSpawner;
import lotr.common.entity.npc.LOTREntityWarg;

import net.minecraft.entity.Entity;
import net.minecraft.entity.projectile.EntityLargeFireball;

import org.junit.Test;

/** Job 13: the ability key, each sub-race ability and the rules they rest on. */
public class AbilityTest extends HostTestBase {

    /** The first to join is the client's player, who presses the key. */
    private void keyHolder(String name, String race, String sub) throws Exception {
        // The first join makes this player the client's own, so a later key line presses R for
        // them; op is granted before /selectrace runs as that player.
        run("join " + name, "op " + name, "/selectrace " + race + " " + name);
        // Sub-races are stored under the lowercased name, so Ada's entry is ada; null stores
        // nothing.
        if (sub != null) put("subraces", name.toLowerCase(), sub);
    }

    /** What the console's "world" line shows for a player or an entity. */
    private String seen(String ref) throws Exception {
        // Matches a name or #id followed by a space, so Ada does not match a line for Adam;
        // returns null when nothing matches.
        for (String l : run("world").split("\n")) {
            if (l.trim().startsWith(ref + " ")) return l.trim();
        }
        return null;
    }

    private List<Entity> loaded(Class<?> kind) {
        List<Entity> out = new ArrayList<Entity>();
        // Only the dimension 0 world is scanned.
        for (Object o : host.server.func_71218_a(0).field_72996_f) {
            if (kind.isInstance(o)) out.add((Entity) o);
        }
        return out;
    }

    @Test
    public void keyOnTheClientRunsTheSubraceAbilityOnTheServer() throws Exception {
        keyHolder("Ada", "uruk-hai", "uruk_snagga");
        assertEquals("[Ada] Uruk fury!\n[Ada] Cooldown started: 5 minutes.\n", run("key"));
        // The strength effect with 440 ticks left shows up in the world listing.
        assertTrue(seen("Ada").contains("strength 2 (440 ticks)"));
        // With a screen open the key does nothing.
        run("menu", "key");
        // lastChat still holds the first press's message, so the press made with the menu open
        // sent nothing.
        assertEquals("Cooldown started: 5 minutes.", lastChat("Ada"));
        // Once the menu is closed the key reaches the server again and meets the cooldown from the
        // first press.
        assertTrue(run("close", "key").contains("Ability on cooldown."));
    }

    @Test
    public void eachTimedBuffGivesItsEffectAndCooldown() throws Exception {
        run("join Buff");
        // Each row gives race, sub-race, shout, effect text expected in the listing, and cooldown
        // length. Cooldowns are kept per sub-race and every row uses a different one, so no row
        // meets the previous row's cooldown.
        String[][] cases = {
                {"human", "for_my_country", "For My Country!", "strength 1 (60 ticks)", "8 minutes"},
                {"human", "last_stand", "Last Stand!", "resistance 1 (60 ticks)", "8 minutes"},
                {"dwarf", "hardy_folk", "Hardy Folk endure!", "resistance 1", "5 minutes"},
                {"uruk-hai", "uruk_shield_bearer", "Shield up!", "resistance 1 (440 ticks)", "5 minutes"},
        };
        for (String[] c : cases) {
            run("/selectrace " + c[0] + " Buff");
            put("subraces", "buff", c[1]);
            assertEquals(c[1], "[Buff] " + c[2] + "\n[Buff] Cooldown started: " + c[4] + ".\n", run("key"));
            assertTrue(c[1], seen("Buff").contains(c[3]));
        }
    }

    @Test
    public void cooldownsAreKeptPerSubraceAndShowTimeLeft() throws Exception {
        keyHolder("Cole", "dwarf", "hardy_folk");
        run("key");
        // A second press in the same tick shows the full 5 min 0 sec; after 21 more ticks it reads
        // 4 min 58 sec.
        assertEquals("[Cole] Ability on cooldown. 5 min 0 sec remaining.\n", run("key"));
        assertEquals("[Cole] Ability on cooldown. 4 min 58 sec remaining.\n", run("tick 21", "key"));
        // Another sub-race keeps its own cooldown.
        run("/selectrace human Cole");
        put("subraces", "cole", "for_my_country");
        assertEquals("[Cole] For My Country!\n[Cole] Cooldown started: 8 minutes.\n", run("key"));
        run("/selectrace dwarf Cole");
        put("subraces", "cole", "hardy_folk");
        // Switching back finds the hardy_folk cooldown still running, unchanged by the human
        // press.
        assertTrue(run("key").contains("Ability on cooldown. 4 min 58 sec"));
    }

    @Test
    public void defaultSubraceGetsTheHintASoleSubraceCountsAsPickedPassivesSaySo() throws Exception {
        keyHolder("Dora", "human", null);
        String hint = "[Dora] Pick a sub-race in the race menu to gain an active ability.\n";
        // With no stored sub-race, and again with human_default, the key gives only the hint;
        // repeating it gives the same line, so no cooldown started.
        assertEquals(hint, run("key"));
        assertEquals(hint, run("key"));
        put("subraces", "dora", "human_default");
        assertEquals(hint, run("key"));
        String passive = "[Dora] This sub-race's ability is passive — no R-key activation needed.\n";
        // ranger_scout, goblin and great_craftsmen come from three different races, yet all three
        // answer with the passive line.
        put("subraces", "dora", "ranger_scout");
        assertEquals(passive, run("key"));
        run("/selectrace orc Dora");
        put("subraces", "dora", "goblin");
        assertEquals(passive, run("key"));
        run("/selectrace dwarf Dora");
        put("subraces", "dora", "great_craftsmen");
        assertEquals(passive, run("key"));
        // Istari has one sub-race: nothing stored, yet it fires.
        run("/selectrace istari Dora");
        assertTrue(run("key").contains("Grace of the Valar"));
        // soleNonDefaultSubrace trims and ignores case, so ' Nazgul ' gives nazgul_dread; human,
        // hobbit and null give null.
        assertEquals("nazgul_dread", SubraceRegistry.soleNonDefaultSubrace(" Nazgul "));
        assertEquals("balrog_powers", SubraceRegistry.soleNonDefaultSubrace("balrog"));
        assertNull(SubraceRegistry.soleNonDefaultSubrace("human"));
        assertNull(SubraceRegistry.soleNonDefaultSubrace("hobbit"));
        assertNull(SubraceRegistry.soleNonDefaultSubrace(null));
    }

    @Test
    public void veteranOfTheAgesRunsThroughItsThreePhases() throws Exception {
        keyHolder("Elrond", "elf", "veteran_of_the_ages");
        assertTrue(run("key").contains("gathering strength"));
        // The build-up lasts 100 ticks: nothing shows after 99, and the ascendant line comes on
        // the 100th.
        run("tick 99");
        assertFalse(seen("Elrond").contains("strength"));
        assertEquals("[Elrond] Veteran of the Ages: ascendant!\n", run("tick"));
        run("tick");
        String buffed = seen("Elrond");
        for (String e : new String[] {"speed 1 (799", "strength 2 (799", "jump_boost 1 (799", "regeneration 1 (799"}) {
            assertTrue(e, buffed.contains(e));
        }
        // The four buffs are given for 800 ticks. The reckoning arrives as they end and leaves a
        // 300-tick effect that is gone after tick 300.
        assertEquals("[Elrond] Veteran of the Ages: the reckoning.\n", run("tick 800"));
        String reckoning = seen("Elrond");
        assertTrue(reckoning.contains("weakness 1 (299 ticks)"));
        assertFalse(reckoning.contains("speed"));
        assertEquals("", run("tick 300"));
        assertFalse(seen("Elrond").contains("weakness"));
        // 99 + 1 + 1 + 800 + 300 = 1201 ticks have passed since the press when the cooldown reads
        // 13 min 59 sec.
        assertTrue(run("key").contains("Ability on cooldown. 13 min 59 sec"));
    }

    @Test
    public void bloodthirstyHalvesDamageHealsUpToTheMissingHealthAndEnds() throws Exception {
        keyHolder("Lurtz", "uruk-hai", "bloodthirsty_uruk");
        String orc = spawn("zombie near Lurtz");
        // The zombie hits for 4 before the ability, taking Lurtz from 20 to 16.
        assertTrue(run("hit " + orc + " Lurtz 4").contains("20.0 -> 16.0"));
        assertTrue(run("key").contains("damage taken heals you for the next 22 seconds"));
        // 10 heals 8, but only the 6 missing of 22, then 5 is taken.
        assertTrue(run("hit " + orc + " Lurtz 10").contains("16.0 -> 17.0"));
        assertTrue(run("hit " + orc + " Lurtz 2").contains("17.0 -> 17.6"));
        // The frenzy lasts 440 ticks, the 22 seconds of its message at 20 ticks each: silent
        // through tick 439, ended on the 440th.
        assertEquals("", run("tick 439"));
        assertEquals("[Lurtz] Bloodthirsty frenzy has ended.\n", run("tick"));
        // Once the frenzy has ended, a hit of 2 takes the full 2 off.
        assertTrue(run("hit " + orc + " Lurtz 2").contains("17.6 -> 15.6"));
    }

    @Test
    public void windOfManwePushesEverythingWithinNineAway() throws Exception {
        keyHolder("Cirdan", "elf", "wind_of_manwe");
        String near = spawn("zombie 5.5 64 0.5");
        String far = spawn("pig 10.5 64 0.5");
        assertTrue(run("key").contains("Wind of Manwë!"));
        Entity z = host.entity(near);
        assertEquals(2.88, z.field_70159_w, 1e-9);
        assertEquals(0.38, z.field_70181_x, 1e-9);
        // Only the zombie at x 5.5 is pushed; the pig at x 10.5 and the player who pressed the key
        // keep zero x motion.
        assertEquals(0.0, host.entity(far).field_70159_w, 0.0);
        assertEquals(0.0, player("Cirdan").field_70159_w, 0.0);
    }

    @Test
    public void orcTrackerWargsFollowThePledgeOrTheStrongestOrcAlignmentAndLeave() throws Exception {
        keyHolder("Grish", "orc", "orc_tracker");
        // With pledging by race turned off, the MORDOR pledge decides the warg kind.
        run("/pledgerace disabled", "pledge Grish MORDOR");
        assertTrue(run("key").contains("Your pack answers! 4 warg(s) summoned."));
        List<Entity> wargs = loaded(LOTREntityWarg.class);
        assertEquals(4, wargs.size());
        for (int i = 0; i < 4; i++) {
            String w = seen("#" + wargs.get(i).func_145782_y());
            assertTrue(w, w.contains("LOTREntityMordorWarg"));
            // The first three wargs are hired by Grish; the fourth is tamed and saddled instead.
            assertEquals(w, i == 3, w.contains("tamed by Grish saddled"));
            assertEquals(w, i != 3, w.contains("hired by Grish"));
        }
        // Summoned wargs stay for 5999 ticks and are all gone after the 6000th.
        run("tick 5999");
        assertEquals(4, loaded(LOTREntityWarg.class).size());
        run("tick");
        assertEquals(0, loaded(LOTREntityWarg.class).size());

        // Later calls in the scan order win only with a strictly greater alignment.
        String[][] cases = {
                {"pledge Grish DOL_GULDUR", "MordorWarg"}, {"pledge Grish ISENGARD", "UrukWarg"},
                {"pledge Grish HALF_TROLL", "UrukWarg"}, {"pledge Grish UTUMNO", "UtumnoWarg"},
                {"pledge Grish none", "GundabadWarg"}, {"align Grish ANGMAR 500", "AngmarWarg"},
                {"align Grish GUNDABAD 700", "GundabadWarg"}, {"align Grish MORDOR 700", "MordorWarg"},
                {"align Grish UTUMNO 900", "UtumnoWarg"}, {"pledge Grish GONDOR", "UtumnoWarg"},
        };
        for (String[] c : cases) {
            // The cooldown is reset each round so that every press summons; the last four loaded
            // wargs are the ones from this round.
            assertTrue(c[0], run(c[0], "/resetracecooldown Grish", "key").contains("4 warg(s)"));
            List<Entity> all = loaded(LOTREntityWarg.class);
            for (Entity w : all.subList(all.size() - 4, all.size())) {
                assertEquals(c[0], "LOTREntity" + c[1], w.getClass().getSimpleName());
            }
        }
    }

    @Test
    public void orcWarBossCallsAnInvasionOfThePledgesType() throws Exception {
        keyHolder("Azog", "orc", "orc_war_boss");
        run("/pledgerace disabled");
        // Each row gives pledge, invasion type and the name used in the message. DUNLAND and no
        // pledge both fall back to MORDOR, while ISENGARD gives URUK_HAI.
        String[][] cases = {
                {"MORDOR", "MORDOR", "Mordor"}, {"ISENGARD", "URUK_HAI", "Uruk hai"},
                {"HALF_TROLL", "HALF_TROLL", "Half troll"}, {"GUNDABAD", "GUNDABAD", "Gundabad"},
                {"DUNLAND", "MORDOR", "Mordor"}, {"none", "MORDOR", "Mordor"},
        };
        for (String[] c : cases) {
            String out = run("pledge Azog " + c[0], "/resetracecooldown Azog", "key");
            assertTrue(out, out.contains("Orc War Boss: a " + c[2] + " invasion answers your call!"));
            assertTrue(out.contains("Cooldown started: 20 minutes."));
            List<Entity> all = loaded(LOTREntityInvasionSpawner.class);
            LOTREntityInvasionSpawner s = (LOTREntityInvasionSpawner) all.get(all.size() - 1);
            assertEquals(c[0], c[1], String.valueOf(s.invasionType));
            // Every invasion is 35 strong, aimed at Azog, not persistent, and placed 14 to 24
            // blocks from him.
            assertEquals(35, s.invasionSize);
            assertTrue(s.invasionTarget == player("Azog") && !s.spawnsPersistent);
            double d = Math.sqrt(s.func_70068_e(player("Azog")));
            assertTrue(d >= 14 && d <= 24);
        }
    }

    @Test
    public void graceHealsSelfAlliesAndHiredMenWithinTwelveOnly() throws Exception {
        keyHolder("Gandalf", "istari", null);
        run("join Eomer", "join Gothmog", "pledge Gandalf GONDOR", "pledge Eomer ROHAN", "pledge Gothmog MORDOR",
                "move Eomer 4 64 0", "move Gothmog 0 64 4");
        String elf = spawn("npc:HIGH_ELF 6.5 64 0.5");
        String orc = spawn("npc:MORDOR 0.5 64 6.5");
        String farMan = spawn("npc:GONDOR 0.5 64 14");
        String zombie = spawn("zombie -3 64 0");
        String hired = spawn("npc:MORDOR -4 64 -4");
        // Gothmog hits Gandalf for 6 and Gandalf then hits each other target for 5, taking them
        // from 20 to 15, so everyone starts hurt.
        run("hire " + hired + " Gandalf", "hit Gothmog Gandalf 6");
        for (String ref : new String[] {"Eomer", "Gothmog", elf, orc, farMan, zombie, hired}) {
            run("hit Gandalf " + ref + " 5");
        }
        assertTrue(run("key").contains("Grace of the Valar — all friends restored."));
        for (String ref : new String[] {"Gandalf", "Eomer", elf, hired}) {
            // The backreference requires health equal to max health, meaning fully healed:
            // Gandalf, the Rohan player, the elf and the hired Mordor NPC.
            assertTrue(ref, seen(ref).matches(".* health (\\d+\\.0)/\\1 .*"));
        }
        // Left at 15.0/20.0 are the Mordor player and NPC, the Gondor NPC 14 blocks out (beyond
        // twelve), and the zombie.
        for (String ref : new String[] {"Gothmog", orc, farMan, zombie}) {
            assertTrue(ref, seen(ref).contains(" health 15.0/20.0"));
        }
    }

    @Test
    public void nazgulDreadCursesFoesWithinNineOnlyWhenEligible() throws Exception {
        keyHolder("Witchking", "nazgul", null);
        run("join Ugluk", "join Faramir", "pledge Witchking MORDOR", "align Witchking MORDOR 3000",
                "pledge Ugluk ISENGARD", "pledge Faramir GONDOR", "move Ugluk 3 64 0", "move Faramir 0 64 3");
        String refused = "[Witchking] Nazgûl requirements are not met (Mordor or Angmar pledge, +3000 alignment, full Morgul armour).\n";
        // Refused until pledge, alignment and all four Morgul pieces are in place; three pieces
        // are not enough.
        assertEquals(refused, run("key"));
        assertEquals(refused, run("wear Witchking helmetMorgul bodyMorgul legsMorgul", "key"));
        String man = spawn("npc:GONDOR 5.5 64 0.5");
        String orc = spawn("npc:MORDOR 0.5 64 5.5");
        String farMan = spawn("npc:ROHAN 0.5 64 12");
        String zombie = spawn("zombie 3 64 3");
        String pig = spawn("pig -3 64 0");
        String stray = spawn("npc:UNALIGNED -3 64 3");
        String hired = spawn("npc:HIGH_ELF -3 64 -3");
        run("hire " + hired + " Witchking", "wear Witchking bootsMorgul");
        assertEquals("[Witchking] Nazgûl screech!\n[Witchking] Cooldown started: 5 minutes 30 seconds.\n", run("key"));
        // Cursed within nine blocks: the Gondor player and NPC, the zombie and the unaligned NPC.
        for (String ref : new String[] {"Faramir", man, zombie, stray}) {
            assertTrue(ref, seen(ref).contains("weakness 2 (440 ticks), poison 1 (440 ticks)"));
        }
        // Spared: the user, the Isengard player, the Mordor NPC, the Rohan NPC at z 12, the pig
        // and the hired elf.
        for (String ref : new String[] {"Witchking", "Ugluk", orc, farMan, pig, hired}) {
            assertFalse(ref, seen(ref).contains("poison"));
        }
    }

    @Test
    public void balrogFireballAndFearOfFoesMonstersAndOtherPlayers() throws Exception {
        // devmode is enabled and race pledging disabled before the balrog race is picked.
        run("join Durin", "op Durin", "/devmode enable", "/pledgerace disabled", "/selectrace balrog Durin",
                "join Bolg", "join Bard", "pledge Durin GUNDABAD", "pledge Bolg ANGMAR", "move Bolg 3 64 0", "move Bard 0 64 3");
        assertEquals("[Durin] Balrog fireball!\n[Durin] Cooldown started: 4 minutes.\n", run("key"));
        List<Entity> balls = loaded(EntityLargeFireball.class);
        assertEquals(1, balls.size());
        // The fireball starts more than one block away from Durin, since its squared distance is
        // above 1.
        assertTrue(balls.get(0).func_70068_e(player("Durin")) > 1.0);
        String man = spawn("npc:GONDOR 5.5 64 0.5");
        String orc = spawn("npc:MORDOR 0.5 64 5.5");
        String stray = spawn("npc:UNALIGNED -3 64 3");
        String zombie = spawn("zombie 3 64 3");
        String farZombie = spawn("zombie 0.5 64 9");
        String hired = spawn("npc:GONDOR -3 64 -3");
        // The fear comes with ticks, not with a key press. After 10 ticks the unaligned NPC is
        // left alone here, unlike under the Nazgûl curse.
        run("hire " + hired + " Durin", "tick 10");
        for (String ref : new String[] {"Bard", man, zombie}) {
            assertTrue(ref, seen(ref).contains("weakness 1"));
        }
        for (String ref : new String[] {"Bolg", orc, stray, farZombie, hired}) {
            assertFalse(ref, seen(ref).contains("weakness"));
        }
    }
}

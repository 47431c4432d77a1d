/*
 * Covers the rules that the race life jobs depend on, with related cases grouped into one test
 * each. The groups are pledge tracking and revert locks, Nazgul promotion and reversion timers,
 * and sunlight and biome effects. They also cover ranger invisibility timing and how bane
 * enchantment names map to victim races. Each test drives the host with scripted commands through
 * run, seeds the store with put, and reads it back with stored. The race helper parses the stored
 * races text as properties keyed by lowercased player name.
 */
package com.example.lotrsubmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import net.minecraft.potion.Potion;

import org.junit.Test;

/** The rules jobs 14 to 21 rest on, related cases grouped. */
public class RaceLifeRulesTest extends HostTestBase {

    @Test
    public void pledgeTrackingAndRevertLocks() throws Exception {
        // Ada's pledge is made on the same line as her join, before any tick passes, and even
        // after 70 ticks it has set no race.
        run("join Ada", "pledge Ada MORDOR", "join Bea", "join Cyd", "join Dov", "join Eli", "tick 70");
        assertEquals("", race("Ada"));

        // A HOSTILE pledge sets nothing, and Cyd's chosen istari is not replaced by a GONDOR
        // pledge. Only Dov's MORDOR pledge yields orc within 10 ticks.
        run("pledge Bea HOSTILE", "/selectrace istari Cyd", "pledge Cyd GONDOR", "pledge Dov MORDOR", "tick 10");
        assertEquals("", race("Bea"));
        assertEquals("istari", race("Cyd"));
        assertEquals("orc", race("Dov"));

        // After /revertrace the human race survives a relog and max health is back at 20. The
        // pledge alone no longer pushes Dov back to orc.
        run("Dov /revertrace", "tick 20", "leave Dov", "join Dov", "tick 20");
        assertEquals("human", race("Dov"));
        assertEquals(20.0F, player("Dov").func_110138_aP(), 0.0F);
        run("pledge Dov GONDOR", "tick 10");
        // Switching the pledge to another faction clears Dov's revert lock, so the later MORDOR
        // pledge can set orc again.
        assertFalse(stored("revertlock").contains("dov"));
        run("pledge Dov MORDOR", "tick 10");
        assertEquals("orc", race("Dov"));

        // With pledge-driven races disabled, neither a tick nor a fresh login gives Eli a race.
        run("/pledgerace disabled", "pledge Eli MORDOR", "tick 10", "leave Eli", "join Eli", "tick 10");
        assertEquals("", race("Eli"));
    }

    @Test
    public void nazgulTimers() throws Exception {
        run("join Fay", "join Gus", "tick 60", "pledge Fay MORDOR", "pledge Gus MORDOR", "align Fay MORDOR 3000",
                "align Gus MORDOR 3000", "tick 10", "wear Fay helmetMorgul bodyMorgul legsMorgul bootsMorgul",
                "wear Gus helmetMorgul bodyMorgul legsMorgul bootsMorgul", "tick 200", "unwear Fay", "tick 10",
                "wear Fay helmetMorgul bodyMorgul legsMorgul bootsMorgul", "tick 200");
        // Gus kept the armor on 400 ticks; Fay took it off once and starts again.
        assertEquals("nazgul", race("Gus"));
        // Fay took the armor off after 200 ticks, so her 200 ticks since re-equipping fall short
        // of the 400 needed. Another 210 ticks bring her to 410.
        assertEquals("orc", race("Fay"));
        run("tick 210");
        assertEquals("nazgul", race("Fay"));

        String out = run("unwear Fay", "tick 10");
        // 1 minute is 1200 ticks at 20 per second; the warning appears within 10 ticks of removal.
        assertTrue(out, out.contains("[Fay] You have 1 minute to equip your Morgul Armor or you will revert to an Orc!"));
        // Re-equipping for 10 ticks after 600 ticks resets the grace period. After the second
        // removal, 1200 ticks still leave her a Nazgul and the next 10 ticks revert her.
        run("tick 600", "wear Fay helmetMorgul bodyMorgul legsMorgul bootsMorgul", "tick 10", "unwear Fay", "tick 1200");
        assertEquals("nazgul", race("Fay"));
        out = run("tick 10");
        assertTrue(out, out.contains("[Fay] [LOTR Races and Places] Nazgul armor omitted for too long. Reverted to Orc."));
        assertEquals("orc", race("Fay"));

        // 2999.5 is under the 3000 threshold, so the revert is immediate instead of waiting for
        // the armor grace period.
        out = run("align Gus MORDOR 2999.5", "tick 10");
        assertTrue(out, out.contains("[Gus] [LOTR Races and Places] Nazgul alignment with MORDOR fell below 3000. Reverted to Orc instantly."));
        // With the armor still worn, restoring 3000 alignment and waiting 410 ticks promotes Gus
        // again.
        run("align Gus MORDOR 3000", "tick 410");
        assertEquals("nazgul", race("Gus"));
        out = run("pledge Gus none", "tick 10");
        assertTrue(out, out.contains("[Gus] [LOTR Races and Places] Nazgul pledge lost. Reverted to Orc instantly."));
        // 16 is the orc maximum health, confirming the orc attributes were reapplied on revert.
        assertEquals(16.0F, player("Gus").func_110138_aP(), 0.0F);
    }

    @Test
    public void sunlightAndBiomeChoice() throws Exception {
        // The stone block at 0 70 0 keeps Orin out of the light, giving the effect under cover
        // (field_76420_g) and not the light effect (field_76437_t).
        run("join Orin", "/selectrace orc Orin", "block 0 70 0 stone", "tick 20");
        assertTrue(has("Orin", Potion.field_76420_g));
        assertFalse(has("Orin", Potion.field_76437_t));

        // Removing the block exposes Orin, and the two effects swap within 20 ticks.
        String out = run("block 0 70 0 air", "tick 20");
        assertTrue(out, out.contains("[Orin] The light weakens you."));
        assertTrue(has("Orin", Potion.field_76437_t));
        assertFalse(has("Orin", Potion.field_76420_g));

        // Biome 5 grants the covered effect even in light, announced as protection.
        out = run("biome 5", "tick 20");
        assertTrue(out, out.contains("[Orin] This land protects you."));
        assertTrue(has("Orin", Potion.field_76420_g));
        assertFalse(has("Orin", Potion.field_76437_t));

        // An elf in biome 44 gets field_76420_g, and it is gone after 20 ticks in biome 1.
        out = run("/selectrace elf Orin", "biome 44", "tick 20");
        assertTrue(out, out.contains("[Orin] This land empowers you."));
        assertTrue(has("Orin", Potion.field_76420_g));
        run("biome 1", "tick 20");
        assertFalse(has("Orin", Potion.field_76420_g));
    }

    @Test
    public void rangerTimersAndTheArmorHideResult() throws Exception {
        // Seeding the store directly makes Rod log in as a human ranger_scout without a pledge.
        put("races", "rod", "human");
        put("subraces", "rod", "ranger_scout");
        run("join Rod", "join Sam", "wear Rod iron_helmet", "sneak Rod on", "sneak Sam on", "tick 10");
        // Pulls the spawned entity's "#n" id out of the spawn output so later commands can refer
        // to the zombie.
        String zombie = run("spawn zombie near Rod").replaceAll("(?s).*spawned (#\\d+).*", "$1");
        // Crouching but not yet invisible: no mob keeps it as target, and its armor is still drawn.
        assertFalse(player("Rod").func_82150_aj());
        assertTrue(run("target " + zombie + " Rod").trim().endsWith("targets nobody"));
        assertEquals("armor drawn (slots 3=helmet..0=boots): [3]", run("render Rod").trim());
        // Sam also sneaks but is not a ranger, so the zombie keeps Sam as its target.
        assertTrue(run("target " + zombie + " Sam").trim().endsWith("targets Sam"));
        // Ten ticks of sneaking are not enough; the eleventh makes Rod invisible, and Sam stays
        // visible.
        run("tick 1");
        assertTrue(player("Rod").func_82150_aj());
        assertFalse(player("Sam").func_82150_aj());

        // Standing up ends invisibility within one tick.
        run("sneak Rod off", "tick 1");
        assertFalse(player("Rod").func_82150_aj());
        // A hit at the eleventh sneaking tick blocks invisibility for 239 more ticks, and it
        // returns on the 240th. That is 240 ticks, the 12 seconds the chat message names.
        run("sneak Rod on", "tick 11", "hit " + zombie + " Rod 1", "tick 239");
        assertFalse(player("Rod").func_82150_aj());
        run("tick 1");
        assertTrue(player("Rod").func_82150_aj());

        run("sneak Rod off", "tick 1");
        // Rod is the attacker here, and the same broken-invisibility message and 240-tick cooldown
        // follow.
        String out = run("hit Rod " + zombie + " 1");
        assertTrue(out, out.contains("[Rod] You were hit! Invisibility broken. Cooldown: 12 seconds."));
        run("sneak Rod on", "tick 239");
        assertFalse(player("Rod").func_82150_aj());
    }

    @Test
    public void baneNameToRace() throws Exception {
        // Bane levels are distinct powers of two, so the extra damage each victim takes shows
        // exactly which bane matched. For example, 8 extra means the Troll bane hit an uruk-hai.
        run("/devmode enable", "join Axe", "give Axe iron_sword", "bane Axe Elf 1", "bane Axe Dwarf 2", "bane Axe Orc 4",
                "bane Axe Troll 8", "bane Axe Wraith 16");
        String[] races = {"elf", "dwarf", "orc", "uruk-hai", "nazgul", "human", "balrog", "istari"};
        // Human, balrog and istari victims match none of the five banes and take only the base 1.
        float[] extra = {1, 2, 4, 8, 16, 0, 0, 0};
        for (int i = 0; i < races.length; i++) {
            String victim = "V" + i;
            run("join " + victim, "/selectrace " + races[i] + " " + victim);
            float before = player(victim).func_110143_aJ();
            run("hit Axe " + victim + " 1");
            // Damage taken is the 1-point hit plus the matched bane level, measured as the drop in
            // current health.
            assertEquals(races[i], 1 + extra[i], before - player(victim).func_110143_aJ(), 0.0F);
        }
        // Stored values "dwarfs" and "ranger" are overwritten directly in the store to check how
        // nonstandard names are matched.
        put("races", "v1", "dwarfs");
        put("races", "v5", "ranger");
        // V1 already lost 3 in the loop. Another 3 means "dwarfs" still matches the Dwarf bane,
        // while "ranger" gets no bane and loses only 1.
        assertEquals("V1 health 17.0 -> 14.0", run("hit Axe V1 1").trim());
        assertEquals("V5 health 19.0 -> 18.0", run("hit Axe V5 1").trim());
    }

    private String race(String name) throws Exception {
        Properties p = new Properties();
        p.load(new java.io.StringReader(stored("races")));
        // Returns "" when the player has no stored race.
        return p.getProperty(name.toLowerCase(), "");
    }

    private boolean has(String name, Potion potion) {
        // True while the given potion is active on the player.
        return player(name).func_70660_b(potion) != null;
    }

}

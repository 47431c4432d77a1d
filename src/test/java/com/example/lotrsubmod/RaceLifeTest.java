/*
 * Walks race life jobs 14 to 21 end to end through the host's events. They cover login and respawn
 * syncing, pledge-driven race setting, race perks and maximum health, ranger hiding, and Balrog
 * unlocking. They also cover Morgul armor promotion, sub-race passives, elven multishot and the
 * bloodthirsty window, and bane damage by victim race. Each test seeds the store with put, drives
 * the host with run, and checks stored text, chat output and player attributes. The effects helper
 * reduces the active potion list to sorted "name level" strings, so effect sets compare regardless
 * of order or duration.
 */
package com.example.lotrsubmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TreeSet;

import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

import org.junit.Test;

/** Jobs 14 to 21, each through the events the host fires. */
public class RaceLifeTest extends HostTestBase {

    @Test
    public void job14LoginSyncsThePledgeMigratesRangerAndRespawnReapplies() throws Exception {
        put("races", "ann", "elf");
        put("races", "ben", "ranger");
        run("join Ann", "join Ben");
        // A stored elf race gets applied at login, shown by the elf maximum health of 26.
        assertEquals(26.0F, player("Ann").func_110138_aP(), 0.0F);
        // The old standalone "ranger" race is rewritten at login into human with the ranger_scout
        // sub-race. The player is told in chat.
        assertEquals("[LOTR Races] Your Ranger race has been merged into Human (Ranger sub-race).", lastChat("Ben"));
        assertTrue(stored("races").contains("ben=human"));
        assertTrue(stored("subraces").contains("ben=ranger_scout"));

        // The pledge is made while online and synced by the relog, which gives orc and 16 maximum
        // health. Respawning reapplies the same 16.
        run("pledge Ann MORDOR", "leave Ann", "join Ann");
        assertTrue(stored("races").contains("ann=orc"));
        assertEquals(16.0F, player("Ann").func_110138_aP(), 0.0F);
        run("respawn Ann");
        assertEquals(16.0F, player("Ann").func_110138_aP(), 0.0F);
    }

    @Test
    public void job15APledgeMadeOnlineSetsTheRace() throws Exception {
        // The 60-tick wait comes before the pledge, and after 9 ticks the race is still unset at
        // 20 maximum health.
        run("join Cal", "tick 60", "pledge Cal HIGH_ELF", "tick 9");
        assertEquals(20.0F, player("Cal").func_110138_aP(), 0.0F);
        // The race change arrives on the tenth tick after the pledge, with both a private and a
        // broadcast message.
        String out = run("tick 1");
        assertTrue(out, out.contains("[Cal] [LOTR Races and Places] Your pledge to HIGH_ELF set your race to elf."));
        assertTrue(out, out.contains("[Cal] [LOTR Races and Places] Cal pledged to HIGH_ELF and is now race elf (race effects applied)."));
        assertEquals(26.0F, player("Cal").func_110138_aP(), 0.0F);

        // A new pledge overrides the existing elf race, names the previous race, and gives
        // RANGER_NORTH pledgers the ranger_scout sub-race.
        out = run("pledge Cal RANGER_NORTH", "tick 10");
        assertTrue(out, out.contains("Your pledge to RANGER_NORTH set your race to human. (Previously: elf)"));
        assertTrue(stored("subraces").contains("cal=ranger_scout"));
    }

    @Test
    public void job16PerksFollowTheRaceAndTheWorld() throws Exception {
        run("join Eve", "/selectrace elf Eve");
        assertEquals(20.0F, player("Eve").func_110143_aJ(), 0.0F);
        String out = run("/selectrace orc Eve");
        // Switching to orc lowers current health from 20 to 16, capped by the new maximum.
        assertEquals(16.0F, player("Eve").func_110143_aJ(), 0.0F);
        assertTrue(out, out.contains("[Eve] The light weakens you."));
        // At the starting time of day the orc is in light, so the light effects include weakness.
        assertEquals("blindness 1, speed 1, weakness 1", effects("Eve"));
        // At time 18000 it is dark, and weakness gives way to strength within 20 ticks.
        out = run("time 18000", "tick 20");
        assertTrue(out, out.contains("[Eve] The darkness strengthens you."));
        assertEquals("blindness 1, speed 1, strength 1", effects("Eve"));

        // Dev mode lets /selectrace switch freely among all eight races in this loop.
        run("/devmode enable");
        String[] races = {"elf", "orc", "uruk-hai", "balrog", "istari", "nazgul", "dwarf", "human"};
        // Expected maximum health per race, paired by index with the races array: balrog 60,
        // istari 40, elf and nazgul 26, uruk-hai 22, dwarf and human 20, orc 16.
        float[] max = {26, 16, 22, 60, 40, 26, 20, 20};
        for (int i = 0; i < races.length; i++) {
            run("/selectrace " + races[i] + " Eve");
            assertEquals(races[i], max[i], player("Eve").func_110138_aP(), 0.0F);
        }
        // Only the orc's short sunlight effects outlast the switches.
        assertEquals("blindness 1, speed 1", effects("Eve"));
    }

    @Test
    public void job17TheRangerHidesWhileSneakingUntilHit() throws Exception {
        // Pledging RANGER_NORTH makes Ray a ranger, and 11 ticks of sneaking make him invisible.
        run("join Ray", "tick 60", "pledge Ray RANGER_NORTH", "tick 10", "wear Ray iron_helmet", "sneak Ray on", "tick 11");
        assertTrue(player("Ray").func_82150_aj());
        // While hidden, even the worn helmet is not drawn.
        assertEquals("armor drawn (slots 3=helmet..0=boots): []", run("render Ray").trim());
        String zombie = spawn("zombie near Ray");
        assertTrue(run("target " + zombie + " Ray").trim().endsWith("targets nobody"));

        // A hit breaks invisibility at once, and the helmet in slot 3 is drawn again.
        String out = run("hit " + zombie + " Ray 2");
        assertTrue(out, out.contains("[Ray] You were hit! Invisibility broken. Cooldown: 12 seconds."));
        assertTrue(!player("Ray").func_82150_aj());
        assertEquals("armor drawn (slots 3=helmet..0=boots): [3]", run("render Ray").trim());
    }

    @Test
    public void job18KillingABalrogUnlocksItForAGundabadPledge() throws Exception {
        // Gil is pledged to GUNDABAD and Hal to nothing, so the two can be told apart after
        // identical kills.
        run("join Gil", "join Hal", "join Ivy", "tick 60", "pledge Gil GUNDABAD", "tick 20");
        // 1000 damage kills each spawned balrog in one hit, and both kills are recorded.
        run("hit Gil " + spawn("balrog near Gil") + " 1000");
        run("hit Hal " + spawn("balrog near Hal") + " 1000");
        assertTrue(stored("balrog").contains("gil.killed=true"));
        assertTrue(stored("balrog").contains("hal.killed=true"));
        // The kill is acted on within 20 ticks. Hal gets only the awakening message, Gil becomes a
        // balrog at 60 maximum health, and no race is stored for Hal.
        String out = run("tick 20");
        assertTrue(out, out.contains("[Hal] [LOTR Races] A Balrog has awakened in the depths"));
        assertEquals("[LOTR Races and Places] You have become a Balrog.", lastChat("Gil"));
        assertEquals(60.0F, player("Gil").func_110138_aP(), 0.0F);
        assertTrue(!stored("races").contains("hal="));

        // Ivy has no recorded kill, but after the achieve command a GUNDABAD pledge still gives
        // balrog.
        run("achieve Ivy", "pledge Ivy GUNDABAD", "tick 20");
        assertTrue(stored("races").contains("ivy=balrog"));
    }

    @Test
    public void job19FourMorgulPiecesFor400TicksMakeANazgul() throws Exception {
        // The Nazgul needs the MORDOR pledge, 3000 alignment and all four Morgul pieces.
        run("join Naz", "tick 60", "pledge Naz MORDOR", "align Naz MORDOR 3000", "tick 10",
                "wear Naz helmetMorgul bodyMorgul legsMorgul bootsMorgul");
        // The promotion notice comes within 10 ticks of equipping and promises 20 seconds, which
        // is 400 ticks.
        String out = run("tick 10");
        assertTrue(out, out.contains("[Naz] You have equipped the dark armor. You will become a Nazgul in 20 seconds."));
        // 10 plus 399 ticks still leave an orc, and the 410th tick after equipping promotes.
        run("tick 399");
        assertTrue(stored("races").contains("naz=orc"));
        out = run("tick 1");
        assertTrue(out, out.contains("[Naz] [LOTR Races and Places] You have become a Nazgul."));
        assertTrue(stored("races").contains("naz=nazgul"));
        assertEquals(26.0F, player("Naz").func_110138_aP(), 0.0F);
        // Night vision is the only effect the new Nazgul carries.
        assertEquals("night_vision 1", effects("Naz"));
    }

    @Test
    public void job20SubRacePassives() throws Exception {
        put("races", "gob", "orc");
        put("subraces", "gob", "goblin");
        put("races", "min", "dwarf");
        put("subraces", "min", "great_miners");
        put("races", "cra", "dwarf");
        put("subraces", "cra", "great_craftsmen");
        // Sub-races are seeded directly. After 200 ticks the goblin has an attack attribute of 3.0
        // plus night vision and speed.
        run("join Gob", "join Min", "join Cra", "tick 200");
        assertEquals(3.0D, player("Gob").func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_111264_e).func_111126_e(), 0.0D);
        assertTrue(effects("Gob").contains("night_vision 1, speed 1"));

        World world = host.server.func_71218_a(0);
        // Seeding the world random makes the mining and wear rolls repeatable.
        world.field_73012_v.setSeed(20L);
        int bonus = 0;
        for (int i = 0; i < 500; i++) {
            // Any result other than plain cobblestone counts as a bonus. 32 to 48 of 500 brackets
            // a rate near 8%.
            if (!run("mine Min stone").trim().equals("drops: [1x cobblestone]")) bonus++;
        }
        assertTrue("bonus " + bonus, bonus >= 32 && bonus <= 48);

        run("give Cra iron_pickaxe", "tick");
        ItemStack pick = player("Cra").func_71045_bC();
        world.field_73012_v.setSeed(21L);
        for (int i = 0; i < 1000; i++) {
            // Each step wears the pickaxe by 1. With 130 to 170 of 1000 points undone, the repair
            // chance lies near 15%.
            run("wearout Cra 1", "tick");
        }
        int undone = 1000 - pick.func_77960_j();
        assertTrue("undone " + undone, undone >= 130 && undone <= 170);

        // An istari death leaves three entities in the world list, the first a lightning bolt.
        run("/selectrace istari Gob", "die Gob");
        assertEquals(3, world.field_73007_j.size());
        assertTrue(world.field_73007_j.get(0) instanceof EntityLightningBolt);
    }

    @Test
    public void job20ElvenShotAndBloodthirstyWindows() throws Exception {
        put("races", "ela", "elf");
        put("subraces", "ela", "elven_shot");
        run("join Ela", "give Ela bow", "give Ela arrow 4", "tick");
        // Without the ability active a full draw fires one arrow; after the key, three.
        assertEquals("1 arrow(s) flew", run("shoot Ela 20").trim());
        run("key");
        assertEquals("3 arrow(s) flew", run("shoot Ela 20").trim());
        int arrows = 0;
        double sideways = 0;
        for (Object o : player("Ela").field_70170_p.field_72996_f) {
            // Only the two arrows with field_70251_a equal to 2 are checked, not the centre one.
            if (o instanceof EntityArrow && ((EntityArrow) o).field_70251_a == 2) {
                EntityArrow a = (EntityArrow) o;
                arrows++;
                // 5 degrees to one side, at a fully drawn bow's speed of 3.
                assertEquals(3.0 * Math.sin(Math.toRadians(5.0)), Math.abs(a.field_70159_w), 0.1);
                assertEquals(3.0, Math.sqrt(a.field_70159_w * a.field_70159_w + a.field_70181_x * a.field_70181_x
                        + a.field_70179_y * a.field_70179_y), 0.1);
                sideways += a.field_70159_w;
            }
        }
        assertEquals(2, arrows);
        // The two side arrows leave in opposite directions, so their sideways speeds cancel.
        assertEquals(0.0, sideways, 0.1);
        // After 400 ticks the multishot has ended and a shot fires one arrow again.
        assertEquals("1 arrow(s) flew", run("tick 400", "shoot Ela 20").trim());

        run("/selectrace uruk-hai Ela");
        put("subraces", "ela", "bloodthirsty_uruk");
        String zombie = spawn("zombie near Ela");
        // The first hit takes Ela from 20 to 10, and then the key starts the bloodthirsty window.
        run("hit " + zombie + " Ela 10", "key");
        // Half of 10 is taken and 8 of the 12 missing is healed.
        assertEquals("Ela health 10.0 -> 13.0", run("hit " + zombie + " Ela 10").trim());
    }

    @Test
    public void job21BaneDamageMatchesTheVictimsRace() throws Exception {
        run("join Bo", "join Vic", "/selectrace elf Vic", "give Bo iron_sword", "bane Bo Elf 4", "bane Bo Orc 3");
        // The elf victim takes 2 base plus 4 from the Elf bane, and the Orc bane does not apply.
        assertEquals("Vic health 20.0 -> 14.0", run("hit Bo Vic 2").trim());
        run("/selectrace human Vic");
        // As a human Vic takes only the base 2.
        assertEquals("Vic health 14.0 -> 12.0", run("hit Bo Vic 2").trim());

        run("give Vic bow", "bane Vic Dwarf 2.5", "/selectrace dwarf Bo");
        // The bane also applies to arrows: a dwarf hit by a Dwarf 2.5 bow loses 2 plus 2.5.
        assertEquals("Bo health 20.0 -> 15.5", run("hit Vic Bo 2 arrow").trim());
    }

    /** The active effects as "name level", sorted. */
    private String effects(String name) {
        TreeSet<String> out = new TreeSet<String>();
        for (PotionEffect e : player(name).activeEffects()) {
            // Strips the parenthesised part of each effect's text, leaving only name and level.
            out.add(e.toString().replaceAll(" \\(.*\\)", ""));
        }
        return String.join(", ", out);
    }

}

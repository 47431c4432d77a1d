/*
 * Drives the race menu and the LOTR menu icon through the host's client side. It clicks buttons by
 * label, draws the open screen, and reads drawn text and stored races. The draw helper fails a
 * test on any missing texture or untranslated lang key. confirmableRaces cycles the race preview
 * once round and collects every race whose Confirm button is enabled. Later tests check what the
 * server enforces on its own, the button layout, the info sheet parser and the open-menu packet's
 * byte round trip.
 */
package com.example.lotrsubmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.lotrsubmod.client.gui.GuiLotrRaceBridgeMenu;
import com.example.lotrsubmod.client.gui.GuiRaceMenu;
import com.example.lotrsubmod.client.gui.LotrRaceHubMenuButton;
import com.example.lotrsubmod.client.gui.RaceMenuInfo;
import com.example.lotrsubmod.network.C2SChangeRacePacket;
import com.example.lotrsubmod.network.NetworkHandler;
import com.example.lotrsubmod.network.S2COpenRaceMenuPacket;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lotr.client.gui.LOTRGuiButtonMenu;
import lotr.client.gui.LOTRGuiMenu;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.Test;

/** Jobs 11 (race menu screen) and 12 (LOTR menu icon), then the rules they rest on. */
public class RaceMenuTest extends HostTestBase {

    /** Draws the open screen; every texture must be found and every lang key translated. */
    private List<String> draw() {
        // Drawing first, then asserting that the texture manager recorded nothing missing.
        List<String> lines = host.drawScreen();
        assertTrue(host.mc.func_110434_K().missing.toString(), host.mc.func_110434_K().missing.isEmpty());
        // Text still holding the mod's lang prefix means a key was not translated.
        for (String l : lines) assertFalse(l, l.contains("lotr_races_and_places."));
        return lines;
    }

    private GuiScreen screen() {
        return host.mc.field_71462_r;
    }

    private GuiButton button(String label) {
        // Matches the displayed label exactly; a missing label fails the test instead of returning
        // null.
        for (GuiButton b : screen().buttons()) if (label.equals(b.field_146126_j)) return b;
        throw new AssertionError("no button " + label);
    }

    /** Opens the race menu and lists the previewed races whose change Confirm allows, cycling once round. */
    private List<String> confirmableRaces(String name) throws Exception {
        run(name + " /racemenu", "tick 1");
        List<String> out = new ArrayList<String>();
        // Eight clicks are taken as one full turn of the preview cycle, so each race is seen once.
        for (int i = 0; i < 8; i++) {
            if (button("Confirm").field_146124_l) {
                // 14 is the length of "Viewing race: ", so only the race name is kept.
                for (String l : draw()) if (l.startsWith("Viewing race: ")) out.add(l.substring(14));
            }
            run("click Change race");
        }
        return out;
    }

    @Test
    public void job11ConfirmChangesRaceThenCooldownShowsAndServerRefuses() throws Exception {
        // The pledge is made without a tick, so Ann is still human. Confirm stays disabled while
        // previewing her current race.
        run("join Ann", "pledge Ann MORDOR", "Ann /racemenu", "tick 1");
        assertTrue(draw().containsAll(Arrays.asList("Race Menu", "Race: Human", "Viewing race: Human", "Requirements:")));
        assertFalse(button("Confirm").field_146124_l);
        // Three clicks from Human reach Orc, whose requirements name the pledges it accepts.
        run("click Change race", "click Change race", "click Change race");
        List<String> orc = draw();
        assertTrue(orc.contains("Viewing race: Orc"));
        assertTrue(orc.contains("Pledge to Mordor, Angmar, Dol"));
        // Confirming stores orc with the orc_default sub-race and closes the screen.
        String out = run("click Confirm");
        assertTrue(out, out.contains("[Ann] Your race has been changed to orc."));
        assertTrue(stored("races").contains("ann=orc"));
        assertTrue(stored("subraces").contains("ann=orc_default"));
        assertNull(screen());

        run("Ann /racemenu", "tick 1");
        List<String> again = draw();
        assertTrue(again.contains("Race: Orc"));
        // The change starts a cooldown shown in minutes and seconds.
        assertTrue(again.contains("Race change cooldown: 14m 0s"));
        run("click Change race");
        assertTrue(draw().contains("Viewing race: Uruk-hai"));
        // Uruk-hai follows Orc, and four more clicks wrap back round to Human.
        for (int i = 0; i < 4; i++) run("click Change race");
        assertTrue(draw().contains("Viewing race: Human"));
        assertFalse(button("Confirm").field_146124_l);
        // The packet bypasses the disabled button, and the server still refuses because of the
        // cooldown.
        NetworkHandler.CHANNEL.sendToServer(new C2SChangeRacePacket("human"));
        assertEquals("You cannot change your race yet. Cooldown: 13m 59s.", lastChat("Ann"));
        assertTrue(stored("races").contains("ann=orc"));
    }

    @Test
    public void job12IconOpensWaitingScreenThenRaceMenuOrTimesOutToLotrMenu() throws Exception {
        // With no player joined, the icon at index 2 opens the waiting screen. No reply ever
        // comes.
        run("menu", "click #2");
        assertTrue(screen() instanceof GuiLotrRaceBridgeMenu);
        assertTrue(draw().contains("Loading race menu..."));
        run("tick 600");
        // After 600 ticks the waiting screen is still open, and one more tick falls back to the
        // LOTR menu.
        assertTrue(screen() instanceof GuiLotrRaceBridgeMenu);
        run("tick 1");
        assertTrue(screen() instanceof LOTRGuiMenu);

        run("join Ben", "menu", "menu");
        // With Ben joined, index 2 holds the race hub button added to the LOTR menu.
        assertTrue(screen().buttons().get(2) instanceof LotrRaceHubMenuButton);
        run("click #2");
        assertTrue(draw().contains("Loading race menu..."));
        // The reply may come in after a tick's screen update: the tick's end leaves it to the screen.
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        run("tick 1");
        assertTrue(screen() instanceof GuiRaceMenu);
        assertTrue(draw().contains("Race: Human"));
    }

    @Test
    public void confirmIsEnabledOnlyForAllowedRacesAndTheServerRefusesOthers() throws Exception {
        run("join Cal", "op Cal");
        // An op without dev mode or a pledge may confirm no race, though the sub-race button is
        // enabled.
        assertEquals(Arrays.asList(), confirmableRaces("Cal"));
        assertTrue(button("Change sub-race").field_146124_l);
        // Clicking the disabled Confirm leaves the menu open, and a direct elf request is refused
        // by the server.
        run("click Confirm");
        assertTrue(screen() instanceof GuiRaceMenu);
        NetworkHandler.CHANNEL.sendToServer(new C2SChangeRacePacket("elf"));
        assertEquals("You cannot select that race.", lastChat("Cal"));

        run("Cal /devmode enable");
        // Dev mode alone makes only Balrog confirmable.
        assertEquals(Arrays.asList("Balrog"), confirmableRaces("Cal"));
        run("pledge Cal MORDOR", "align Cal MORDOR 3000", "wear Cal helmetMorgul bodyMorgul legsMorgul bootsMorgul");
        // The MORDOR pledge, 3000 alignment and worn Morgul armor add Orc and Nazgul in cycle
        // order.
        assertEquals(Arrays.asList("Orc", "Balrog", "Nazgul"), confirmableRaces("Cal"));
        // Five clicks from the start reach Balrog, where the sub-race button is disabled.
        for (int i = 0; i < 5; i++) run("click Change race");
        assertTrue(draw().contains("Viewing race: Balrog"));
        assertFalse(button("Change sub-race").field_146124_l);
        NetworkHandler.CHANNEL.sendToServer(new C2SChangeRacePacket("istari"));
        assertEquals("You cannot select that race.", lastChat("Cal"));
        // No race was stored by any of the refused requests.
        assertEquals("", stored("races"));

        // A sub-race change keeps the race, so it needs no eligibility: an orc who left his pledge.
        run("/selectrace orc Cal", "pledge Cal none", "Cal /racemenu", "tick 1", "click Change sub-race");
        assertTrue(draw().contains("Viewing race: Orc"));
        assertTrue(button("Confirm").field_146124_l);
    }

    @Test
    public void subraceChangeChecksTheAlignmentRequirement() throws Exception {
        // 500 alignment is below the Orc Tracker's +1100 requirement.
        run("join Dot", "op Dot", "pledge Dot MORDOR", "align Dot MORDOR 500", "/selectrace orc Dot");
        run("Dot /racemenu", "tick 1", "click Change sub-race");
        List<String> tracker = draw();
        assertTrue(tracker.contains("Viewing sub-race: Orc Tracker"));
        assertTrue(tracker.contains("Req: +1100 alignment with"));
        String out = run("click Confirm");
        // The server refuses with the current value, and the sub-race stays orc_default.
        assertTrue(out, out.contains("[Dot] Cannot select sub-race: Requires +1100 alignment with MORDOR (current: 500)."));
        assertTrue(stored("subraces").contains("dot=orc_default"));

        // Two sub-race clicks reach Goblin, which has no unmet requirement here, and the race is
        // left as orc.
        run("Dot /racemenu", "tick 1", "click Change sub-race", "click Change sub-race");
        assertTrue(draw().contains("Viewing sub-race: Goblin"));
        assertEquals("[Dot] Sub-race set to goblin.", run("click Confirm").trim());
        assertTrue(stored("subraces").contains("dot=goblin"));
        assertTrue(stored("races").contains("dot=orc"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void lotrMenuButtonsLieInTwoCentredRowsWithOneIcon() throws Exception {
        run("menu", "menu");
        // Reads the live button list so the added button and re-layout below act on the same list.
        List<GuiButton> b = screen().buttons();
        assertEquals(3, b.size());
        // 960x540: three buttons give two above (centred on 480) and one below.
        assertEquals(Arrays.asList(443, 233, 485, 233, 464, 275), positions(b));

        // Re-posting the init event on the same screen with one more LOTR button (no menu to open).
        LOTRGuiMenu menu = (LOTRGuiMenu) screen();
        // The added LOTR button has a null menu, so it is drawn disabled.
        b.add(2, new LOTRGuiButtonMenu(menu, 9, 0, 0, null, "None", 0));
        // Re-posting the init event re-lays four buttons as two rows of two and moves the race
        // icon to the end.
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(menu, b));
        assertEquals(4, b.size());
        assertTrue(b.get(3) instanceof LotrRaceHubMenuButton);
        assertEquals(Arrays.asList(443, 233, 485, 233, 443, 275, 485, 275), positions(b));
        assertFalse(b.get(2).field_146124_l);
        assertTrue(b.get(3).field_146124_l);
        draw();
    }

    private static List<Integer> positions(List<GuiButton> buttons) {
        List<Integer> out = new ArrayList<Integer>();
        // Flattens each button to x then y, in list order.
        for (GuiButton g : buttons) out.addAll(Arrays.asList(g.field_146128_h, g.field_146129_i));
        return out;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sheetParsingSplitsHeadingsAndFallsBack() throws Exception {
        // The parser is private and static, so it is reached by reflection with a null receiver.
        Method parse = RaceMenuInfo.class.getDeclaredMethod("parseFlexibleSheet", String.class);
        parse.setAccessible(true);
        // Text before the first heading is dropped, trailing spaces are trimmed, and blank lines
        // are skipped. A line with an empty heading before the colon is skipped too.
        List<RaceMenuInfo.SheetSection> s = (List<RaceMenuInfo.SheetSection>) parse.invoke(null,
                "intro dropped\nBuffs: +2 speed  \nmore\n\n : skipped\nPowers:\nfire");
        assertEquals(2, s.size());
        assertEquals("Buffs", s.get(0).heading);
        assertEquals("+2 speed\nmore", s.get(0).body);
        assertEquals("Powers", s.get(1).heading);
        assertEquals("fire", s.get(1).body);
        // Text with no heading, or only blanks, yields null rather than an empty list.
        assertNull(parse.invoke(null, "no heading here"));
        assertNull(parse.invoke(null, "  "));

        List<RaceMenuInfo.SheetSection> uruk = RaceMenuInfo.sections("Uruk-hai");
        assertEquals(Arrays.asList("Requirements", "Buffs", "Abilities"),
                Arrays.asList(uruk.get(0).heading, uruk.get(1).heading, uruk.get(2).heading));
        // Race and section names are looked up case-insensitively against the built-in sheets.
        assertEquals("+2 max health.", RaceMenuInfo.line("uruk-hai", "buffs"));
        assertEquals("Abilities", RaceMenuInfo.sections("hobbit").get(2).heading);
        assertEquals("None.", RaceMenuInfo.line("hobbit", "requirements"));
        assertEquals("Fireball.", RaceMenuInfo.line("balrog", "abilities"));
    }

    @Test
    public void openMenuPacketRoundTripsThroughBytes() {
        S2COpenRaceMenuPacket sent = new S2COpenRaceMenuPacket("uruk-hai", "uruk_snagga",
                Arrays.asList("human", "uruk-hai"), Arrays.asList("human", "elf", "uruk-hai"), 16799L);
        ByteBuf buf = Unpooled.buffer();
        // toBytes and fromBytes must agree so that every written byte is read back.
        sent.toBytes(buf);
        S2COpenRaceMenuPacket got = new S2COpenRaceMenuPacket();
        got.fromBytes(buf);
        assertEquals(0, buf.readableBytes());
        assertEquals("uruk-hai", got.currentRace);
        assertEquals("uruk_snagga", got.currentSubrace);
        assertEquals(sent.availableRaces, got.availableRaces);
        assertEquals(sent.cycleRaces, got.cycleRaces);
        assertEquals(16799L, got.cooldownRemainingTicks);

        // Null race and sub-race strings, and a null cycle list, are written without failing.
        S2COpenRaceMenuPacket blank = new S2COpenRaceMenuPacket(null, null, Arrays.asList("human"), null, 0L);
        buf = Unpooled.buffer();
        blank.toBytes(buf);
        got = new S2COpenRaceMenuPacket();
        got.fromBytes(buf);
        // After the round trip the null race reads back as "human", the null sub-race as "", and
        // the null cycle list equals the available list.
        assertEquals("human", got.currentRace);
        assertEquals("", got.currentSubrace);
        assertEquals(Arrays.asList("human"), got.cycleRaces);
    }
}

/*
 * Shows the player's current race and subrace, lets them step through a list of races and each
 * race's subraces as a preview, and sends one change request to the server on confirm. The
 * constructor fixes the starting indices, the init method builds three buttons from shared
 * row-position helpers, and every click that moves an index calls refreshButtonStates so the
 * confirm and subrace buttons follow the preview. Each frame, the draw method collects PlannedLine
 * rows under a line budget taken from the space above the buttons, then centres that block
 * vertically and each row horizontally.
 */
package com.example.lotrsubmod.client.gui;

import com.example.lotrsubmod.network.C2SChangeRacePacket;
import com.example.lotrsubmod.network.C2SChangeSubracePacket;
import com.example.lotrsubmod.network.NetworkHandler;
import com.example.lotrsubmod.race.SubraceAlignmentRequirements;
import com.example.lotrsubmod.race.SubraceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lotr.client.gui.LOTRGuiFactions;
import lotr.client.gui.LOTRGuiMenuBase;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.EnumChatFormatting;

/**
 * Race and subrace selection screen drawn on a parchment sheet: title row, present claim, preview,
 * cooldown and race/subrace sections (centred, word-wrapped) above fixed buttons.
 */
public class GuiRaceMenu extends LOTRGuiMenuBase
{
    public static final int PANEL_X_SIZE = 256;
    /**
     * At 384 tall this panel always takes the rectangle path of drawFactionPanelBackground.
     */
    public static final int PANEL_Y_SIZE = 384;

    /**
     * Ids matched in the click handler; clicks with any other id go to the superclass.
     */
    private static final int BTN_CHANGE_RACE = 2001;
    private static final int BTN_CONFIRM = 2002;
    private static final int BTN_CHANGE_SUBRACE = 2003;

    static final int COLOR_TITLE = 0xFFD4AF37;
    private static final int COLOR_BODY = 0xFF000000;

    /** Pixels above panel bottom — bottom-most button row (subrace). */
    private static final int BUTTON_BOTTOM_INSET = 32;
    /**
     * With PANEL_Y_SIZE 384 these place the subrace row at guiTop + 332, the race/confirm row at
     * guiTop + 306 and the text limit at guiTop + 294.
     */
    private static final int BTN_ROW_GAP = 6;
    private static final int BTN_HEIGHT = 20;
    private static final int TEXT_BUTTON_GAP = 12;
    private static final int PANEL_TOP_CONTENT_INSET = 20;
    private static final int TITLE_BODY_GAP = 4;
    private static final int TEXT_SIDE_MARGIN = 40;

    /**
     * Frame widths and colours used only by the rectangle path of drawFactionPanelBackground.
     */
    private static final int BORDER_RAIL_W = 10;
    private static final int BORDER_RAIL_DARK = 0xFF4A2418;
    private static final int BORDER_RAIL_MID = 0xFF5C2E22;
    private static final int PARCHMENT_MAIN = 0xFFF4EBD4;
    private static final int PARCHMENT_INNER = 0xFFF8F0E0;

    private final String currentRace;
    private String currentSubrace;
    /**
     * Races a confirmed race change may go to; null becomes a single "human" entry.
     */
    private final List<String> eligibleRaces;
    /**
     * Races the change-race button steps through: a copy of the given list, or of eligibleRaces
     * when that is null or empty. It may hold races that confirm will refuse.
     */
    private final List<String> cycleRaces;
    /**
     * Fixed at construction, so the cooldown line and the confirm rule do not count down while the
     * screen stays open.
     */
    private final long cooldownRemainingTicks;

    /**
     * Indices into cycleRaces and into the selected race's subrace list; together they define the
     * preview.
     */
    private int currentRaceIndex;
    private int currentSubraceIndex;

    private GuiButton btnChangeRace;
    private GuiButton btnConfirm;
    private GuiButton btnChangeSubrace;

    public GuiRaceMenu(String currentRace, String currentSubrace, List<String> eligibleRaces, List<String> cycleRaces, long cooldownRemainingTicks)
    {
        this.currentRace = currentRace;
        // Stored through SubraceRegistry.normalize; refreshButtonStates and the confirm branch
        // compare the preview subrace against this value.
        this.currentSubrace = SubraceRegistry.normalize(currentRace, currentSubrace);
        this.eligibleRaces = eligibleRaces != null ? eligibleRaces : Collections.singletonList("human");
        if (cycleRaces != null && !cycleRaces.isEmpty())
        {
            this.cycleRaces = new ArrayList<>(cycleRaces);
        }
        else
        {
            this.cycleRaces = new ArrayList<>(this.eligibleRaces);
        }
        this.cooldownRemainingTicks = cooldownRemainingTicks;

        // An unknown or null current race starts the preview at the first cycle entry.
        this.currentRaceIndex = indexOfIgnoreCase(this.cycleRaces, currentRace);
        if (currentRaceIndex < 0)
        {
            currentRaceIndex = 0;
        }
        String initialPreviewRace = selectedRace();
        // The subrace index is looked up in the preview race's list, which differs from
        // currentRace's when that race is missing from cycleRaces; a miss falls back to 0.
        this.currentSubraceIndex = indexOfIgnoreCase(
            SubraceRegistry.subracesFor(initialPreviewRace),
            SubraceRegistry.normalize(initialPreviewRace, this.currentSubrace));
        if (currentSubraceIndex < 0)
        {
            currentSubraceIndex = 0;
        }
    }

    /**
     * Returns the first case-insensitive match, so duplicates resolve to the earliest index; a
     * null list, null needle or no match gives -1.
     */
    private static int indexOfIgnoreCase(List<String> list, String needle)
    {
        if (list == null || needle == null) return -1;
        for (int i = 0; i < list.size(); i++)
        {
            String s = list.get(i);
            if (s != null && s.equalsIgnoreCase(needle)) return i;
        }
        return -1;
    }

    /**
     * Draws the LOTR faction sheet texture; panels taller than the texture get a framed parchment
     * sheet drawn from solid rectangles instead.
     */
    public static void drawFactionPanelBackground(GuiScreen screen, int guiLeft, int guiTop, int xSize, int ySize)
    {
        final int outer = 4;
        final int inner = 6;
        // For the 256-wide panel the parchment spans guiLeft + 16 to guiLeft + 240, inside the 6
        // px inset and the 10 px rails.
        int sheetL = guiLeft + inner + BORDER_RAIL_W;
        int sheetR = guiLeft + xSize - inner - BORDER_RAIL_W;
        screen.field_146297_k.func_110434_K().func_110577_a(LOTRGuiFactions.factionsTextureFull);
        // Up to 256 tall, a region of the bound texture from its top-left corner is drawn at panel
        // size.
        if (ySize <= 256)
        {
            screen.func_73729_b(guiLeft, guiTop, 0, 0, xSize, ySize);
            return;
        }
        // Layers are painted from the outside in: a dark frame 4 px in, the mid-tone border 6 px
        // in, a dark rail on each side, then two parchment fills, the inner one inset 2 px.
        GuiScreen.func_73734_a(guiLeft + outer, guiTop + outer, guiLeft + xSize - outer, guiTop + ySize - outer, 0xFF3E1A12);
        GuiScreen.func_73734_a(guiLeft + inner, guiTop + inner, guiLeft + xSize - inner, guiTop + ySize - inner, BORDER_RAIL_MID);
        int railTop = guiTop + inner;
        int railBot = guiTop + ySize - inner;
        GuiScreen.func_73734_a(guiLeft + inner, railTop, guiLeft + inner + BORDER_RAIL_W, railBot, BORDER_RAIL_DARK);
        GuiScreen.func_73734_a(guiLeft + xSize - inner - BORDER_RAIL_W, railTop, guiLeft + xSize - inner, railBot, BORDER_RAIL_DARK);
        GuiScreen.func_73734_a(sheetL, railTop, sheetR, railBot, PARCHMENT_MAIN);
        GuiScreen.func_73734_a(sheetL + 2, railTop + 2, sheetR - 2, railBot - 2, PARCHMENT_INNER);
        int band = 3;
        int bandCol = 0xFFE8DCC8;
        GuiScreen.func_73734_a(sheetL, railTop, sheetR, railTop + band, bandCol);
        GuiScreen.func_73734_a(sheetL, railBot - band, sheetR, railBot, bandCol);
    }

    /** Bottom-most button row (subrace). */
    private static int subraceButtonY(int guiTop, int ySize)
    {
        return guiTop + ySize - BUTTON_BOTTOM_INSET - BTN_HEIGHT;
    }

    /** Race / confirm row, directly above the subrace row. */
    private static int primaryButtonsY(int guiTop, int ySize)
    {
        return subraceButtonY(guiTop, ySize) - BTN_ROW_GAP - BTN_HEIGHT;
    }

    /** Lower bound for text lines above the race / confirm row. */
    private static int contentBottomLimitY(int guiTop, int ySize)
    {
        return primaryButtonsY(guiTop, ySize) - TEXT_BUTTON_GAP;
    }

    private boolean isEligible(String race)
    {
        if (race == null || eligibleRaces == null) return false;
        for (String s : eligibleRaces)
        {
            if (s != null && s.equalsIgnoreCase(race)) return true;
        }
        return false;
    }

    private String selectedRace()
    {
        // With nothing to cycle, the preview falls back to currentRace, or "human" when that is
        // null, so later equalsIgnoreCase calls never run on null.
        if (cycleRaces.isEmpty()) return currentRace == null ? "human" : currentRace;
        return cycleRaces.get(currentRaceIndex);
    }

    private String selectedSubrace()
    {
        List<String> options = SubraceRegistry.subracesFor(selectedRace());
        // An index out of range for the preview race's list falls back to its first subrace.
        int idx = (currentSubraceIndex >= 0 && currentSubraceIndex < options.size()) ? currentSubraceIndex : 0;
        return options.get(idx);
    }

    @Override
    public void func_73866_w_()
    {
        // Panel size is assigned before the superclass call; the rows below are then placed from
        // guiLeft, guiTop and ySize.
        this.xSize = PANEL_X_SIZE;
        this.ySize = PANEL_Y_SIZE;
        super.func_73866_w_();

        int cx = this.guiLeft + this.xSize / 2;
        int row1Y = primaryButtonsY(this.guiTop, this.ySize);
        int row2Y = subraceButtonY(this.guiTop, this.ySize);
        // Race and confirm are 108 px each, split by a 4 px gap at the centre (cx − 110 to cx − 2
        // and cx + 2 to cx + 110); the subrace button spans both at 220 px.
        this.btnChangeRace = new GuiButton(BTN_CHANGE_RACE, cx - 110, row1Y, 108, BTN_HEIGHT, I18n.func_135052_a("lotr_races_and_places.gui.btn.changeRace"));
        this.btnConfirm = new GuiButton(BTN_CONFIRM, cx + 2, row1Y, 108, BTN_HEIGHT, I18n.func_135052_a("lotr_races_and_places.gui.btn.confirm"));
        this.btnChangeSubrace = new GuiButton(BTN_CHANGE_SUBRACE, cx - 110, row2Y, 220, BTN_HEIGHT, I18n.func_135052_a("lotr_races_and_places.gui.btn.changeSubrace"));

        this.field_146292_n.add(this.btnChangeRace);
        this.field_146292_n.add(this.btnConfirm);
        this.field_146292_n.add(this.btnChangeSubrace);

        // Set only here, since cycleRaces is not modified after construction; with one entry there
        // is nothing to step to.
        this.btnChangeRace.field_146124_l = this.cycleRaces.size() > 1;
        refreshButtonStates();
    }

    private void refreshButtonStates()
    {
        // An empty cycle list turns off both confirm and subrace choice.
        if (cycleRaces.isEmpty())
        {
            this.btnConfirm.field_146124_l = false;
            this.btnChangeSubrace.field_146124_l = false;
            return;
        }
        String previewRace = selectedRace();
        // A null currentRace counts as "human", matching selectedRace and the confirm branch.
        String currentRaceSafe = currentRace == null ? "human" : currentRace;
        boolean raceChanged = !previewRace.equalsIgnoreCase(currentRaceSafe);
        boolean subraceChanged = !selectedSubrace().equalsIgnoreCase(currentSubrace);

        // Confirm needs some change, no cooldown left, and an eligible target when the race
        // differs; a subrace-only change skips the eligibility test. For example, previewing an
        // ineligible race at zero cooldown leaves confirm off.
        this.btnConfirm.field_146124_l = (raceChanged || subraceChanged)
                && cooldownRemainingTicks <= 0L
                && (!raceChanged || isEligible(previewRace));
        this.btnChangeSubrace.field_146124_l = SubraceRegistry.subracesFor(previewRace).size() > 1;

        // An eligible race change off cooldown always leaves confirm enabled.
        if (!this.btnConfirm.field_146124_l
            && raceChanged
            && isEligible(previewRace)
            && cooldownRemainingTicks <= 0L)
        {
            this.btnConfirm.field_146124_l = true;
        }
    }

    @Override
    protected void func_146284_a(GuiButton button)
    {
        // Clicks are ignored unless the button's field_146124_l flag is set, matching the states
        // written by refreshButtonStates.
        if (!button.field_146124_l) return;

        if (button.field_146127_k == BTN_CHANGE_RACE)
        {
            if (!cycleRaces.isEmpty())
            {
                // Wraps around: with three races, index 2 steps back to 0. The subrace index
                // resets because the new race has its own list.
                currentRaceIndex = (currentRaceIndex + 1) % cycleRaces.size();
                currentSubraceIndex = 0;
                refreshButtonStates();
            }
        }
        else if (button.field_146127_k == BTN_CHANGE_SUBRACE)
        {
            List<String> options = SubraceRegistry.subracesFor(selectedRace());
            if (options.size() > 1)
            {
                currentSubraceIndex = (currentSubraceIndex + 1) % options.size();
                refreshButtonStates();
            }
        }
        else if (button.field_146127_k == BTN_CONFIRM)
        {
            String previewRace = selectedRace();
            String previewSubrace = selectedSubrace();
            String currentRaceSafe = currentRace == null ? "human" : currentRace;
            // A race change takes precedence, so at most one packet is sent; a subrace chosen
            // together with a new race is not sent.
            if (!previewRace.equalsIgnoreCase(currentRaceSafe))
            {
                NetworkHandler.CHANNEL.sendToServer(new C2SChangeRacePacket(previewRace));
            }
            else if (!previewSubrace.equalsIgnoreCase(currentSubrace))
            {
                NetworkHandler.CHANNEL.sendToServer(new C2SChangeSubracePacket(previewSubrace));
            }
            // Runs after either branch, including when nothing differs and no packet was sent.
            this.field_146297_k.func_147108_a(null);
        }
        else
        {
            super.func_146284_a(button);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        this.func_146270_b(0);
        drawFactionPanelBackground(this, this.guiLeft, this.guiTop, this.xSize, this.ySize);

        String previewRace = selectedRace();
        String previewSubrace = selectedSubrace();
        // Line pitch is field_78288_b plus one; availH is 274 with this layout, so with fh at 10
        // maxLines is 27.
        int fh = this.field_146289_q.field_78288_b + 1;
        int wrapW = Math.max(40, this.xSize - TEXT_SIDE_MARGIN * 2);
        int contentTop = this.guiTop + PANEL_TOP_CONTENT_INSET;
        int textBottomLimit = contentBottomLimitY(this.guiTop, this.ySize);
        int availH = Math.max(0, textBottomLimit - contentTop);
        // At least one line is allowed, so the title is kept even when the space is too small.
        int maxLines = Math.max(1, availH / fh);

        List<PlannedLine> lines = new ArrayList<>();
        lines.add(new PlannedLine(I18n.func_135052_a("lotr_races_and_places.gui.title"), COLOR_TITLE));

        // The title uses one line of the budget; each later row uses one more, and rows are
        // dropped in the order written here once it reaches zero.
        int budget = maxLines - 1;

        String cur = currentRace == null ? "human" : currentRace;
        String curRow = I18n.func_135052_a("lotr_races_and_places.gui.currentShort", capitalize(cur));
        if (budget > 0)
        {
            lines.add(new PlannedLine(curRow, COLOR_BODY));
            budget--;
        }
        String subRow = I18n.func_135052_a("lotr_races_and_places.gui.currentSubraceShort", subraceLineLabel(this.currentSubrace));
        if (budget > 0)
        {
            lines.add(new PlannedLine(subRow, COLOR_BODY));
            budget--;
        }

        if (budget > 0)
        {
            lines.add(new PlannedLine("", COLOR_BODY));
            budget--;
        }

        if (budget > 0)
        {
            lines.add(new PlannedLine(I18n.func_135052_a("lotr_races_and_places.gui.viewingRace", capitalize(previewRace)), COLOR_BODY));
            budget--;
        }

        if (budget > 0)
        {
            lines.add(new PlannedLine(I18n.func_135052_a("lotr_races_and_places.gui.viewingSubrace", subraceLineLabel(previewSubrace)), COLOR_BODY));
            budget--;
        }

        if (cooldownRemainingTicks > 0L && budget > 0)
        {
            // Ticks are divided by 20 to whole seconds, then split into minutes and seconds: 2500
            // ticks gives 125 s, shown as "2m 5s". Under 20 ticks shows "0m 0s" while the line
            // still appears.
            long min = (cooldownRemainingTicks / 20L) / 60L;
            long sec = (cooldownRemainingTicks / 20L) % 60L;
            lines.add(new PlannedLine(I18n.func_135052_a("lotr_races_and_places.gui.cooldown", min + "m " + sec + "s"), 0xFFAA0000));
            budget--;
        }

        // Race sections are added until the budget runs out; the last one may be cut off partway
        // through its body.
        for (RaceMenuInfo.SheetSection sec : RaceMenuInfo.sections(previewRace))
        {
            if (budget <= 0) break;
            int n = appendSectionToPlanned(lines, wrapW, budget, sec.heading, sec.body);
            budget -= n;
        }

        // The subrace section appears for a non-default subrace, or for a default one with a
        // requirement label. Its line count is not subtracted because nothing follows it.
        if (budget > 0 && (!SubraceRegistry.isDefault(previewSubrace) || hasSubraceAbilityFootnote(previewSubrace)))
        {
            String body = subraceBodyText(previewSubrace);
            if (body != null && !body.isEmpty())
            {
                appendSectionToPlanned(lines, wrapW, budget, I18n.func_135052_a("lotr_races_and_places.gui.section.subrace"), body);
            }
        }

        int titleGapExtra = lines.size() > 1 ? TITLE_BODY_GAP : 0;
        int blockH = lines.size() * fh + titleGapExtra;
        // Centres the block in the available height: 12 rows at fh 10 give blockH 124 and a top
        // offset of (274 − 124) / 2 = 75. A block taller than availH starts at contentTop.
        int y0 = contentTop + Math.max(0, (availH - blockH) / 2);

        for (int i = 0; i < lines.size(); i++)
        {
            PlannedLine pl = lines.get(i);
            int tw = this.field_146289_q.func_78256_a(pl.text);
            // Each row is centred on its own measured width.
            int lx = this.guiLeft + (this.xSize - tw) / 2;
            this.field_146289_q.func_78276_b(pl.text, lx, y0, pl.color);
            y0 += fh;
            if (i == 0 && lines.size() > 1) y0 += TITLE_BODY_GAP;
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * Adds a heading and its word-wrapped body lines within the line budget; styled bodies get
     * {@link EnumChatFormatting#RESET} per line. Returns the number of lines added.
     */
    private int appendSectionToPlanned(List<PlannedLine> out, int w, int budget, String header, String body)
    {
        if (budget <= 0) return 0;
        int used = 0;
        out.add(new PlannedLine(formatHeadingForRow(header), COLOR_BODY));
        // The heading counts against the budget; with a budget of 1 only the heading is added.
        if (++used >= budget) return used;
        String text = normalizeLangNewlines(body);
        boolean styled = hasFormattingCodes(text);
        // Wrapped lines past the remaining budget are dropped, so the return value never exceeds
        // budget.
        List<?> wrapped = this.field_146289_q.func_78271_c(text, w);
        for (Object o : wrapped)
        {
            if (used >= budget) break;
            String line = styled ? EnumChatFormatting.RESET + (String) o : (String) o;
            out.add(new PlannedLine(line, COLOR_BODY));
            used++;
        }
        return used;
    }

    private static final class PlannedLine
    {
        final String text;
        final int color;

        PlannedLine(String text, int color)
        {
            // Null text becomes an empty row, so measuring and drawing never receive null.
            this.text = text != null ? text : "";
            this.color = color;
        }
    }

    private static String formatHeadingForRow(String header)
    {
        if (header == null || header.isEmpty()) return "";
        // A colon is added unless one is already there: "Traits" becomes BOLD + "Traits:". A
        // heading that already has § codes gets RESET in front instead of BOLD.
        String suffix = header.endsWith(":") ? "" : ":";
        if (hasFormattingCodes(header))
        {
            return EnumChatFormatting.RESET + header + suffix;
        }
        return EnumChatFormatting.BOLD + header + suffix;
    }

    private static boolean hasFormattingCodes(String s)
    {
        // Looks for the § character that starts Minecraft formatting codes.
        return s != null && s.indexOf('\u00A7') >= 0;
    }

    /** {@code .lang} often stores literal {@code \\n} for line breaks. */
    private static String normalizeLangNewlines(String raw)
    {
        if (raw == null)
        {
            return "";
        }
        // The escaped CRLF pair is replaced first so it yields one break rather than two; null
        // gives an empty string.
        return raw.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\\r", "\n");
    }

    private String capitalize(String s)
    {
        if (s == null || s.isEmpty()) return s;
        // Upper-cases the first character and lower-cases the rest, so "HIGH_ELF" shows as
        // "High_elf".
        return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
    }

    private String subraceLineLabel(String subraceId)
    {
        if (subraceId == null || subraceId.isEmpty() || SubraceRegistry.isDefault(subraceId))
        {
            return I18n.func_135052_a("lotr_races_and_places.gui.noSubrace");
        }
        String key = "lotr_races_and_places.subrace." + subraceId.toLowerCase(Locale.ROOT) + ".name";
        String name = I18n.func_135052_a(key);
        // When the translation comes back equal to its key, the id is shown with underscores
        // turned to spaces: "river_folk" becomes "river folk".
        return (name != null && !name.equals(key)) ? name : prettify(subraceId);
    }

    private static boolean hasSubraceAbilityFootnote(String subraceId)
    {
        String req = SubraceAlignmentRequirements.getRequirementLabel(subraceId);
        return req != null && !req.isEmpty();
    }

    private String subraceBodyText(String subraceId)
    {
        if (subraceId == null || subraceId.isEmpty()) return "";
        String key = "lotr_races_and_places.subrace." + subraceId.toLowerCase(Locale.ROOT) + ".body";
        String body = I18n.func_135052_a(key);
        // A missing body translation falls back to the shared default body for a default subrace,
        // otherwise to empty.
        if (body == null || body.equals(key))
        {
            body = SubraceRegistry.isDefault(subraceId)
                ? I18n.func_135052_a("lotr_races_and_places.subrace.default.body") : "";
        }
        String reqLabel = SubraceAlignmentRequirements.getRequirementLabel(subraceId);
        if (reqLabel != null && !reqLabel.isEmpty())
        {
            // The requirement label goes on its own gold line after the body, or stands alone when
            // the body is empty.
            if (!body.isEmpty())
            {
                body = body + "\n" + EnumChatFormatting.GOLD + reqLabel;
            }
            else
            {
                body = EnumChatFormatting.GOLD + reqLabel;
            }
        }
        return body;
    }

    private static String prettify(String slug) { return slug.replace('_', ' '); }

    @Override
    public boolean func_73868_f() { return false; }
}

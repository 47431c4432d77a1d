/*
 * The example: a console that plays the host. It starts the stand-in host (stubs/), loads the mod
 * through the stand-in FML as an integrated client and server would, and turns each typed line into
 * one host action. It holds no game rule: the game's part is in the stand-in, the mod's in the mod.
 */
package console;

import com.example.lotrsubmod.LOTRLegacySubmod;

import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.relauncher.Side;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lotr.client.gui.LOTRGuiMenu;
import lotr.common.LOTRAchievement;
import lotr.common.LOTRLevelData;
import lotr.common.LOTRMod;
import lotr.common.enchant.LOTREnchantmentBane;
import lotr.common.enchant.LOTREnchantmentHelper;
import lotr.common.entity.LOTREntityInvasionSpawner;
import lotr.common.entity.npc.LOTREntityBalrog;
import lotr.common.entity.npc.LOTREntityNPC;
import lotr.common.entity.npc.LOTREntityWarg;
import lotr.common.fac.LOTRFaction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.command.ICommandSender;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

/**
 * Reads one line at a time and turns it into one call on the server, the client or an entity; the
 * first word picks the action and the later words are its arguments. The console keeps two
 * cursors, one into the chat log and one into the mod log. After each line it prints only what was
 * added since the last print.
 */
public class HostConsole {
    /** LWJGL key code of R. */
    public static final int KEY_R = 19;

    /** Loads the host's item tables, so that every item can be named. */
    private static final Item[] ITEMS = {Items.bow, LOTRMod.helmetMorgul};

    /**
     * Not final: restart() swaps in a new server on the same world folder, and every action reads
     * this field afresh.
     */
    public MinecraftServer server;
    public final Minecraft mc;
    private final PrintStream out;
    /**
     * Index of the next unprinted entry in server.chatLog; restart() resets it to 0 because the
     * new server has its own log.
     */
    private int chatShown;
    /**
     * Index of the next unprinted entry in FMLLog.lines. That list outlives any one server, so
     * restart() leaves this cursor alone.
     */
    private int logShown;

    private HostConsole(MinecraftServer server, Minecraft mc, PrintStream out) {
        this.server = server;
        this.mc = mc;
        this.out = out;
        // A console made here would print only later log lines; start() moves this cursor back so
        // that the loading messages are shown too.
        this.logShown = FMLLog.lines.size();
    }

    /**
     * Loads the mod once as an integrated client would (LOTR's container at the given version), then
     * starts a server on the world folder. A later call starts a new server, as reopening a world
     * does, without loading the mod again.
     */
    public static HostConsole start(File worldDir, String lotrVersion, PrintStream out) throws Exception {
        // Taken before loading, so the first flush below prints what was logged while the mod
        // loaded and the new server started.
        int logBefore = FMLLog.lines.size();
        // The mod is loaded at most once per run; a second start() skips straight to creating the
        // new server.
        if (!Loader.isModLoaded(LOTRLegacySubmod.MODID)) {
            new Minecraft();
            // Both containers are registered before loadMod runs, so they are already present when
            // the mod loads on the client side.
            Loader.instance().addContainer("Forge", "10.13.4.1614");
            Loader.instance().addContainer("lotr", lotrVersion);
            Loader.instance().loadMod(LOTRLegacySubmod.class, Side.CLIENT);
        }
        Minecraft mc = Minecraft.func_71410_x();
        // A reused client may still hold the player and screen from an earlier server; clearing
        // both lets the first join set up a fresh client player.
        mc.field_71439_g = null;
        mc.field_71462_r = null;
        MinecraftServer server = new MinecraftServer(worldDir);
        // The loader is told of each new server before the console runs any line on it.
        Loader.instance().serverStarting(server);
        HostConsole console = new HostConsole(server, mc, out);
        console.logShown = logBefore;
        console.flush();
        return console;
    }

    /**
     * Arguments are read in pairs, so a trailing word without a value is ignored; '--world w
     * --lotr-version v36.15' sets both, and without --world a fresh temporary folder is used.
     */
    public static void main(String[] args) throws Exception {
        File world = null;
        String lotrVersion = "v36.15";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--world".equals(args[i])) world = new File(args[i + 1]);
            if ("--lotr-version".equals(args[i])) lotrVersion = args[i + 1];
        }
        if (world == null) world = Files.createTempDirectory("lotr-world").toFile();
        HostConsole console = start(world, lotrVersion, System.out);
        console.out.println("World folder: " + world + " (LOTR " + lotrVersion + ")");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        // Input ends at end of stream or at a line reading quit. Blank lines and lines whose first
        // character is # are skipped, while an indented # line still runs.
        while ((line = in.readLine()) != null && !"quit".equals(line.trim())) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            console.out.println("> " + line);
            console.run(line);
        }
    }

    /** Runs one line; a wrong line prints a short error and the console goes on. */
    public void run(String line) {
        try {
            // Both the words and the whole line are trimmed, so verbs that slice the line, such as
            // tab and click, count from its first non-blank character.
            execute(line.trim().split("\\s+"), line.trim());
        } catch (Exception e) {
            out.println("error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
        }
        // Runs after a failure too, so chat and log written before the exception are still shown.
        flush();
    }

    /**
     * A leading / sends the whole line to the command manager with the server as sender. A second
     * word starting with / runs that command as the named player. For the client's own player the
     * command goes through the client object; for anyone else it goes straight to the manager with
     * that player as sender.
     */
    private void execute(String[] w, String line) throws Exception {
        String verb = w[0];
        if (verb.startsWith("/")) {
            server.getCommandManager().executeCommand(server, line);
        } else if (w.length > 1 && w[1].startsWith("/")) {
            EntityPlayerMP p = player(w[0]);
            // Cuts from the first /, so 'Ada /selectrace dwarf Ada' runs '/selectrace dwarf Ada'.
            String command = line.substring(line.indexOf('/'));
            if (mc.field_71439_g != null && mc.field_71439_g.func_70005_c_().equals(p.func_70005_c_())) {
                mc.field_71439_g.func_71165_d(command);
            } else {
                server.getCommandManager().executeCommand(p, command);
            }
        } else if ("join".equals(verb)) {
            // Only the first player to join becomes the client's player; later joins log in on the
            // server only.
            EntityPlayerMP p = server.func_71203_ab().login(w[1]);
            if (mc.field_71439_g == null) mc.field_71439_g = new EntityClientPlayerMP(p.func_70005_c_());
        } else if ("leave".equals(verb)) {
            server.func_71203_ab().logout(player(w[1]));
        } else if ("op".equals(verb)) {
            server.func_71203_ab().addOp(w[1]);
        } else if ("respawn".equals(verb)) {
            server.func_71203_ab().respawn(player(w[1]));
        } else if ("restart".equals(verb)) {
            restart();
        } else if ("tab".equals(verb)) {
            ICommandSender sender = "console".equals(w[1]) ? server : player(w[1]);
            // The completion input is the text after the first /, so 'tab Ada /sel' asks for
            // completions of 'sel'. Without a / the index is -1 and the whole line is passed.
            out.println("completions: " + server.getCommandManager().getPossibleCommands(sender, line.substring(line.indexOf('/') + 1)));
        } else if ("tick".equals(verb)) {
            // Defaults to one; each step ticks the server and then the client, in that order.
            int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
            for (int i = 0; i < n; i++) {
                server.tick();
                mc.runTick();
            }
        } else if ("pledge".equals(verb)) {
            // The word none clears the pledge. Any other word must be an exact LOTRFaction
            // constant name, or valueOf throws and run() prints the error.
            LOTRLevelData.getData(player(w[1])).setPledgeFaction("none".equals(w[2]) ? null : LOTRFaction.valueOf(w[2]));
        } else if ("align".equals(verb)) {
            LOTRLevelData.getData(player(w[1])).setAlignment(LOTRFaction.valueOf(w[2]), Float.parseFloat(w[3]));
        } else if ("achieve".equals(verb)) {
            // Always unlocks killBalrog; any later word is ignored.
            player(w[1]).func_147099_x().unlockAchievement(LOTRAchievement.killBalrog);
        } else if ("time".equals(verb)) {
            // Sets the value on the worlds of dimensions 0, -1 and 1 alike, the same three that
            // entity() and the world listing walk.
            for (int dim : new int[] {0, -1, 1}) server.func_71218_a(dim).func_72877_b(Long.parseLong(w[1]));
        } else if ("biome".equals(verb)) {
            for (int dim : new int[] {0, -1, 1}) server.func_71218_a(dim).biomeId = Integer.parseInt(w[1]);
        } else if ("block".equals(verb)) {
            // The word stone picks field_150348_b; any other word picks field_150350_a.
            server.func_71218_a(0).func_147449_b(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
                    "stone".equals(w[4]) ? Blocks.field_150348_b : Blocks.field_150350_a);
        } else if ("sneak".equals(verb)) {
            player(w[1]).func_70095_a("on".equals(w[2]));
        } else if ("move".equals(verb)) {
            // Without a fifth number the entity keeps its current dimension, so only its position
            // changes.
            move(entity(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                    w.length > 5 ? Integer.parseInt(w[5]) : entity(w[1]).field_71093_bK);
        } else if ("give".equals(verb)) {
            EntityPlayerMP p = player(w[1]);
            p.field_71071_by.add(new ItemStack(item(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
        } else if ("wear".equals(verb)) {
            EntityPlayerMP p = player(w[1]);
            for (String name : Arrays.copyOfRange(w, 2, w.length)) {
                ItemArmor armor = (ItemArmor) item(name);
                // The slot index counts down from 3: armor with field_77881_a 0 goes to slot 3,
                // and armor with 3 goes to slot 0, matching the render line's 3=helmet..0=boots
                // order. A name that is not armor fails the cast.
                p.field_71071_by.field_70460_b[3 - armor.field_77881_a] = new ItemStack(armor);
            }
        } else if ("unwear".equals(verb)) {
            Arrays.fill(player(w[1]).field_71071_by.field_70460_b, null);
        } else if ("enchant".equals(verb)) {
            Enchantment e = Enchantment.byName.get(w[2]);
            held(player(w[1])).enchantments.put(e.field_77352_x, Integer.parseInt(w[3]));
        } else if ("bane".equals(verb)) {
            // The third word becomes part of the enchantment name, so 'bane Ada orc 2.5' applies
            // baneorc with 2.5.
            LOTREnchantmentHelper.applyEnchant(held(player(w[1])), new LOTREnchantmentBane("bane" + w[2], Float.parseFloat(w[3])));
        } else if ("spawn".equals(verb)) {
            spawn(w);
        } else if ("hire".equals(verb)) {
            ((LOTREntityNPC) entity(w[1])).setHiredBy(player(w[2]));
        } else if ("target".equals(verb)) {
            EntityLiving mob = (EntityLiving) entity(w[1]);
            mob.setAttackTarget(player(w[2]));
            out.println(describe(mob) + " targets " + name(mob.func_70638_az()));
        } else if ("hit".equals(verb)) {
            hit(w);
        } else if ("shoot".equals(verb)) {
            EntityPlayerMP p = player(w[1]);
            // Arrows are counted as the growth of the world's loaded list across release; the
            // number word is passed as release's int argument.
            int before = p.field_70170_p.field_72996_f.size();
            ((ItemBow) held(p).func_77973_b()).release(held(p), p.field_70170_p, p, Integer.parseInt(w[2]));
            out.println((p.field_70170_p.field_72996_f.size() - before) + " arrow(s) flew");
        } else if ("mine".equals(verb)) {
            // stone picks field_150348_b, and any other word picks field_150347_e.
            mine(player(w[1]), "stone".equals(w[2]) ? Blocks.field_150348_b : Blocks.field_150347_e);
        } else if ("wearout".equals(verb)) {
            held(player(w[1])).damageItem(Integer.parseInt(w[2]));
        } else if ("die".equals(verb)) {
            EntityPlayerMP p = player(w[1]);
            // Deals damage equal to the player's current health, from a generic source.
            p.attackEntityFrom(DamageSource.generic, p.func_110143_aJ());
        } else if ("key".equals(verb)) {
            mc.pressKey(KEY_R);
        } else if ("menu".equals(verb)) {
            mc.func_147108_a(new LOTRGuiMenu());
        } else if ("click".equals(verb)) {
            // substring(6) drops 'click ', leaving a label or #index; 'click Back' looks for the
            // label Back.
            GuiButton b = button(line.substring(6).trim());
            // Clicks one pixel in from the button's top-left corner, which lies inside any button
            // more than one pixel wide and tall.
            mc.field_71462_r.clickAt(b.field_146128_h + 1, b.field_146129_i + 1);
        } else if ("screen".equals(verb)) {
            for (String s : drawScreen()) out.println("  " + s);
        } else if ("close".equals(verb)) {
            mc.func_147108_a(null);
        } else if ("render".equals(verb)) {
            out.println("armor drawn (slots 3=helmet..0=boots): " + new RenderPlayer().renderArmor(player(w[1]), 0.0F));
        } else if ("status".equals(verb)) {
            status(player(w[1]));
        } else if ("world".equals(verb)) {
            for (int dim : new int[] {0, -1, 1}) {
                // Lists loaded entities and those in field_73007_j separately, for each of
                // dimensions 0, -1 and 1.
                for (Object o : server.func_71218_a(dim).field_72996_f) out.println("  " + describe((Entity) o));
                for (Entity bolt : server.func_71218_a(dim).field_73007_j) out.println("  " + describe(bolt));
            }
        } else if ("files".equals(verb)) {
            File dir = server.func_71218_a(0).func_72860_G().func_75765_b();
            for (File f : dir.listFiles()) {
                // Everything from each # to the end of its line is stripped and the remaining
                // lines are joined by spaces, so a file holding '#c\nA=1\nB=2\n' prints as 'A=1
                // B=2'.
                out.println("  " + f.getName() + ": " + new String(Files.readAllBytes(f.toPath()), "UTF-8").replaceAll("#.*\n", "").trim().replace('\n', ' '));
            }
        } else {
            throw new IllegalArgumentException("unknown line '" + verb + "'");
        }
    }

    /** The server stops and a new one starts on the same world folder; everyone must join again. */
    public void restart() throws Exception {
        // Flushed first, so chat from the old server is printed before chatShown is reset for the
        // new one.
        flush();
        // The new server opens the same folder that the old server's dimension 0 world used.
        server = new MinecraftServer(server.func_71218_a(0).func_72860_G().func_75765_b());
        Loader.instance().serverStarting(server);
        // No player is online on the new server, so the client's player and screen are dropped;
        // the next join recreates the player.
        mc.field_71439_g = null;
        mc.field_71462_r = null;
        chatShown = 0;
    }

    /** Prints what players received and what the mod logged since the last line. */
    private void flush() {
        // Chat is printed before log lines. c[0] goes in brackets and c[1] has its formatting
        // codes stripped, which gives lines such as '[Ada] Uruk fury!'.
        while (chatShown < server.chatLog.size()) {
            String[] c = server.chatLog.get(chatShown++);
            out.println("[" + c[0] + "] " + EnumChatFormatting.strip(c[1]));
        }
        while (logShown < FMLLog.lines.size()) {
            out.println(FMLLog.lines.get(logShown++));
        }
    }

    public EntityPlayerMP player(String name) {
        EntityPlayerMP p = server.func_71203_ab().func_152612_a(name);
        // A line naming an offline player throws here, and run() prints the message.
        if (p == null) throw new IllegalArgumentException("player '" + name + "' is not online");
        return p;
    }

    /** A player by name, or any entity by #id. */
    public Entity entity(String ref) {
        // '#12' searches the loaded lists of dimensions 0, -1 and 1 in that order and returns the
        // first entity whose id is 12; any text without # is taken as a player name.
        if (!ref.startsWith("#")) return player(ref);
        int id = Integer.parseInt(ref.substring(1));
        for (int dim : new int[] {0, -1, 1}) {
            for (Object o : server.func_71218_a(dim).field_72996_f) {
                if (((Entity) o).func_145782_y() == id) return (Entity) o;
            }
        }
        throw new IllegalArgumentException("no entity " + ref);
    }

    private static Item item(String name) {
        Item item = Item.byName.get(name);
        if (item == null) throw new IllegalArgumentException("unknown item '" + name + "'");
        return item;
    }

    private static ItemStack held(EntityPlayerMP p) {
        if (p.func_71045_bC() == null) throw new IllegalArgumentException(p.func_70005_c_() + " holds nothing");
        return p.func_71045_bC();
    }

    private void move(Entity e, double x, double y, double z, int dim) {
        // Changing dimension takes the entity off its current world's list, positions it and adds
        // it to the target world. The position is set again afterwards, and that second call is
        // all a same-dimension move does.
        if (dim != e.field_71093_bK) {
            e.field_70170_p.field_72996_f.remove(e);
            e.func_70107_b(x, y, z);
            server.func_71218_a(dim).func_72838_d(e);
        }
        e.func_70107_b(x, y, z);
    }

    private void spawn(String[] w) {
        // The world is dimension 0 unless 'near' names a player; in that case the entity joins
        // that player's world.
        World world = server.func_71218_a(0);
        Entity e;
        if ("zombie".equals(w[1])) {
            e = new EntityZombie(world);
        } else if ("pig".equals(w[1])) {
            e = new EntityPig(world);
        } else if ("balrog".equals(w[1])) {
            e = new LOTREntityBalrog(world);
        } else if (w[1].startsWith("npc:")) {
            LOTREntityNPC npc = new LOTREntityNPC(world);
            npc.faction = LOTRFaction.valueOf(w[1].substring(4));
            e = npc;
        } else {
            throw new IllegalArgumentException("unknown kind '" + w[1] + "' (zombie, pig, balrog, npc:FACTION)");
        }
        // 'near P' puts the entity 2 blocks along +x from P, three numbers give the exact spot,
        // and otherwise it lands at 0.5 64 0.5. A line such as 'spawn pig 3' has too few words for
        // coordinates and gets the default spot.
        if (w.length > 3 && "near".equals(w[2])) {
            Entity p = player(w[3]);
            world = p.field_70170_p;
            e.func_70107_b(p.field_70165_t + 2, p.field_70163_u, p.field_70161_v);
        } else if (w.length > 4) {
            e.func_70107_b(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        } else {
            e.func_70107_b(0.5D, 64.0D, 0.5D);
        }
        world.func_72838_d(e);
        out.println("spawned " + describe(e));
    }

    private void hit(String[] w) {
        Entity attacker = entity(w[1]);
        EntityLivingBase victim = (EntityLivingBase) entity(w[2]);
        float before = victim.func_110143_aJ();
        // With a fifth word of arrow, the hit is made as an arrow fired by the first entity, which
        // must then be living; otherwise it is a plain entity hit.
        DamageSource source = w.length > 4 && "arrow".equals(w[4])
                ? DamageSource.causeArrowDamage(new net.minecraft.entity.projectile.EntityArrow(attacker.field_70170_p, (EntityLivingBase) attacker, 1.0F), attacker)
                : DamageSource.causeEntityDamage(attacker);
        victim.attackEntityFrom(source, Float.parseFloat(w[3]));
        // Prints health before and after the hit, for example 'Lurtz health 20.0 -> 16.0' for a
        // hit of 4 on a full 20.
        out.println(name(victim) + " health " + before + " -> " + victim.func_110143_aJ());
    }

    private void mine(EntityPlayerMP p, net.minecraft.block.Block block) {
        ArrayList<ItemStack> drops = new ArrayList<ItemStack>();
        // The drop list starts as one field_150347_e stack, and the event points at the block
        // below the player's feet. Handlers on the bus may change event.drops, and whatever is
        // left is added to the inventory.
        drops.add(new ItemStack(Blocks.field_150347_e));
        BlockEvent.HarvestDropsEvent event = new BlockEvent.HarvestDropsEvent((int) p.field_70165_t, (int) p.field_70163_u - 1,
                (int) p.field_70161_v, p.field_70170_p, block, drops, p);
        MinecraftForge.EVENT_BUS.post(event);
        for (ItemStack s : event.drops) p.field_71071_by.add(s);
        out.println("drops: " + event.drops);
    }

    private GuiButton button(String label) {
        GuiScreen s = mc.field_71462_r;
        if (s == null) throw new IllegalStateException("no screen is open");
        List<GuiButton> buttons = s.buttons();
        // '#2' picks the third button by position. Otherwise labels are compared with formatting
        // codes stripped and case ignored, and the first match wins.
        if (label.startsWith("#")) return buttons.get(Integer.parseInt(label.substring(1)));
        for (GuiButton b : buttons) {
            if (label.equalsIgnoreCase(EnumChatFormatting.strip(b.field_146126_j))) return b;
        }
        throw new IllegalArgumentException("no button '" + label + "'");
    }

    /** Draws the open screen: the text it draws in order, then its buttons and any missing texture. */
    public List<String> drawScreen() {
        GuiScreen s = mc.field_71462_r;
        List<String> lines = new ArrayList<String>();
        if (s == null) {
            lines.add("(no screen)");
            return lines;
        }
        // Cleared before drawing so the listing holds only this draw's text.
        mc.field_71466_p.drawn.clear();
        s.func_73863_a(0, 0, 0.0F);
        lines.add(s.getClass().getSimpleName() + ":");
        for (String t : mc.field_71466_p.drawn) lines.add(EnumChatFormatting.strip(t));
        List<GuiButton> buttons = s.buttons();
        for (int i = 0; i < buttons.size(); i++) {
            GuiButton b = buttons.get(i);
            lines.add("button #" + i + " '" + EnumChatFormatting.strip(b.field_146126_j) + "' " + (b.field_146124_l ? "enabled" : "disabled")
                    + " at " + b.field_146128_h + "," + b.field_146129_i + " " + b.getWidth() + "x" + b.getHeight() + " (" + b.getClass().getSimpleName() + ")");
        }
        // Textures reported missing are appended after the buttons.
        for (String m : mc.func_110434_K().missing) lines.add("missing texture " + m);
        return lines;
    }

    private void status(EntityPlayerMP p) {
        out.println("  health " + p.func_110143_aJ() + "/" + p.func_110138_aP() + ", attack damage "
                + p.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e());
        for (PotionEffect e : p.activeEffects()) out.println("  effect " + e);
        out.println("  invisible " + p.func_82150_aj() + ", sneaking " + p.func_70093_af() + ", at "
                + (int) Math.floor(p.field_70165_t) + " " + (int) Math.floor(p.field_70163_u) + " " + (int) Math.floor(p.field_70161_v)
                + " dim " + p.field_71093_bK);
        out.println("  held " + p.func_71045_bC() + ", armor " + Arrays.toString(p.field_71071_by.field_70460_b));
    }

    private static String name(Entity e) {
        // Gives a player's name, #id for any other entity and nobody for null; the first two are
        // the forms entity() accepts back.
        return e == null ? "nobody" : e instanceof EntityPlayerMP ? e.func_70005_c_() : "#" + e.func_145782_y();
    }

    private static String describe(Entity e) {
        // The line starts with #id and the class name, and a player's name is put in front at the
        // end. A world listing line thus reads 'Ada #5 ...', and a test can find it by a name or
        // #id followed by a space.
        StringBuilder s = new StringBuilder("#" + e.func_145782_y() + " " + e.getClass().getSimpleName());
        s.append(String.format(" at %.1f %.1f %.1f dim %d", e.field_70165_t, e.field_70163_u, e.field_70161_v, e.field_71093_bK));
        if (e instanceof EntityLivingBase) {
            EntityLivingBase l = (EntityLivingBase) e;
            s.append(" health ").append(l.func_110143_aJ()).append("/").append(l.func_110138_aP());
            s.append(" attack ").append(l.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e());
            for (PotionEffect p : l.activeEffects()) s.append(", ").append(p);
        }
        if (e instanceof EntityLiving && ((EntityLiving) e).func_70638_az() != null) s.append(" target ").append(name(((EntityLiving) e).func_70638_az()));
        // Each block appends only for its own type, so one entity can gain several parts; a warg,
        // for instance, can show both hired by and tamed by.
        if (e instanceof LOTREntityNPC) {
            LOTREntityNPC npc = (LOTREntityNPC) e;
            s.append(" faction ").append(npc.faction);
            if (npc.getHiringPlayer() != null) s.append(" hired by ").append(npc.getHiringPlayer().func_70005_c_());
        }
        if (e instanceof LOTREntityWarg) {
            LOTREntityWarg warg = (LOTREntityWarg) e;
            if (warg.tamedBy != null) s.append(" tamed by ").append(warg.tamedBy.func_70005_c_());
            if (warg.saddled) s.append(" saddled");
        }
        if (e instanceof LOTREntityInvasionSpawner) {
            LOTREntityInvasionSpawner inv = (LOTREntityInvasionSpawner) e;
            s.append(" invasion ").append(inv.invasionType).append(" against ").append(name(inv.invasionTarget)).append(" size ").append(inv.invasionSize);
        }
        // Arrows also show their motion to two decimals, which is how a shoot line's result can be
        // inspected.
        if (e instanceof EntityArrow) s.append(String.format(" motion %.2f %.2f %.2f", e.field_70159_w, e.field_70181_x, e.field_70179_y));
        if (e instanceof EntityPlayerMP) s.insert(0, e.func_70005_c_() + " ");
        return s.toString();
    }
}

package com.example.lotrsubmod;

import console.HostConsole;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.EnumChatFormatting;

/**
 * Starts the mod as the example does (stand-in FML, integrated client and server) on a fresh world
 * folder for each test; each line given to run() is one host action of the example console.
 */
public abstract class HostTestBase {
    protected HostConsole host;
    protected File worldDir;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    @org.junit.Before
    public void startHost() throws Exception {
        worldDir = Files.createTempDirectory("lotr-test-world").toFile();
        host = HostConsole.start(worldDir, lotrVersion(), new PrintStream(console, true, "UTF-8"));
    }

    protected String lotrVersion() {
        return "v36.15";
    }

    /** Runs host lines and returns what the console printed for them. */
    protected String run(String... lines) throws Exception {
        console.reset();
        for (String line : lines) {
            host.run(line);
        }
        return EnumChatFormatting.strip(console.toString("UTF-8"));
    }

    protected EntityPlayerMP player(String name) {
        return host.player(name);
    }

    /** The chat a player has received, without formatting codes. */
    protected List<String> chat(String name) {
        List<String> out = new ArrayList<String>();
        for (String line : player(name).chat) {
            out.add(EnumChatFormatting.strip(line));
        }
        return out;
    }

    protected String lastChat(String name) {
        List<String> c = chat(name);
        return c.isEmpty() ? null : c.get(c.size() - 1);
    }

    /** Writes one entry of a storage file in the world folder, which the mod's storage reads on each access. */
    protected void put(String stem, String key, String value) throws Exception {
        File f = new File(worldDir, "lotr_races_and_places_" + stem + ".properties");
        Properties p = new Properties();
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            }
        }
        p.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(f)) {
            p.store(out, null);
        }
    }

    /** Spawns an entity and gives back its #id. */
    protected String spawn(String what) throws Exception {
        return run("spawn " + what).replaceAll("(?s).*spawned (#\\d+).*", "$1");
    }

    protected String stored(String stem) throws Exception {
        File f = new File(worldDir, "lotr_races_and_places_" + stem + ".properties");
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
    }
}

/*
 * Boots the mod for a dedicated server only, with the lotr container at v35.4, without the host
 * harness. It then checks that the plain CommonProxy is chosen, that no client instance exists,
 * and exactly which handler classes each event bus holds, in order. The channel and commands check
 * is shared with LoadTest, and the run must log nothing at all. The container is added before
 * loadMod and serverStarting comes after it, following FML's load order.
 */
package com.example.lotrsubmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.example.lotrsubmod.event.BalrogKillHandler;
import com.example.lotrsubmod.event.BloodthirstyUrukHandler;
import com.example.lotrsubmod.event.DwarfGreatCraftsmenHandler;
import com.example.lotrsubmod.event.DwarfStoneMiningHandler;
import com.example.lotrsubmod.event.GoblinPassiveHandler;
import com.example.lotrsubmod.event.HiddenArchersHandler;
import com.example.lotrsubmod.event.IstariDeathHandler;
import com.example.lotrsubmod.event.PlayerRaceLoginHandler;
import com.example.lotrsubmod.event.RangerInvisibilityAggroHandler;
import com.example.lotrsubmod.event.WeaponBanePlayerRaceHandler;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.relauncher.Side;

import java.nio.file.Files;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;

import org.junit.Test;

/** Job 1 on a dedicated server: CommonProxy and the common handlers only, no version check. */
public class LoadDedicatedServerTest {

    @Test
    public void dedicatedServerGetsCommonProxyAndCommonHandlersOnly() throws Exception {
        Loader.instance().addContainer("lotr", "v35.4");
        Loader.instance().loadMod(LOTRLegacySubmod.class, Side.SERVER);
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("lotr-dedicated").toFile());
        Loader.instance().serverStarting(server);

        // assertSame on the class requires exactly CommonProxy, not a subclass.
        assertSame(CommonProxy.class, LOTRLegacySubmod.proxy.getClass());
        assertNull(Minecraft.func_71410_x());
        // The FML bus holds three handlers and the Forge bus eight, compared in order.
        // DwarfGreatCraftsmenHandler is on both buses.
        assertEquals(Arrays.<Class<?>>asList(PlayerRaceLoginHandler.class, GoblinPassiveHandler.class, DwarfGreatCraftsmenHandler.class),
                LoadTest.classes(FMLCommonHandler.instance().bus().registeredTargets()));
        assertEquals(Arrays.<Class<?>>asList(DwarfGreatCraftsmenHandler.class, BalrogKillHandler.class,
                RangerInvisibilityAggroHandler.class, IstariDeathHandler.class, DwarfStoneMiningHandler.class,
                WeaponBanePlayerRaceHandler.class, HiddenArchersHandler.class, BloodthirstyUrukHandler.class),
                LoadTest.classes(MinecraftForge.EVENT_BUS.registeredTargets()));
        LoadTest.assertChannelAndCommands(server);
        // An empty FMLLog.lines means the dedicated-server load wrote no log line of any kind.
        assertEquals(Arrays.asList(), FMLLog.lines);
    }
}

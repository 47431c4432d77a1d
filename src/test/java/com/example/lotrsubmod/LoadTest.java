/*
 * Checks what mod loading leaves behind on an integrated client whose LOTR version does not match
 * the targeted one. The client proxy must be chosen, handlers must sit on both event buses in a
 * fixed order, and exactly one key binding must exist. The channel must map four message types to
 * their sides, and nine commands must be present. The test then runs the version check again and
 * restarts the host to prove the mismatch warning is still logged just once. The version command
 * must also answer through a joined, opped player.
 */
package com.example.lotrsubmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.lotrsubmod.client.ClientAbilityKeyHandler;
import com.example.lotrsubmod.client.ClientOpenRaceMenuTickHandler;
import com.example.lotrsubmod.client.LotrMenuIntegration;
import com.example.lotrsubmod.client.RenderArmorHideHandler;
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
import com.example.lotrsubmod.integration.lotr.LotrCompatibility;
import com.example.lotrsubmod.network.AbilityKeyPressedMessage;
import com.example.lotrsubmod.network.C2SChangeRacePacket;
import com.example.lotrsubmod.network.C2SChangeSubracePacket;
import com.example.lotrsubmod.network.S2COpenRaceMenuPacket;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.common.MinecraftForge;

import org.junit.Test;

/** Job 1 on an integrated client, with a LOTR version that is not the targeted one. */
public class LoadTest extends HostTestBase {

    /**
     * Supplies the LOTR version string the host reports while loading.
     */
    @Override
    protected String lotrVersion() {
        // Unlike the "v36.15.1" of the no-warning case, this string lacks "36.15", so a mismatch
        // warning is expected.
        return "v35.4";
    }

    /**
     * Maps each registered target to its class, keeping order and duplicates, so registration
     * lists compare by type without needing the instances.
     */
    static List<Class<?>> classes(List<Object> targets) {
        List<Class<?>> out = new ArrayList<Class<?>>();
        for (Object o : targets) out.add(o.getClass());
        return out;
    }

    /**
     * Static so it can be called without a test instance; it checks channel and command state on
     * any running server.
     */
    static void assertChannelAndCommands(net.minecraft.server.MinecraftServer server) {
        SimpleNetworkWrapper channel = NetworkRegistry.INSTANCE.getChannel("lotr_races_and_places");
        // Discriminators 0 to 3 must hold these types in this order; registering a message
        // anywhere but after the last would shift every later index and fail here.
        assertSame(AbilityKeyPressedMessage.class, channel.messageType(0));
        assertSame(S2COpenRaceMenuPacket.class, channel.messageType(1));
        assertSame(C2SChangeRacePacket.class, channel.messageType(2));
        assertSame(C2SChangeSubracePacket.class, channel.messageType(3));
        // The open-menu message is the only one handled on the client; the ability key and both
        // change requests are handled on the server.
        assertEquals(Arrays.asList(Side.SERVER, Side.CLIENT, Side.SERVER, Side.SERVER),
                Arrays.asList(channel.handlerSide(0), channel.handlerSide(1), channel.handlerSide(2), channel.handlerSide(3)));
        // Compared as a list, so the command map must keep registration order and reordering
        // registrations fails even with the same names.
        assertEquals(Arrays.asList("selectrace", "getrace", "lotrsubmodversion", "resetracecooldown", "pledgerace",
                "devmode", "racemenu", "revertrace", "mark"), new ArrayList<String>(server.getCommandManager().getCommands().keySet()));
    }

    @Test
    public void clientGetsItsProxyHandlersChannelCommandsAndOneVersionWarning() throws Exception {
        assertSame(ClientProxy.class, LOTRLegacySubmod.proxy.getClass());
        assertTrue(LOTRLegacySubmod.instance != null);
        // DwarfGreatCraftsmenHandler is expected on both the FML bus and the Forge bus.
        assertEquals(Arrays.<Class<?>>asList(PlayerRaceLoginHandler.class, GoblinPassiveHandler.class,
                DwarfGreatCraftsmenHandler.class, ClientOpenRaceMenuTickHandler.class, ClientAbilityKeyHandler.class),
                classes(FMLCommonHandler.instance().bus().registeredTargets()));
        assertEquals(Arrays.<Class<?>>asList(DwarfGreatCraftsmenHandler.class, BalrogKillHandler.class,
                RangerInvisibilityAggroHandler.class, IstariDeathHandler.class, DwarfStoneMiningHandler.class,
                WeaponBanePlayerRaceHandler.class, HiddenArchersHandler.class, BloodthirstyUrukHandler.class,
                LotrMenuIntegration.class, RenderArmorHideHandler.class),
                classes(MinecraftForge.EVENT_BUS.registeredTargets()));
        // Exactly one binding, identified by its lang key rather than its display text.
        assertEquals(1, KeyBinding.registered.size());
        assertEquals("key.lotr_races_and_places.ability", KeyBinding.registered.get(0).func_151464_g());
        assertChannelAndCommands(host.server);

        // A second call plus a full restart must not add warnings: the count below stays at the
        // single one from first load.
        LotrCompatibility.logOnceIfMismatch();
        host.restart();
        int warnings = 0;
        for (String line : FMLLog.lines) {
            // Counts only warning-level lines naming the mismatched version, so other log output
            // cannot change the result.
            if (line.startsWith("[WARNING]") && line.contains("LOTR Legacy version is 'v35.4'")) warnings++;
        }
        assertEquals(1, warnings);
        // Output lines are prefixed with the receiving player's name in brackets; trim drops the
        // trailing line break.
        assertEquals("[Alice] [LOTR Races and Places] Version 3.2.14",
                run("join Alice", "op Alice", "Alice /lotrsubmodversion").trim());
    }
}

package com.example.lotrsubmod.client;

import com.example.lotrsubmod.network.AbilityKeyPressedMessage;
import com.example.lotrsubmod.network.NetworkHandler;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.settings.KeyBinding;

/**
 * Sends {@link AbilityKeyPressedMessage} to the server each time the ability key is pressed.
 */
@SideOnly(Side.CLIENT)
public final class ClientAbilityKeyHandler {

    /** LWJGL key code of R, the "R-key" named in AbilityManager's messages. */
    private static final int KEY_R = 19;

    /** Name and category are lang keys. ClientProxy registers the binding before this handler. */
    public final KeyBinding abilityKey = new KeyBinding("key.lotr_races_and_places.ability", KEY_R,
            "key.categories.lotr_races_and_places");

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        // One message per press; the server decides whether an ability fires.
        if (abilityKey.func_151468_f()) {
            NetworkHandler.CHANNEL.sendToServer(new AbilityKeyPressedMessage());
        }
    }
}

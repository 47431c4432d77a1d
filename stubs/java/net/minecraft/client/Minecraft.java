/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.client;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.KeyBinding;

/** The client: its player, the open screen, a font renderer and a texture manager, on a 960x540 GUI. */
public class Minecraft {
    private static Minecraft instance;

    public GuiScreen field_71462_r;
    public EntityClientPlayerMP field_71439_g;
    public final FontRenderer field_71466_p = new FontRenderer();
    private final TextureManager textureManager = new TextureManager();
    public final int width = 960;
    public final int height = 540;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    /** Closes the open screen and opens the given one (null shows the game). */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) field_71462_r.func_146281_b();
        field_71462_r = screen;
        if (screen != null) screen.func_146280_a(this, width, height);
    }

    /** One client tick: ClientTickEvent START, the open screen's update, ClientTickEvent END. */
    public void runTick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71462_r != null) field_71462_r.func_73876_c();
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A key goes down: outside screens the bindings with that code are pressed and KeyInputEvent is posted. */
    public void pressKey(int keyCode) {
        if (field_71462_r != null) return;
        KeyBinding.onTick(keyCode);
        FMLCommonHandler.instance().bus().post(new InputEvent.KeyInputEvent());
    }
}

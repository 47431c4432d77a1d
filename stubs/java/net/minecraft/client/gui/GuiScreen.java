/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    protected List field_146292_n = new ArrayList();
    public int field_146294_l;
    public int field_146295_m;
    public FontRenderer field_146289_q;

    /** Sizes the screen, builds its buttons anew and posts InitGuiEvent.Post. */
    @SuppressWarnings("unchecked")
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, field_146292_n));
    }

    public void func_73866_w_() {
    }

    public void func_73876_c() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (Object b : new ArrayList<Object>(field_146292_n)) {
            ((GuiButton) b).func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    protected void func_146284_a(GuiButton button) {
    }

    /** A click: every button it presses is acted on. */
    protected void func_73864_a(int x, int y, int mouseButton) {
        // The mouse button is ignored here and no sound plays; the game's screen acts only on the
        // left button (0) and plays the press sound.
        for (Object o : new ArrayList<Object>(field_146292_n)) {
            GuiButton b = (GuiButton) o;
            if (b.func_146116_c(field_146297_k, x, y)) func_146284_a(b);
        }
    }

    public void clickAt(int x, int y) {
        func_73864_a(x, y, 0);
    }

    @SuppressWarnings("unchecked")
    public List<GuiButton> buttons() {
        return field_146292_n;
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_146281_b() {
    }

    public void func_146270_b(int tint) {
    }
}

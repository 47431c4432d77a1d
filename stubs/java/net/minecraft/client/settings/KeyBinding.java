/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
    /** The bindings registered with the game; only these react to keys. */
    public static final List<KeyBinding> registered = new ArrayList<KeyBinding>();

    private final String description;
    private final int keyCode;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
    }

    public String func_151464_g() {
        return description;
    }

    /** True once for each press not yet taken. */
    public boolean func_151468_f() {
        if (pressTime == 0) return false;
        pressTime--;
        return true;
    }

    public static void onTick(int keyCode) {
        for (KeyBinding k : registered) {
            if (k.keyCode == keyCode) k.pressTime++;
        }
    }
}

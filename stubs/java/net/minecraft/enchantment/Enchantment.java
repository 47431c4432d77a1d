/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

public class Enchantment {
    public static final Map<String, Enchantment> byName = new LinkedHashMap<String, Enchantment>();

    public static final Enchantment field_77345_t = new Enchantment(48, "power");
    public static final Enchantment field_77344_u = new Enchantment(49, "punch");
    public static final Enchantment field_77343_v = new Enchantment(50, "flame");
    public static final Enchantment field_77342_w = new Enchantment(51, "infinity");

    public final int field_77352_x;

    /**
     * Keeps only id and name; the game's also stores weight and type.
     */
    private Enchantment(int id, String name) {
        this.field_77352_x = id;
        byName.put(name, this);
    }
}

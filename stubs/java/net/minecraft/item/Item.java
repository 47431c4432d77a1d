/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.item;

import java.util.LinkedHashMap;
import java.util.Map;

public class Item {
    /** Every item by its plain name, for the host's console. */
    public static final Map<String, Item> byName = new LinkedHashMap<String, Item>();

    private final String name;
    private final int maxDamage;

    public Item(String name, int maxDamage) {
        this.name = name;
        this.maxDamage = maxDamage;
        byName.put(name.substring(name.indexOf(':') + 1), this);
    }

    public String func_77658_a() {
        return "item." + name;
    }

    public int func_77612_l() {
        return maxDamage;
    }
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemBow;

/**
 * Durabilities match the game; the sword and pickaxe are plain items here, not weapon or tool
 * subclasses.
 */
public class Items {
    public static final Item field_151032_g = new Item("arrow", 0);
    public static final Item field_151042_j = new Item("iron_ingot", 0);
    public static final Item field_151044_h = new Item("coal", 0);
    public static final Item field_151043_k = new Item("gold_ingot", 0);
    public static final Item field_151141_av = new Item("saddle", 0);
    public static final Item bow = new ItemBow("bow", 384);
    public static final Item iron_sword = new Item("iron_sword", 250);
    public static final Item iron_pickaxe = new Item("iron_pickaxe", 250);
    public static final Item iron_helmet = new ItemArmor("iron_helmet", 165, 0);
    public static final Item iron_chestplate = new ItemArmor("iron_chestplate", 240, 1);
    public static final Item iron_leggings = new ItemArmor("iron_leggings", 225, 2);
    public static final Item iron_boots = new ItemArmor("iron_boots", 195, 3);
}

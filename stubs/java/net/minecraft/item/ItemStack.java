/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;

public final class ItemStack {
    public int field_77994_a;
    private final Item item;
    private int itemDamage;
    /** Enchantment id to level. */
    public final Map<Integer, Integer> enchantments = new LinkedHashMap<Integer, Integer>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int size) {
        this.item = item;
        this.field_77994_a = size;
    }

    public ItemStack(Block block) {
        this(block.item, 1);
    }

    public Item func_77973_b() {
        return item;
    }

    public String func_77977_a() {
        return item.func_77658_a();
    }

    public boolean func_77984_f() {
        return item.func_77612_l() > 0;
    }

    public int func_77958_k() {
        return item.func_77612_l();
    }

    public int func_77960_j() {
        return itemDamage;
    }

    public void func_77964_b(int damage) {
        itemDamage = damage;
    }

    /** Wear as the game applies it: durability goes down by the amount. */
    public void damageItem(int amount) {
        if (func_77984_f()) itemDamage += amount;
    }

    @Override
    public String toString() {
        String name = item.func_77658_a().substring(5);
        return field_77994_a + "x " + name + (func_77984_f() ? " (" + (func_77958_k() - itemDamage) + "/" + func_77958_k() + ")" : "");
    }
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.entity.player;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class InventoryPlayer {
    public ItemStack[] field_70462_a = new ItemStack[36];
    /** Boots, leggings, chestplate, helmet. */
    public ItemStack[] field_70460_b = new ItemStack[4];
    public int field_70461_c;

    public ItemStack func_70448_g() {
        return field_70462_a[field_70461_c];
    }

    public boolean func_146028_b(Item item) {
        return find(item) >= 0;
    }

    /** Takes one of the item; false when there is none. */
    public boolean consume(Item item) {
        int i = find(item);
        if (i < 0) return false;
        if (--field_70462_a[i].field_77994_a <= 0) field_70462_a[i] = null;
        return true;
    }

    /** Puts the stack in the held slot when empty, otherwise in the first free slot. */
    public boolean add(ItemStack stack) {
        if (field_70462_a[field_70461_c] == null) {
            field_70462_a[field_70461_c] = stack;
            return true;
        }
        for (int i = 0; i < field_70462_a.length; i++) {
            if (field_70462_a[i] == null) {
                field_70462_a[i] = stack;
                return true;
            }
        }
        return false;
    }

    private int find(Item item) {
        for (int i = 0; i < field_70462_a.length; i++) {
            if (field_70462_a[i] != null && field_70462_a[i].func_77973_b() == item) return i;
        }
        return -1;
    }
}

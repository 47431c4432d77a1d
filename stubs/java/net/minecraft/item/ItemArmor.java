/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.item;

public class ItemArmor extends Item {
    /** 0 helmet, 1 chestplate, 2 leggings, 3 boots. */
    public final int field_77881_a;

    public ItemArmor(String name, int maxDamage, int armorType) {
        super(name, maxDamage);
        this.field_77881_a = armorType;
    }
}

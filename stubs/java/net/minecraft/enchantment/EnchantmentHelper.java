/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.enchantment;

import net.minecraft.item.ItemStack;

public class EnchantmentHelper {
    /** The level of the enchantment on the stack, 0 without it. */
    public static int func_77506_a(int enchantmentId, ItemStack stack) {
        if (stack == null) return 0;
        Integer level = stack.enchantments.get(enchantmentId);
        return level == null ? 0 : level;
    }
}

/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common.enchant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.item.ItemStack;

public class LOTREnchantmentHelper {
    /**
     * Enchants are kept here by stack, not in the stack's NBT as LOTR does.
     */
    private static final Map<ItemStack, List<LOTREnchantment>> enchants = new WeakHashMap<ItemStack, List<LOTREnchantment>>();

    public static List<LOTREnchantment> getEnchantList(ItemStack stack) {
        List<LOTREnchantment> list = enchants.get(stack);
        return list == null ? new ArrayList<LOTREnchantment>() : new ArrayList<LOTREnchantment>(list);
    }

    public static void applyEnchant(ItemStack stack, LOTREnchantment enchant) {
        if (!enchants.containsKey(stack)) enchants.put(stack, new ArrayList<LOTREnchantment>());
        enchants.get(stack).add(enchant);
    }
}

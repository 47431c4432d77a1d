/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common.enchant;

public class LOTREnchantment {
    public final String enchantName;

    public LOTREnchantment(String enchantName) {
        this.enchantName = enchantName;
    }
}

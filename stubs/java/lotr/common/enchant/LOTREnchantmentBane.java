/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common.enchant;

public class LOTREnchantmentBane extends LOTREnchantment {
    public final float baneDamage;

    public LOTREnchantmentBane(String enchantName, float baneDamage) {
        super(enchantName);
        this.baneDamage = baneDamage;
    }
}

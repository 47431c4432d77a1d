/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common;

import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;

/** The LOTR items the host's console hands out: the Morgul armor. */
public class LOTRMod {
    public static final Item helmetMorgul = new ItemArmor("lotr:helmetMorgul", 300, 0);
    public static final Item bodyMorgul = new ItemArmor("lotr:bodyMorgul", 400, 1);
    public static final Item legsMorgul = new ItemArmor("lotr:legsMorgul", 350, 2);
    public static final Item bootsMorgul = new ItemArmor("lotr:bootsMorgul", 300, 3);
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.potion;

/**
 * Ids and the 32-slot table match the game; unlike it, names are plain words with no harm flag or
 * colour.
 */
public class Potion {
    public static final Potion[] field_76425_a = new Potion[32];

    public static final Potion field_76424_c = new Potion(1, "speed");
    public static final Potion field_76422_e = new Potion(3, "haste");
    public static final Potion field_76420_g = new Potion(5, "strength");
    public static final Potion field_76430_j = new Potion(8, "jump_boost");
    public static final Potion field_76428_l = new Potion(10, "regeneration");
    public static final Potion field_76429_m = new Potion(11, "resistance");
    public static final Potion field_76426_n = new Potion(12, "fire_resistance");
    public static final Potion field_76441_p = new Potion(14, "invisibility");
    public static final Potion field_76440_q = new Potion(15, "blindness");
    public static final Potion field_76439_r = new Potion(16, "night_vision");
    public static final Potion field_76437_t = new Potion(18, "weakness");
    public static final Potion field_76436_u = new Potion(19, "poison");

    public final int field_76415_H;
    public final String name;

    private Potion(int id, String name) {
        this.field_76415_H = id;
        this.name = name;
        field_76425_a[id] = this;
    }
}

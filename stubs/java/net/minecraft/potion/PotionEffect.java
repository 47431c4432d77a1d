/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.potion;

public class PotionEffect {
    private final int potionID;
    private int duration;
    private int amplifier;

    public PotionEffect(int potionID, int duration, int amplifier, boolean ambient) {
        this.potionID = potionID;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int func_76456_a() {
        return potionID;
    }

    public int func_76459_b() {
        return duration;
    }

    /** A stronger effect replaces this one; one as strong only lengthens it. */
    public void combine(PotionEffect other) {
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
        } else if (other.amplifier == amplifier && duration < other.duration) {
            duration = other.duration;
        }
    }

    /** One tick passes; false once the effect has run out. */
    public boolean tick() {
        return --duration > 0;
    }

    @Override
    public String toString() {
        return Potion.field_76425_a[potionID].name + " " + (amplifier + 1) + " ("
                + (duration == Integer.MAX_VALUE ? "permanent" : duration + " ticks") + ")";
    }
}

/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common.entity.npc;

import lotr.common.fac.LOTRFaction;

import net.minecraft.world.World;

public class LOTREntityBalrog extends LOTREntityNPC {
    public LOTREntityBalrog(World world) {
        super(world);
        faction = LOTRFaction.UTUMNO;
    }
}

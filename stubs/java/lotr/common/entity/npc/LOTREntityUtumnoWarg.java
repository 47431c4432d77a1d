/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common.entity.npc;

import lotr.common.fac.LOTRFaction;

import net.minecraft.world.World;

public class LOTREntityUtumnoWarg extends LOTREntityWarg {
    public LOTREntityUtumnoWarg(World world) {
        super(world, LOTRFaction.UTUMNO);
    }
}

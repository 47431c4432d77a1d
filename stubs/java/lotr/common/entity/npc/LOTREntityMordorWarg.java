/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common.entity.npc;

import lotr.common.fac.LOTRFaction;

import net.minecraft.world.World;

public class LOTREntityMordorWarg extends LOTREntityWarg {
    public LOTREntityMordorWarg(World world) {
        super(world, LOTRFaction.MORDOR);
    }
}

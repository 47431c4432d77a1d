/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common.entity.npc;

import lotr.common.fac.LOTRFaction;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** An NPC of a faction, which a player may hire. */
public class LOTREntityNPC extends EntityCreature {
    public LOTRFaction faction = LOTRFaction.UNALIGNED;
    private EntityPlayer hiringPlayer;

    public LOTREntityNPC(World world) {
        super(world);
    }

    public LOTRFaction getFaction() {
        return faction;
    }

    public EntityPlayer getHiringPlayer() {
        return hiringPlayer;
    }

    public void setHiredBy(EntityPlayer player) {
        hiringPlayer = player;
    }
}

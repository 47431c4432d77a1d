/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common.entity.npc;

import lotr.common.fac.LOTRFaction;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** A warg: hired like any NPC, or tamed by a player and saddled as a mount. */
public abstract class LOTREntityWarg extends LOTREntityNPC {
    public EntityPlayer tamedBy;
    public boolean saddled;

    public LOTREntityWarg(World world, LOTRFaction faction) {
        super(world);
        this.faction = faction;
    }

    public void tameBy(EntityPlayer player) {
        tamedBy = player;
    }

    public void setSaddled(boolean saddled) {
        this.saddled = saddled;
    }
}

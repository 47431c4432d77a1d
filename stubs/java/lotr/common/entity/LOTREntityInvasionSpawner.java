/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common.entity;

import lotr.common.world.spawning.LOTRInvasions;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** Marks where an invasion comes from, of which type, against whom and how large. */
public class LOTREntityInvasionSpawner extends Entity {
    public LOTRInvasions invasionType;
    public boolean spawnsPersistent = true;
    public EntityPlayer invasionTarget;
    public int invasionSize;

    public LOTREntityInvasionSpawner(World world) {
        super(world);
    }

    public void setInvasionType(LOTRInvasions type) {
        invasionType = type;
    }

    public void startInvasion(EntityPlayer player, int size) {
        invasionTarget = player;
        invasionSize = size;
    }
}

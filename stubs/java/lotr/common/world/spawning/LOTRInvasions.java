/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common.world.spawning;

public enum LOTRInvasions {
    MORDOR, URUK_HAI, HALF_TROLL, GUNDABAD, ANGMAR, DOL_GULDUR
}

/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common.fac;

/** The factions by the codes the mod names; good and evil factions are enemies, those on one side allies. */
public enum LOTRFaction {
    HIGH_ELF(1), GALADHRIM(1), WOOD_ELF(1), BLUE_MOUNTAINS(1), DURINS_FOLK(1), GONDOR(1), ROHAN(1), DALE(1),
    BREE(1), HOBBIT(1), RANGER_NORTH(1), FANGORN(1), LOSSOTH(1), TAURETHRIM(1), DORWINION(1),
    MORDOR(-1), ANGMAR(-1), GUNDABAD(-1), DOL_GULDUR(-1), ISENGARD(-1), HALF_TROLL(-1), UTUMNO(-1), DUNLAND(-1),
    NEAR_HARAD(-1), RHUDEL(-1), MORWAITH(-1), HOSTILE(0), UNALIGNED(0), DARK_HUORN(0);

    private final int side;

    LOTRFaction(int side) {
        this.side = side;
    }

    public boolean isAlly(LOTRFaction other) {
        return other != this && side != 0 && side == other.side;
    }

    public boolean isEnemy(LOTRFaction other) {
        return side * other.side < 0;
    }
}

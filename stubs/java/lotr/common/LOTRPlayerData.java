/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common;

import java.util.EnumMap;
import java.util.Map;

import lotr.common.fac.LOTRFaction;

public class LOTRPlayerData {
    private LOTRFaction pledgeFaction;
    private final Map<LOTRFaction, Float> alignments = new EnumMap<LOTRFaction, Float>(LOTRFaction.class);

    public LOTRFaction getPledgeFaction() {
        return pledgeFaction;
    }

    public void setPledgeFaction(LOTRFaction faction) {
        pledgeFaction = faction;
    }

    public float getAlignment(LOTRFaction faction) {
        Float a = alignments.get(faction);
        return a == null ? 0.0F : a;
    }

    public void setAlignment(LOTRFaction faction, float alignment) {
        alignments.put(faction, alignment);
    }
}

/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;

/** Each player's LOTR data, kept by name so that it outlives the player entity. */
public class LOTRLevelData {
    private static final Map<String, LOTRPlayerData> players = new HashMap<String, LOTRPlayerData>();

    public static LOTRPlayerData getData(EntityPlayer player) {
        String key = player.func_70005_c_().toLowerCase();
        LOTRPlayerData data = players.get(key);
        if (data == null) {
            data = new LOTRPlayerData();
            players.put(key, data);
        }
        return data;
    }
}

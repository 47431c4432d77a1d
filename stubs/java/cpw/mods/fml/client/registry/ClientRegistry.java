/* Stand-in for Forge/FML 10.13.4 (host); no part of the mod. Written from the mod's calls. */
package cpw.mods.fml.client.registry;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
    public static void registerKeyBinding(KeyBinding key) {
        KeyBinding.registered.add(key);
    }
}

/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

/** Finds each bound texture under the classpath's assets/ and keeps those that are missing. */
public class TextureManager {
    public final List<String> missing = new ArrayList<String>();
    public ResourceLocation bound;

    public void func_110577_a(ResourceLocation location) {
        bound = location;
        String path = "/assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        if (TextureManager.class.getResource(path) == null && !missing.contains(location.toString())) {
            missing.add(location.toString());
        }
    }
}

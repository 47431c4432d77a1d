/* Stand-in for Forge/FML 10.13.4 (host); no part of the mod. Written from the mod's calls. */
package cpw.mods.fml.common;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.relauncher.Side;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/**
 * Loads @Mod classes as FML does: injects the @SidedProxy for the side, sets @Mod.Instance and
 * calls the @Mod.EventHandler methods with each lifecycle event.
 */
public class Loader {
    private static final Loader INSTANCE = new Loader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<String, ModContainer>();

    public static Loader instance() {
        return INSTANCE;
    }

    public static boolean isModLoaded(String modId) {
        return INSTANCE.mods.containsKey(modId);
    }

    public Map<String, ModContainer> getIndexedModList() {
        return Collections.unmodifiableMap(mods);
    }

    /** A mod the host carries without loading its code (Forge, LOTR); its version can be set. */
    public void addContainer(String modId, String version) {
        mods.put(modId, new Container(modId, version, null));
    }

    public Object loadMod(Class<?> modClass, Side side) throws Exception {
        Mod mod = modClass.getAnnotation(Mod.class);
        Object instance = modClass.newInstance();
        for (Field f : modClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            SidedProxy proxy = f.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                f.set(null, Class.forName(side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide()).newInstance());
            }
            if (f.getAnnotation(Mod.Instance.class) != null) {
                f.set(null, instance);
            }
        }
        // The dependencies attribute is never read, so mods load in the order of the loadMod
        // calls, unlike FML, which orders them by their declared dependencies.
        mods.put(mod.modid(), new Container(mod.modid(), mod.version(), instance));
        // Pre-initialization and initialization run back to back here for this one mod, unlike
        // FML, which sends each lifecycle event to every mod before it starts the next.
        fire(instance, new FMLPreInitializationEvent());
        fire(instance, new FMLInitializationEvent());
        return instance;
    }

    public void serverStarting(MinecraftServer server) throws Exception {
        FMLServerStartingEvent event = new FMLServerStartingEvent(server);
        for (ModContainer c : mods.values()) {
            if (c.getMod() != null) fire(c.getMod(), event);
        }
    }

    private static void fire(Object mod, Object event) throws Exception {
        for (Method m : mod.getClass().getMethods()) {
            if (m.getAnnotation(Mod.EventHandler.class) != null && m.getParameterTypes().length == 1
                    && m.getParameterTypes()[0].isInstance(event)) {
                m.invoke(mod, event);
            }
        }
    }

    private static final class Container implements ModContainer {
        private final String modId;
        private final String version;
        private final Object mod;

        Container(String modId, String version, Object mod) {
            this.modId = modId;
            this.version = version;
            this.mod = mod;
        }

        public String getModId() {
            return modId;
        }

        public String getVersion() {
            return version;
        }

        public Object getMod() {
            return mod;
        }
    }
}

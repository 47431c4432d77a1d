/* Stand-in for Forge/FML 10.13.4 (host); no part of the mod. Written from the mod's calls. */
package cpw.mods.fml.relauncher;

import java.lang.reflect.Field;

public class ReflectionHelper {
    /** The first declared field found under any of the names, made accessible. */
    public static Field findField(Class<?> clazz, String... fieldNames) {
        for (String name : fieldNames) {
            try {
                Field f = clazz.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new RuntimeException("Unable to find field " + String.join("/", fieldNames) + " in " + clazz.getName());
    }
}

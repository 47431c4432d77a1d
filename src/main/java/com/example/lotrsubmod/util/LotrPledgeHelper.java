/*
 * Reads a player's pledged faction and faction alignment from the LOTR mod through reflection, so
 * the mod needs no compile-time link to it. The first public call runs resolveIfNeeded. It caches
 * a static player-data lookup on the LOTR level-data class, plus either a pledge getter or a
 * pledge field on that lookup's return type. Each public method then invokes the player-data
 * lookup for the player and reads the cached accessor. Lookup or invocation failures never
 * propagate: callers get null or NaN instead, and the small discovery helpers below decide which
 * members qualify.
 */
package com.example.lotrsubmod.util;

import cpw.mods.fml.common.FMLLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Lee la faccion jurada del jugador mediante reflexion sobre la API de LOTR.
 */
public final class LotrPledgeHelper {
    private LotrPledgeHelper() {}

    /**
     * Set to true at the start of the first resolution attempt, before anything is found, so a
     * failed or partial lookup is never retried.
     */
    private static boolean resolved;
    /**
     * Limits the pledge-read warning to the first exception; later failures return null without
     * logging.
     */
    private static boolean resolutionLogged;
    /**
     * Static method taking one EntityPlayer-compatible argument; its return type is the class
     * searched for the pledge getter or field.
     */
    private static Method getDataMethod;
    private static Method getPledgeFactionMethod;
    private static Field pledgeFactionField;
    /**
     * Filled lazily from the class of the first non-enum pledge value seen, then reused for every
     * later call.
     */
    private static Method factionCodeMethod;

    /**
     * Devuelve el codigo de la faccion jurada (nombre del enum o texto devuelto por un metodo),
     * o null si aun no eliges faccion o si no se pudo resolver.
     */
    public static String getPledgedFactionCode(EntityPlayerMP player) {
        if (player == null) return null;
        try {
            resolveIfNeeded();
            // After resolveIfNeeded the resolved flag is always true, so the real gate is that the
            // data lookup and at least one pledge accessor were found.
            if (resolved && getDataMethod != null && (getPledgeFactionMethod != null || pledgeFactionField != null)) {
                // A null receiver works because findLotrGetDataMethod only accepts static methods.
                Object data = getDataMethod.invoke(null, player);
                if (data == null) return null;

                Object pledged = null;
                if (getPledgeFactionMethod != null) pledged = getPledgeFactionMethod.invoke(data);
                else if (pledgeFactionField != null) {
                    // The field may be private, because findPledgeField searches
                    // getDeclaredFields, which includes non-public fields.
                    pledgeFactionField.setAccessible(true);
                    pledged = pledgeFactionField.get(data);
                }
                if (pledged == null) return null;

                if (pledged instanceof Enum<?>) {
                    return ((Enum<?>) pledged).name();
                }

                if (factionCodeMethod == null) {
                    factionCodeMethod = findStringishNoArgMethod(pledged.getClass());
                }
                // Falls back in order: a String result is returned as is; any other non-null
                // result goes through toString; with no method or a null result, the pledge
                // object's own toString is used.
                Object code = factionCodeMethod != null ? factionCodeMethod.invoke(pledged) : null;
                if (code instanceof String) return (String) code;
                return code != null ? code.toString() : pledged.toString();
            }
        } catch (Throwable t) {
            if (!resolutionLogged) {
                FMLLog.warning("[LOTR Races and Places] Error reading pledge faction: " + t.getMessage());
                resolutionLogged = true;
            }
        }
        return null;
    }

    /**
     * Alineamiento LOTR con una faccion concreta, dada por el nombre de su enum.
     * @return alignment o NaN si no se pudo resolver
     */
    public static float getAlignment(EntityPlayerMP player, String factionName) {
        // NaN stands for "unknown"; callers must test it with Float.isNaN, since NaN compares
        // false to every value, including itself.
        if (player == null || factionName == null || factionName.isEmpty()) return Float.NaN;
        try {
            resolveIfNeeded();
            if (!resolved || getDataMethod == null) return Float.NaN;
            Object data = getDataMethod.invoke(null, player);
            if (data == null) return Float.NaN;

            // The faction class is loaded by name on every call rather than cached, and only an
            // enum is accepted because the lookup goes by constant name.
            Class<?> factionClass = tryLoad("lotr.common.fac.LOTRFaction");
            if (factionClass == null || !factionClass.isEnum()) return Float.NaN;

            Object factionEnum = null;
            try {
                // Enum.valueOf needs the exact, case-sensitive constant name, so a lowercased form
                // of a real name throws IllegalArgumentException and yields NaN.
                factionEnum = Enum.valueOf((Class<Enum>) factionClass, factionName);
            } catch (Throwable ignored) {
                return Float.NaN;
            }

            // getMethod needs a public method whose single parameter type is exactly the faction
            // class.
            Method m = data.getClass().getMethod("getAlignment", factionClass);
            Object out = m.invoke(data, factionEnum);
            // A null or non-Number result falls through to NaN.
            if (out instanceof Number) return ((Number) out).floatValue();
        } catch (Throwable t) {
            // silencioso para no spamear
        }
        return Float.NaN;
    }

    /**
     * Obtiene el objeto de faccion actual pledge (si es enum LOTR, lo devolvemos tal cual).
     */
    public static Object getPledgedFactionObject(EntityPlayerMP player) {
        // Same lookup as getPledgedFactionCode but returns the raw pledge value unconverted, and
        // swallows every exception silently.
        if (player == null) return null;
        try {
            resolveIfNeeded();
            if (!resolved || getDataMethod == null || (getPledgeFactionMethod == null && pledgeFactionField == null))
                return null;
            Object data = getDataMethod.invoke(null, player);
            if (data == null) return null;
            Object out = null;
            if (getPledgeFactionMethod != null) out = getPledgeFactionMethod.invoke(data);
            else if (pledgeFactionField != null) {
                pledgeFactionField.setAccessible(true);
                out = pledgeFactionField.get(data);
            }
            return out;
        } catch (Throwable ignored) {}
        return null;
    }

    private static void resolveIfNeeded() {
        if (resolved) return;
        // Marked before the try, so even an exception below leaves the static members as they are
        // and no second attempt happens.
        resolved = true;
        try {
            // Candidate locations are tried in order and the first class that loads wins; if none
            // loads, all accessors stay null.
            Class<?> levelData = tryLoad(
                    "lotr.common.LOTRLevelData",
                    "lotr.common.world.LOTRLevelData",
                    "lotr.common.playerdata.LOTRLevelData"
            );
            if (levelData == null) return;

            getDataMethod = findLotrGetDataMethod(levelData);

            Class<?> playerDataClass = getDataMethod != null ? getDataMethod.getReturnType() : null;
            if (playerDataClass != null) {
                getPledgeFactionMethod = findPledgeGetter(playerDataClass);
                // The field is only searched when no getter was found, so at most one of the two
                // is non-null.
                if (getPledgeFactionMethod == null) {
                    pledgeFactionField = findPledgeField(playerDataClass);
                }
            }
            // A partial resolution only logs here; the public methods then return null or NaN on
            // every call.
            if (getDataMethod == null || (getPledgeFactionMethod == null && pledgeFactionField == null)) {
                FMLLog.warning("[LOTR Races and Places] Could not resolve LOTR pledge API (getData/pledge access missing).");
            }
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Could not resolve LOTR pledge API: " + t.getMessage());
        }
    }

    /**
     * Catching Throwable covers ClassNotFoundException as well as linkage errors; returns null
     * when no name loads or none is given.
     */
    private static Class<?> tryLoad(String... names) {
        for (String n : names) {
            try {
                return Class.forName(n);
            } catch (Throwable ignored) {}
        }
        return null;
    }

    // ---- discovery helpers ----

    private static Method findStaticMethod(Class<?> clazz, String name, Class<?>... params) {
        // For each candidate parameter type in turn, takes the exact public match only if it is
        // static. Otherwise it takes any public static one-argument method with that name,
        // whatever its parameter type.
        for (Class<?> p : params) {
            try {
                Method m = clazz.getMethod(name, p);
                if ((m.getModifiers() & Modifier.STATIC) == 0) continue;
                return m;
            } catch (Throwable ignored) {}
        }
        // fallback: any public static single-arg method with that name
        for (Method m : clazz.getMethods()) {
            if (!m.getName().equals(name)) continue;
            if ((m.getModifiers() & Modifier.STATIC) == 0) continue;
            if (m.getParameterTypes() == null || m.getParameterTypes().length != 1) continue;
            return m;
        }
        return null;
    }

    /**
     * Returns the first public static method with the name, of any arity; getMethods has no
     * defined order, so among overloads the pick is not fixed.
     */
    private static Method findStaticMethodByName(Class<?> clazz, String name) {
        for (Method m : clazz.getMethods()) {
            if (!m.getName().equals(name)) continue;
            if ((m.getModifiers() & Modifier.STATIC) == 0) continue;
            return m;
        }
        return null;
    }

    /**
     * getMethod also finds inherited public methods; the first listed name that resolves wins.
     */
    private static Method findNoArgMethod(Class<?> clazz, String... names) {
        for (String n : names) {
            try {
                return clazz.getMethod(n);
            } catch (Throwable ignored) {}
        }
        return null;
    }

    /**
     * Qualifying methods are static, take one parameter of EntityPlayer or a subclass, and return
     * non-void. One whose return type's simple name contains "playerdata" in any case is returned
     * at once; otherwise the first qualifier in getMethods order is used.
     */
    private static Method findLotrGetDataMethod(Class<?> levelDataClass) {
        Method best = null;
        for (Method m : levelDataClass.getMethods()) {
            try {
                if ((m.getModifiers() & Modifier.STATIC) == 0) continue;
                Class<?>[] pts = m.getParameterTypes();
                if (pts == null || pts.length != 1) continue;
                if (!EntityPlayer.class.isAssignableFrom(pts[0])) continue;
                Class<?> ret = m.getReturnType();
                if (ret == null || ret == Void.TYPE) continue;
                String rn = ret.getSimpleName();
                if (rn != null && rn.toLowerCase().contains("playerdata")) return m;
                if (best == null) best = m;
            } catch (Throwable ignored) {}
        }
        return best;
    }

    /**
     * Named getters are tried first. The scan then accepts any public no-arg method whose return
     * type's full name contains both "lotr" and "faction", or an enum whose name contains
     * "faction".
     */
    private static Method findPledgeGetter(Class<?> playerDataClass) {
        Method m = findNoArgMethod(
                playerDataClass,
                "getPledgeFaction",
                "getPledgeFactionEnum",
                "getPledgeFactionName",
                "getPledgeFactionId"
        );
        if (m != null) return m;

        for (Method cand : playerDataClass.getMethods()) {
            try {
                if (cand.getParameterTypes() != null && cand.getParameterTypes().length != 0) continue;
                Class<?> rt = cand.getReturnType();
                if (rt == null || rt == Void.TYPE) continue;
                String rn = rt.getName().toLowerCase();
                if (rn.contains("lotr") && rn.contains("faction")) return cand;
                if (rt.isEnum() && rn.contains("faction")) return cand;
            } catch (Throwable ignored) {}
        }
        return null;
    }

    /**
     * getDeclaredFields covers only this class's own fields, not superclasses; the type-name rule
     * matches findPledgeGetter's.
     */
    private static Field findPledgeField(Class<?> playerDataClass) {
        for (Field f : playerDataClass.getDeclaredFields()) {
            try {
                Class<?> ft = f.getType();
                if (ft == null) continue;
                String tn = ft.getName().toLowerCase();
                if (tn.contains("lotr") && tn.contains("faction")) return f;
                if (ft.isEnum() && tn.contains("faction")) return f;
            } catch (Throwable ignored) {}
        }
        return null;
    }

    private static Method findStringishNoArgMethod(Class<?> factionClass) {
        if (factionClass == null) return null;
        Method m = findNoArgMethod(
                factionClass,
                "codeName",
                "getCodeName",
                "name",
                "getName"
        );
        if (m != null) return m;

        // getMethods includes the inherited Object.toString, so this loop finds a String-returning
        // no-arg method for any class, though which one comes first is unspecified.
        for (Method cand : factionClass.getMethods()) {
            try {
                if (cand.getParameterTypes() != null && cand.getParameterTypes().length != 0) continue;
                if (cand.getReturnType() == String.class) return cand;
            } catch (Throwable ignored) {}
        }
        return null;
    }
}

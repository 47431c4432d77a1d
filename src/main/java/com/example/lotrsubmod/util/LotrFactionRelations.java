/*
 * Classifies other living entities as friends or targets for a player's Istari, Nazgul and Balrog
 * abilities. Players are compared through their pledge codes and pledged faction objects from
 * LotrPledgeHelper. NPCs and faction objects are probed by reflection for public methods whose
 * names hint at hiring, faction, alliance or enmity. Both target predicates first exclude whatever
 * isIstariBeneficiary accepts, so friendship is decided in one place. No state is kept: every call
 * rescans the classes' methods, and a reflective failure resolves to false.
 */
package com.example.lotrsubmod.util;

import java.lang.reflect.Method;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Best-effort LOTR faction / allegiance resolution via reflection since APIs vary across LOTR versions.
 */
public final class LotrFactionRelations {

    private LotrFactionRelations() {}

    /** Self, same faction, allied faction, or hired NPC. */
    public static boolean isIstariBeneficiary(EntityPlayerMP caster, EntityLivingBase target) {
        // The caster always benefits. Another player is judged by pledges, and any other living
        // entity by hiring or faction.
        if (caster == null || target == null) {
            return false;
        }
        if (target == caster) {
            return true;
        }
        if (target instanceof EntityPlayerMP) {
            return isFriendlyPlayerForAbilities(caster, (EntityPlayerMP) target);
        }
        return isFriendlyNpcForIstari(caster, target);
    }

    /**
     * Living entities that should suffer Nazgul area penalties (players and NPCs, not
     * the caster, friendly targets or their hired men).
     */
    public static boolean isNazgulCurseTarget(EntityPlayerMP caster, EntityLivingBase target) {
        // Order matters here. The caster and beneficiaries are excluded first, so every remaining
        // player is cursed, including an unpledged one, since an unpledged player is never
        // friendly. NPCs hired by the caster are spared before the class-name test could catch
        // them.
        if (caster == null || target == null || target == caster) {
            return false;
        }
        if (isIstariBeneficiary(caster, target)) {
            return false;
        }
        if (target instanceof EntityPlayerMP) {
            return true;
        }
        if (isNpcHiredByPlayer(target, caster)) {
            return false;
        }
        // Any entity that reaches this point and whose class name starts with "lotr." is a target
        // whatever its faction, neutral ones included. Other entities must be IMob.
        String cls = target.getClass().getName();
        if (cls != null && cls.startsWith("lotr.")) {
            return true;
        }
        return target instanceof IMob;
    }

    /**
     * Balrog fear: enemies of the caster's faction, monsters, and opposing players.
     */
    public static boolean isBalrogFearTarget(EntityPlayerMP balrog, EntityLivingBase target) {
        if (balrog == null || target == null || target == balrog) {
            return false;
        }
        if (isIstariBeneficiary(balrog, target)) {
            return false;
        }
        // isIstariBeneficiary has already rejected friendly players with this same test, so this
        // returns true for every player that reaches it.
        if (target instanceof EntityPlayerMP) {
            return !isFriendlyPlayerForAbilities(balrog, (EntityPlayerMP) target);
        }
        if (isNpcHiredByPlayer(target, balrog)) {
            return false;
        }
        // Unlike the Nazgul check, a LOTR NPC counts here only if its faction is found hostile to
        // the caster's faction, or if it is an IMob.
        if (isEnemyToCasterFaction(balrog, target)) {
            return true;
        }
        return target instanceof IMob;
    }

    private static boolean isEnemyToCasterFaction(EntityPlayerMP caster, EntityLivingBase npc) {
        return tryEnemyFaction(caster, npc);
    }

    /**
     * Both players need a non-empty pledge code, so two unpledged players are not friends. Equal
     * codes, ignoring case, mean friends without any reflection; otherwise the faction objects
     * must report an alliance in either direction.
     */
    private static boolean isFriendlyPlayerForAbilities(EntityPlayerMP caster, EntityPlayerMP other) {
        if (other == null) {
            return false;
        }
        if (other == caster) {
            return true;
        }
        // Both players need a pledge; then same pledge code or allied factions count as friendly.
        String casterPledge = LotrPledgeHelper.getPledgedFactionCode(caster);
        String otherPledge = LotrPledgeHelper.getPledgedFactionCode(other);
        if (casterPledge == null || casterPledge.isEmpty() || otherPledge == null || otherPledge.isEmpty()) {
            return false;
        }
        if (casterPledge.equalsIgnoreCase(otherPledge)) {
            return true;
        }
        Object casterFaction = LotrPledgeHelper.getPledgedFactionObject(caster);
        Object otherFaction = LotrPledgeHelper.getPledgedFactionObject(other);
        return areFactionsAllied(casterFaction, otherFaction);
    }

    /**
     * Hiring is checked first. If the NPC's faction cannot be read or the caster has no pledged
     * faction, only hired NPCs are friendly. Otherwise the two factions must be equal or allied.
     */
    private static boolean isFriendlyNpcForIstari(EntityPlayerMP caster, EntityLivingBase npc) {
        if (isNpcHiredByPlayer(npc, caster)) {
            return true;
        }
        Object npcFaction = getLotrNpcFactionObject(npc);
        if (npcFaction == null) {
            return false; // no faction found: not friendly unless hired
        }
        Object casterFaction = LotrPledgeHelper.getPledgedFactionObject(caster);
        if (casterFaction == null) {
            return false;
        }
        if (factionsEqualish(casterFaction, npcFaction)) {
            return true;
        }
        return areFactionsAllied(casterFaction, npcFaction);
    }

    /**
     * Hostility needs positive evidence: both factions known, not equal, not allied, and an
     * enemy-style method answering true from either side. An unknown faction gives false, so the
     * caller falls through to the IMob test.
     */
    private static boolean tryEnemyFaction(EntityPlayerMP caster, EntityLivingBase npc) {
        Object casterFaction = LotrPledgeHelper.getPledgedFactionObject(caster);
        Object npcFaction = getLotrNpcFactionObject(npc);
        if (casterFaction == null || npcFaction == null) {
            return false; // do not assume hostility from unknown faction
        }
        if (factionsEqualish(casterFaction, npcFaction)) {
            return false;
        }
        if (areFactionsAllied(casterFaction, npcFaction)) {
            return false;
        }
        return areFactionsEnemies(casterFaction, npcFaction) || areFactionsEnemies(npcFaction, casterFaction);
    }

    /**
     * True if {@code npc} is recognised as hired by {@code player} via common LOTR owner/hiring getters.
     */
    public static boolean isNpcHiredByPlayer(Entity npc, EntityPlayerMP player) {
        // Scans public no-argument methods whose lower-cased name contains hiring, hired or owner
        // and whose return type is a player type. getMethods gives no fixed order. The first such
        // getter that returns a non-null player decides the result.
        if (npc == null || player == null) {
            return false;
        }
        try {
            for (Method m : npc.getClass().getMethods()) {
                if (m.getParameterTypes() != null && m.getParameterTypes().length != 0) {
                    continue;
                }
                String n = m.getName();
                if (n == null) {
                    continue;
                }
                String ln = n.toLowerCase();
                if (!ln.contains("hiring") && !ln.contains("hired") && !ln.contains("owner")) {
                    continue;
                }
                Class<?> rt = m.getReturnType();
                if (rt == null || !EntityPlayer.class.isAssignableFrom(rt)) {
                    continue;
                }
                Object owner = m.invoke(npc);
                // Identity is checked first. Otherwise the two values of func_70005_c_ are
                // compared ignoring case, and a mismatch returns false without trying further
                // getters.
                if (owner == player) {
                    return true;
                }
                if (owner instanceof EntityPlayer) {
                    String on = ((EntityPlayer) owner).func_70005_c_();
                    return on != null && on.equalsIgnoreCase(player.func_70005_c_());
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Returns the first non-null value from a public no-argument method whose lower-cased name
     * contains "faction", accepting any non-void return type. Since getMethods order is
     * unspecified, which getter wins is not fixed when a class has several.
     */
    private static Object getLotrNpcFactionObject(EntityLivingBase npc) {
        if (npc == null) {
            return null;
        }
        try {
            for (Method m : npc.getClass().getMethods()) {
                if (m.getParameterTypes() != null && m.getParameterTypes().length != 0) {
                    continue;
                }
                String n = m.getName();
                if (n == null) {
                    continue;
                }
                String ln = n.toLowerCase();
                if (ln.contains("faction") || ln.contains("pledgefaction")) {
                    Class<?> rt = m.getReturnType();
                    if (rt == null || rt == void.class) {
                        continue;
                    }
                    Object val = m.invoke(npc);
                    if (val != null) {
                        return val;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * The same reference is equal. Two constants of one enum class are equal only when identical,
     * so their toString values are never compared. Otherwise equals decides, and as a last step an
     * enum matches any object whose toString equals its own, ignoring case.
     */
    private static boolean factionsEqualish(Object first, Object second) {
        if (first == null || second == null) {
            return false;
        }
        if (first == second) {
            return true;
        }
        // Constants of the same enum class are only equal when identical.
        if (first instanceof Enum && second.getClass() == first.getClass()) {
            return first == second;
        }
        if (first.equals(second)) {
            return true;
        }
        try {
            return first instanceof Enum && first.toString().equalsIgnoreCase(second.toString());
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Runs the method scan from each side in turn, because either faction object may carry the
     * alliance query.
     */
    private static boolean areFactionsAllied(Object first, Object second) {
        if (first == null || second == null) {
            return false;
        }
        return tryAlliedMethod(first, second) || tryAlliedMethod(second, first);
    }

    /**
     * A candidate is a public method whose lower-cased name contains allied or ally. It must take
     * one parameter that is Object or related to other's class by assignability, and return
     * boolean or Boolean. A true answer ends the scan and false moves on to the next candidate.
     * The catch wraps the whole loop, so an exception from any candidate ends the scan with false.
     */
    private static boolean tryAlliedMethod(Object src, Object other) {
        try {
            for (Method m : src.getClass().getMethods()) {
                if (m == null) {
                    continue;
                }
                String n = m.getName();
                if (n == null) {
                    continue;
                }
                String ln = n.toLowerCase();
                if (!ln.contains("allied") && !ln.contains("ally")) {
                    continue;
                }
                Class<?>[] pts = m.getParameterTypes();
                if (pts == null || pts.length != 1) {
                    continue;
                }
                Class<?> rt = m.getReturnType();
                if (rt == null || (rt != boolean.class && rt != Boolean.class)) {
                    continue;
                }
                Class<?> param = pts[0];
                if (param != Object.class && !param.isAssignableFrom(other.getClass())
                        && !other.getClass().isAssignableFrom(param)) {
                    continue;
                }
                Object res = m.invoke(src, other);
                if (res instanceof Boolean && (Boolean) res) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Checks both directions, so an enmity declared only on one faction's side still counts.
     */
    private static boolean areFactionsEnemies(Object first, Object second) {
        if (first == null || second == null) {
            return false;
        }
        return tryEnemyMethod(first, second) || tryEnemyMethod(second, first);
    }

    private static boolean tryEnemyMethod(Object src, Object other) {
        try {
            for (Method m : src.getClass().getMethods()) {
                if (m == null) {
                    continue;
                }
                String n = m.getName();
                if (n == null) {
                    continue;
                }
                String ln = n.toLowerCase();
                // The enmity hints are the name fragments enemy, bad, hostile and mortal. The
                // signature, result and whole-loop catch rules are the same as in tryAlliedMethod.
                if (!ln.contains("enemy") && !ln.contains("bad") && !ln.contains("hostile") && !ln.contains("mortal")) {
                    continue;
                }
                Class<?>[] pts = m.getParameterTypes();
                if (pts == null || pts.length != 1) {
                    continue;
                }
                Class<?> rt = m.getReturnType();
                if (rt == null || (rt != boolean.class && rt != Boolean.class)) {
                    continue;
                }
                Class<?> param = pts[0];
                if (param != Object.class && !param.isAssignableFrom(other.getClass()) && !other.getClass().isAssignableFrom(param)) {
                    continue;
                }
                Object res = m.invoke(src, other);
                if (res instanceof Boolean && (Boolean) res) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

}

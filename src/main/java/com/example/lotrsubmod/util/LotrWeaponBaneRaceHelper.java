/*
 * Computes extra damage a weapon deals to a player from LOTR bane enchantments whose target
 * matches the victim's race. The race comes from PlayerRaceStorage. resolve loads the LOTR
 * enchantment helper, enchantment classes and their public fields once into static members.
 * computeBaneBonusVsPlayerRace reads and normalizes the victim's race, lists the weapon's
 * enchantments through that helper, and sums baneDamage over the matching banes.
 * resolveAttackerWeapon derives, from a DamageSource, an ItemStack that can serve as the weapon
 * argument.
 */
package com.example.lotrsubmod.util;

import com.example.lotrsubmod.data.PlayerRaceStorage;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.FMLLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;

/**
 * Bonus de daño por encantamientos {@code baneXxx} en el arma del atacante, segun la raza
 * del jugador que recibe el golpe.
 */
public final class LotrWeaponBaneRaceHelper {

    private LotrWeaponBaneRaceHelper() {}

    private static boolean resolved;
    /**
     * Set when any lookup in resolve throws; the bonus computation then returns 0 without
     * retrying.
     */
    private static boolean resolutionFailed;
    private static Method getEnchantListMethod;
    private static Class<?> enchantmentClass;
    private static Class<?> baneEnchantmentClass;
    private static Field enchantNameField;
    private static Field baneDamageField;

    /**
     * Single attempt. Members are assigned in order, so a failure partway leaves the earlier ones
     * set and the later ones null.
     */
    private static void resolve() {
        if (resolved) {
            return;
        }
        resolved = true;
        try {
            Class<?> helper = Class.forName("lotr.common.enchant.LOTREnchantmentHelper");
            getEnchantListMethod = helper.getMethod("getEnchantList", ItemStack.class);
            enchantmentClass = Class.forName("lotr.common.enchant.LOTREnchantment");
            enchantNameField = enchantmentClass.getField("enchantName");
            baneEnchantmentClass = Class.forName("lotr.common.enchant.LOTREnchantmentBane");
            baneDamageField = baneEnchantmentClass.getField("baneDamage");
        } catch (Throwable t) {
            resolutionFailed = true;
            FMLLog.warning("[LOTR Races and Places] LOTR weapon bane API not found (expected with LOTR Legacy): " + t.getMessage());
        }
    }

    /**
     * Suma el {@code baneDamage} de todos los encantamientos bane que coincidan con la raza del jugador.
     */
    public static float computeBaneBonusVsPlayerRace(ItemStack weapon, EntityPlayerMP victim) {
        // resolutionFailed is checked before resolve, so the very first call still triggers
        // resolution.
        if (weapon == null || victim == null || resolutionFailed) {
            return 0f;
        }
        resolve();
        // baneEnchantmentClass is assigned before baneDamageField, so a non-null baneDamageField
        // implies it is set too.
        if (getEnchantListMethod == null || enchantNameField == null || baneDamageField == null) {
            return 0f;
        }
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) {
            return 0f;
        }
        PlayerRaceStorage storage = PlayerRaceStorage.get(server);
        if (storage == null) {
            return 0f;
        }
        // The race is keyed by victim.func_70005_c_(); a missing or empty entry falls back to
        // "human".
        String race = storage.getRace(victim.func_70005_c_());
        if (race == null || race.isEmpty()) {
            race = "human";
        }
        // For example, a stored " Dwarfs " is trimmed and lowercased to "dwarfs", then mapped to
        // "dwarf".
        race = canonicalRaceIdForBane(race.trim().toLowerCase(Locale.ROOT));

        try {
            @SuppressWarnings("unchecked")
            List<Object> enchants = (List<Object>) getEnchantListMethod.invoke(null, weapon);
            if (enchants == null || enchants.isEmpty()) {
                return 0f;
            }
            float bonus = 0f;
            for (Object ench : enchants) {
                // Only instances of the bane class count; other enchantments on the weapon are
                // skipped.
                if (ench == null || !baneEnchantmentClass.isInstance(ench)) {
                    continue;
                }
                String ename = (String) enchantNameField.get(ench);
                if (ename == null) {
                    continue;
                }
                // Matches accumulate, so two matching banes with baneDamage 2.0 and 1.5 give 3.5.
                if (baneNameMatchesRace(ename, race)) {
                    bonus += baneDamageField.getFloat(ench);
                }
            }
            return bonus;
        } catch (Throwable t) {
            // Returning early at the top means resolutionFailed is false here, so each failure in
            // this block is logged.
            if (!resolutionFailed) {
                FMLLog.warning("[LOTR Races and Places] Error computing bane vs player race: " + t.getMessage());
            }
            return 0f;
        }
    }

    /**
     * Maps stored race ids onto the ids that baneNameMatchesRace compares against. A ranger is
     * treated as human, so no bane applies to it.
     */
    private static String canonicalRaceIdForBane(String raceId) {
        if (raceId == null || raceId.isEmpty()) {
            return "human";
        }
        if ("ranger".equals(raceId)) {
            return "human";
        }
        if ("dwarfs".equals(raceId)) {
            return "dwarf";
        }
        if ("urukhai".equals(raceId)) {
            return "uruk-hai";
        }
        return raceId;
    }

    /**
     * Only these five enchantment names can match; "banetroll" hits the "uruk-hai" race and
     * "banewraith" hits "nazgul". A human victim never matches and gets a bonus of 0.
     */
    private static boolean baneNameMatchesRace(String enchantName, String raceId) {
        String n = enchantName.trim().toLowerCase(Locale.ROOT);
        if ("baneelf".equals(n)) {
            return "elf".equals(raceId);
        }
        if ("banedwarf".equals(n)) {
            return "dwarf".equals(raceId);
        }
        if ("baneorc".equals(n)) {
            return "orc".equals(raceId);
        }
        if ("banetroll".equals(n)) {
            return "uruk-hai".equals(raceId);
        }
        if ("banewraith".equals(n)) {
            return "nazgul".equals(raceId);
        }
        return false;
    }

    /**
     * Arma del atacante para comprobar bane: objeto en mano si es {@link EntityPlayer},
     * si no el equipo en la ranura 0. Con flechas se usa el tirador.
     */
    public static ItemStack resolveAttackerWeapon(DamageSource source) {
        if (source == null) {
            return null;
        }
        // An arrow is replaced by its field_70250_c when that is a living entity; any other
        // non-living source entity leaves the attacker null.
        Entity immediate = source.func_76346_g();
        EntityLivingBase attacker = null;
        if (immediate instanceof EntityArrow) {
            Entity shooter = ((EntityArrow) immediate).field_70250_c;
            if (shooter instanceof EntityLivingBase) {
                attacker = (EntityLivingBase) shooter;
            }
        } else if (immediate instanceof EntityLivingBase) {
            attacker = (EntityLivingBase) immediate;
        }
        // A null result makes computeBaneBonusVsPlayerRace return 0 when passed on.
        if (attacker == null) {
            return null;
        }
        if (attacker instanceof EntityPlayer) {
            return ((EntityPlayer) attacker).field_71071_by.func_70448_g();
        }
        return attacker.func_71124_b(0);
    }
}

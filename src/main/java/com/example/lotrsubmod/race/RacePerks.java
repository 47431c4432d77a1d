package com.example.lotrsubmod.race;

import com.example.lotrsubmod.util.LotrFactionRelations;
import com.example.lotrsubmod.util.LotrTimeHelper;

import cpw.mods.fml.common.FMLLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraft.world.biome.BiomeGenBase;

/**
 * Applies small perks/debuffs based on chosen race.
 *
 * NOTE:
 * - Everything is applied server-side as attribute modifiers or permanent-ish effects.
 * - Some mechanics (sneak invisibility, biome-based elf strength, orc sunlight weakness)
 *   are refreshed by the update* methods.
 */
public final class RacePerks {

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private RacePerks() {}

    // ---- modifier identity ----

    // Elf: +3 hearts extra health (+6 max health)
    private static final UUID ELF_HEALTH_UUID = UUID.fromString("7c7c2a7b-5f2e-4d9c-9a7c-7d2d5a8f0b1a");
    /**
     * Lookup and removal go by this UUID, so each modifier UUID must stay distinct and unchanged.
     */
    private static final String ELF_HEALTH_NAME = "lotr_races_and_places:elf_health";

    // Orc: -2 hearts (-4 max health)
    private static final UUID ORC_HEALTH_UUID = UUID.fromString("b3b9e3e2-2f91-4f0f-9c3e-9e3b4c1a2f7d");
    private static final String ORC_HEALTH_NAME = "lotr_races_and_places:orc_health";

    // Uruk-hai: +1 heart (+2 max health)
    private static final UUID URUK_HAI_HEALTH_UUID = UUID.fromString("a1a2b3c4-d5e6-4f7a-8b9c-0d1e2f3a4b5c");
    private static final String URUK_HAI_HEALTH_NAME = "lotr_races_and_places:uruk_hai_health";

    // Balrog: +20 hearts (+40 max health)
    private static final UUID BALROG_HEALTH_UUID = UUID.fromString("0f4b3d4a-0f6e-4a9d-8b7d-6a7d8b9c0d1e");
    private static final String BALROG_HEALTH_NAME = "lotr_races_and_places:balrog_health";

    // dynamic: Balrog allied NPC damage buff (applied only near the player)
    private static final UUID BALROG_ALLY_DAMAGE_UUID = UUID.fromString("9a1b2c3d-4e5f-4a6b-8c7d-6e5f4a3b2c1d");
    private static final String BALROG_ALLY_DAMAGE_NAME = "lotr_races_and_places:balrog_ally_damage";

    // Istari: +10 hearts (+20 max health)
    private static final UUID ISTARI_HEALTH_UUID = UUID.fromString("7d8d2bb1-3c1d-4b4b-8efb-6d5e3afc1a9c");
    private static final String ISTARI_HEALTH_NAME = "lotr_races_and_places:istari_health";

    // Nazgul: +3 hearts (+6 max health)
    private static final UUID NAZGUL_HEALTH_UUID = UUID.fromString("3c0f7c2a-0d8e-4b3f-9f0a-4d6b3a8c2f11");
    private static final String NAZGUL_HEALTH_NAME = "lotr_races_and_places:nazgul_health";

    // --- Ranger state tracking ---
    private static final Map<String, Long> rangerSneakStartTime = new HashMap<>();
    private static final Map<String, Long> rangerHitCooldown = new HashMap<>();
    // Track orc sunlight weakness changes
    private static final Map<String, Boolean> orcWasWeak = new HashMap<>();
    // Track elf biome entry/exit
    private static final Map<String, Boolean> elfWasInBiome = new HashMap<>();
    private static final Map<String, Boolean> orcWasInSafeBiome = new HashMap<>();
    private static final Map<String, Boolean> orcWasInSunlight = new HashMap<>();

    // A high duration value for effects that should be permanent while active.
    private static final int PERMANENT_DURATION = Integer.MAX_VALUE;
    /**
     * 72000 = 20 ticks x 3600 seconds.
     */
    private static final int OUR_EFFECT_DURATION_THRESHOLD = 72000; // 1 hour in ticks
    private static final int BALROG_FEAR_RADIUS = 8;
    /**
     * 45 ticks is 2.25 seconds. It is reapplied on every aura update.
     */
    private static final int BALROG_FEAR_WEAKNESS_TICKS = 45;

    public static void apply(EntityPlayerMP player, String raceId) {
        if (player == null) return;
        try {
            // A null race falls back to human, which gets no perks.
            if (raceId == null) raceId = "human";
            // Trim and lowercase so " Elf" and "ELF" match the cases below.
            raceId = raceId.trim().toLowerCase();

            // Clear our modifiers/effects first so switching races is clean.
            clearOurPerks(player);

            switch (raceId) {
                case "elf":
                    applyElf(player);
                    break;

                case "dwarf":
                // Both spellings get the same perks.
                case "dwarfs":
                    applyDwarf(player);
                    break;

                case "orc":
                    applyOrc(player);
                    break;

                case "uruk-hai":
                    applyUrukHai(player);
                    break;

                case "balrog":
                    applyBalrog(player);
                    break;

                case "istari":
                    applyIstari(player);
                    break;

                case "nazgul":
                    applyNazgul(player);
                    break;

                case "ranger":
                    applyRanger(player);
                    break;

                // Unknown ids land here too. They get only the clearing step, so they behave like
                // human.
                case "human":
                default:
                    break;
            }

            // Runs after the modifiers change max health. Example: a Balrog at 60 of 60 health
            // switches to human, max drops to 20, and current health is cut to 20.
            clampHealth(player);
        } catch (Throwable t) {
            // Errors are logged by message only and not rethrown, so a failure part-way can leave
            // some perks applied and others missing.
            FMLLog.warning("[LOTR Races and Places] Error applying race perks: " + t.getMessage());
        }
    }

    // ---- race implementations ----

    private static void applyRanger(EntityPlayerMP player) {
        // Ranger: invisible after sneaking for 0.5 seconds
        updateRangerEffects(player);
    }

    private static void applyElf(EntityPlayerMP player) {
        // Elf: +3 hearts extra health
        IAttributeInstance inst = player.func_110148_a(SharedMonsterAttributes.field_111267_a);
        if (inst != null) {
            // The UUID check stops repeated calls from stacking. Operation 0 adds the amount flat
            // to max health.
            if (inst.func_111127_a(ELF_HEALTH_UUID) == null) {
                inst.func_111121_a(new AttributeModifier(
                        ELF_HEALTH_UUID,
                        ELF_HEALTH_NAME,
                        6.0D, // +3 hearts (2 health per heart)
                        0
                ));
            }
        }
        // Elf: Strength I while in elven biomes
        updateElfBiomeEffects(player);
    }

    private static void applyDwarf(EntityPlayerMP player) {
        // Dwarf: persistent Resistance
        addPermanentEffect(player, Potion.field_76429_m, 0); // Resistance I
    }

    /**
     * The orc effects are set before the health modifier. The order is free because neither step
     * reads the other.
     */
    private static void applyOrc(EntityPlayerMP player) {
        // Orc: -2 hearts + biome/sunlight effects
        updateOrcEffects(player);

        IAttributeInstance inst = player.func_110148_a(SharedMonsterAttributes.field_111267_a);
        if (inst != null) {
            if (inst.func_111127_a(ORC_HEALTH_UUID) == null) {
                inst.func_111121_a(new AttributeModifier(
                        ORC_HEALTH_UUID,
                        ORC_HEALTH_NAME,
                        -4.0D, // -2 hearts (2 health per heart)
                        0
                ));
            }
        }
    }

    private static void applyUrukHai(EntityPlayerMP player) {
        // Uruk-hai: +1 heart extra health
        IAttributeInstance inst = player.func_110148_a(SharedMonsterAttributes.field_111267_a);
        if (inst == null) return;
        if (inst.func_111127_a(URUK_HAI_HEALTH_UUID) != null) return;

        inst.func_111121_a(new AttributeModifier(
                URUK_HAI_HEALTH_UUID,
                URUK_HAI_HEALTH_NAME,
                2.0D, // +1 heart (2 health per heart)
                0
        ));
    }

    private static void applyBalrog(EntityPlayerMP player) {
        // Balrog: +20 hearts extra health
        IAttributeInstance inst = player.func_110148_a(SharedMonsterAttributes.field_111267_a);
        if (inst != null) {
            if (inst.func_111127_a(BALROG_HEALTH_UUID) == null) {
                inst.func_111121_a(new AttributeModifier(
                        BALROG_HEALTH_UUID,
                        BALROG_HEALTH_NAME,
                        40.0D, // +20 hearts (2 health per heart)
                        0
                ));
            }
        }

        // Additional permanent effects
        addPermanentEffect(player, Potion.field_76420_g, 1); // Strength II
        addPermanentEffect(player, Potion.field_76426_n, 0); // Fire Resistance I
        addPermanentEffect(player, Potion.field_76439_r, 0); // Night Vision I
        addPermanentEffect(player, Potion.field_76428_l, 1); // Regeneration II
    }

    private static void applyIstari(EntityPlayerMP player) {
        // Istari: +10 hearts extra health + Strength/Resistance/Regeneration
        IAttributeInstance inst = player.func_110148_a(SharedMonsterAttributes.field_111267_a);
        if (inst != null) {
            if (inst.func_111127_a(ISTARI_HEALTH_UUID) == null) {
                inst.func_111121_a(new AttributeModifier(
                        ISTARI_HEALTH_UUID,
                        ISTARI_HEALTH_NAME,
                        20.0D, // +10 hearts (2 health per heart)
                        0
                ));
            }
        }

        addPermanentEffect(player, Potion.field_76420_g, 0); // Strength I
        addPermanentEffect(player, Potion.field_76429_m, 0); // Resistance I
        addPermanentEffect(player, Potion.field_76428_l, 0); // Regeneration I
    }

    private static void applyNazgul(EntityPlayerMP player) {
        // Nazgul: +3 hearts extra health + permanent night vision
        IAttributeInstance inst = player.func_110148_a(SharedMonsterAttributes.field_111267_a);
        if (inst != null) {
            if (inst.func_111127_a(NAZGUL_HEALTH_UUID) == null) {
                inst.func_111121_a(new AttributeModifier(
                        NAZGUL_HEALTH_UUID,
                        NAZGUL_HEALTH_NAME,
                        6.0D, // +3 hearts (2 health per heart)
                        0
                ));
            }
        }

        addPermanentEffect(player, Potion.field_76439_r, 0); // Night Vision I
    }

    // ---- helpers ----

    private static void clearOurPerks(EntityPlayerMP player) {
        // Remove our attribute modifiers
        IAttributeInstance inst = player.func_110148_a(SharedMonsterAttributes.field_111267_a);
        // Every race's health modifier is removed, not just the current one, so switching from any
        // race starts from the base value. The Balrog ally modifier sits on NPCs and is not
        // touched here.
        if (inst != null) {
            AttributeModifier m;

            m = inst.func_111127_a(ELF_HEALTH_UUID); if (m != null) inst.func_111124_b(m);
            m = inst.func_111127_a(ORC_HEALTH_UUID); if (m != null) inst.func_111124_b(m);
            m = inst.func_111127_a(URUK_HAI_HEALTH_UUID); if (m != null) inst.func_111124_b(m);
            m = inst.func_111127_a(BALROG_HEALTH_UUID); if (m != null) inst.func_111124_b(m);
            m = inst.func_111127_a(ISTARI_HEALTH_UUID); if (m != null) inst.func_111124_b(m);
            m = inst.func_111127_a(NAZGUL_HEALTH_UUID); if (m != null) inst.func_111124_b(m);
        }

        // Remove effects we might have applied; only long-duration ones are treated as ours
        removeIfLooksLikeOurPermanent(player, Potion.field_76422_e); // Haste
        removeIfLooksLikeOurPermanent(player, Potion.field_76420_g);  // Strength
        removeIfLooksLikeOurPermanent(player, Potion.field_76437_t);         // Weakness
        removeIfLooksLikeOurPermanent(player, Potion.field_76428_l);       // Regeneration
        removeIfLooksLikeOurPermanent(player, Potion.field_76429_m);  // Resistance
        removeIfLooksLikeOurPermanent(player, Potion.field_76426_n); // Fire Resistance
        removeIfLooksLikeOurPermanent(player, Potion.field_76439_r); // Night Vision
        removeIfLooksLikeOurPermanent(player, Potion.field_76441_p); // Ranger invisibility
        player.func_82142_c(false);
    }

    /**
     * Balrog: keeps the player's Strength II in place and gives nearby allied
     * LOTR NPCs +4 attack damage (dynamic modifier).
     *
     * The NPC modifier is NOT removed by clearOurPerks.
     */
    public static void updateBalrogAllyNpcBuff(EntityPlayerMP player) {
        if (player == null || player.field_70170_p == null) return;

        try {
            // Keep player base effects in sync (safe to call repeatedly)
            player.func_82170_o(Potion.field_76437_t.field_76415_H);
            // Amplifier 1 is level II. It is re-added on every call.
            addPermanentEffect(player, Potion.field_76420_g, 1); // Strength II

            // The search spans 16 on x and z but only 8 on y around the player.
            double radius = 16.0D;

            List<Entity> list = player.field_70170_p.func_72872_a(
                    Entity.class,
                    player.field_70121_D.func_72314_b(radius, 8.0D, radius)
            );

            for (Entity e : list) {
                if (!(e instanceof EntityLivingBase)) continue;
                if (e == player) continue;

                // LOTR NPCs live in the lotr.* packages.
                // We avoid direct API references by checking the class package name.
                String cn = e.getClass().getName();
                // Only entities whose runtime class name starts with "lotr." are considered.
                if (cn == null || !cn.startsWith("lotr.")) continue;

                // Ownership check via reflection (avoids hard dependency on LOTR API).
                if (!isNpcAlliedToPlayer(e, player)) continue;

                EntityLivingBase living = (EntityLivingBase) e;
                IAttributeInstance atk = living.func_110148_a(SharedMonsterAttributes.field_111264_e);
                if (atk == null) continue;
                // The modifier is added once and never removed here, so it stays on the NPC after
                // the player moves away or changes race.
                if (atk.func_111127_a(BALROG_ALLY_DAMAGE_UUID) != null) continue;

                atk.func_111121_a(new AttributeModifier(
                        BALROG_ALLY_DAMAGE_UUID,
                        BALROG_ALLY_DAMAGE_NAME,
                        4.0D, // +4 attack damage
                        0
                ));
            }
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error updating Balrog ally buff: " + t.getMessage());
        }
    }

    /**
     * Balrog aura: gives a brief Weakness effect to nearby living entities
     * that count as fear targets.
     */
    public static void updateBalrogFearAura(EntityPlayerMP player) {
        if (player == null || player.field_70170_p == null) return;

        try {
            double radius = BALROG_FEAR_RADIUS;
            List<Entity> list = player.field_70170_p.func_72872_a(
                    Entity.class,
                    player.field_70121_D.func_72314_b(radius, 4.0D, radius)
            );

            // The box reaches only 4 vertically, and the sphere test also cuts its corners. At
            // dx=6, dy=0, dz=6 the squared distance is 72, above 64, so that entity is skipped.
            double radiusSq = radius * radius;
            for (Entity o : list) {
                if (!(o instanceof EntityLivingBase)) continue;
                if (o == player) continue;

                EntityLivingBase living = (EntityLivingBase) o;
                double dx = living.field_70165_t - player.field_70165_t;
                double dy = living.field_70163_u - player.field_70163_u;
                double dz = living.field_70161_v - player.field_70161_v;
                if (dx * dx + dy * dy + dz * dz > radiusSq) continue;

                if (!LotrFactionRelations.isBalrogFearTarget(player, living)) continue;

                living.func_70690_d(new PotionEffect(
                        Potion.field_76437_t.field_76415_H,
                        BALROG_FEAR_WEAKNESS_TICKS,
                        0,
                        false
                ));
            }
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error updating Balrog fear: " + t.getMessage());
        }
    }

    /**
     * Looks at public no-arg methods whose lowercased name contains "hiring", "hired" or "owner"
     * and whose return type is a player type. The first such method that returns a player decides
     * the result; a null return moves on to the next method. getMethods has no fixed order, so
     * with several matches the deciding method can vary. Any exception yields false.
     */
    private static boolean isNpcAlliedToPlayer(Entity e, EntityPlayerMP player) {
        // The player owns/hired the NPC
        try {
            // Look for no-arg hiring/owner getters that return a player
            for (Method m : e.getClass().getMethods()) {
                String name = m.getName();
                if (m.getParameterTypes() != null && m.getParameterTypes().length != 0) continue;
                if (name == null) continue;

                String ln = name.toLowerCase();
                if (!ln.contains("hiring") && !ln.contains("hired") && !ln.contains("owner")) continue;

                Class<?> rt = m.getReturnType();
                if (rt == null || !EntityPlayer.class.isAssignableFrom(rt)) continue;

                Object res = m.invoke(e);
                if (res == player) return true;
                if (res instanceof EntityPlayer) {
                    // Compare by username as fallback
                    String n2 = ((EntityPlayer) res).func_70005_c_();
                    // The name match ignores case and accepts a different player instance with the
                    // same name.
                    return n2 != null && n2.equalsIgnoreCase(player.func_70005_c_());
                }
            }
        } catch (Throwable ignored) {}

        return false;
    }

    /**
     * Remove a stock effect only if it looks like one we might have applied with
     * a huge duration. This avoids removing short-lived vanilla/LOTR effects.
     */
    private static void removeIfLooksLikeOurPermanent(EntityPlayerMP player, Potion p) {
        // Our effects start at Integer.MAX_VALUE ticks, about 1243 days at 20 ticks per second, so
        // they stay above the 72000 threshold. An effect from any other source with 72000 or more
        // ticks left is removed too. Anything shorter is kept.
        if (p == null) return;
        
        PotionEffect pe = player.func_70660_b(p);
        if (pe == null) return;
        
        // Only remove if it's a very long duration (probably from our perks)
        // OUR_EFFECT_DURATION_THRESHOLD is 1 hour (72000 ticks)
        if (pe.func_76459_b() >= OUR_EFFECT_DURATION_THRESHOLD) {
            player.func_82170_o(p.field_76415_H);
        }
    }

    private static void addPermanentEffect(EntityPlayerMP player, Potion p, int amplifier) {
        if (p == null) return;
        // Long duration acts like "permanent while active".
        player.func_70690_d(new PotionEffect(
                p.field_76415_H,
                PERMANENT_DURATION,
                amplifier,
                false
        ));
    }

    private static void clampHealth(EntityPlayerMP player) {
        float max = player.func_110138_aP();
        float cur = player.func_110143_aJ();
        if (cur > max) {
            player.func_70606_j(max);
        } else if (cur <= 0) {
            // Reached only when current health is zero or below. The value is passed through
            // func_76131_a with 1.0 and max as bounds.
            player.func_70606_j(MathHelper.func_76131_a(cur, 1.0f, max));
        }
    }

    // ---- dynamic small perks ----

    /**
     * Orc: in a safe biome the player gets Strength I and no Weakness.
     * Elsewhere the player is weakened while hit by sunlight and gets
     * Strength I while out of it.
     */
    public static void updateOrcEffects(EntityPlayerMP player) {
        if (player == null || player.field_70170_p == null) return;
        try {
            String playerName = player.func_70005_c_();
            boolean inSafeBiome = isSafeOrcBiome(player);
            
            // Check biome entry/exit
            Boolean wasInSafe = orcWasInSafeBiome.get(playerName);
            // A missing entry counts as outside, so the first update inside a safe biome also
            // sends the message.
            if (inSafeBiome && (wasInSafe == null || !wasInSafe)) {
                // Entering safe biome
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + "This land protects you."));
            }
            orcWasInSafeBiome.put(playerName, inSafeBiome);
            
            if (inSafeBiome) {
                // In safe biome: remove Weakness and give strength
                player.func_82170_o(Potion.field_76437_t.field_76415_H); // Remove Weakness
                // Remove our Strength before re-adding
                removeIfLooksLikeOurPermanent(player, Potion.field_76420_g);
                // Give Strength I permanently while in safe biome
                addPermanentEffect(player, Potion.field_76420_g, 0); // Strength I
                // This branch returns before the sunlight check. Both flags are reset to false so
                // that leaving the biome into sun counts as a fresh entry, with its message and
                // short effects.
                orcWasWeak.put(playerName, false);
                orcWasInSunlight.put(playerName, false);
                return;
            }

            // Check if currently in sunlight
            boolean inSunlight = isSunHittingPlayer(player);

            // Check if was in sunlight before (for detecting entry)
            Boolean wasInSun = orcWasInSunlight.get(playerName);

            // Short effects when entering sunlight
            if (inSunlight && (wasInSun == null || !wasInSun)) {
                // These short effects fire only on the transition into sun, including the first
                // update outside a safe biome while already in sun.
                player.func_70690_d(new PotionEffect(
                    Potion.field_76424_c.field_76415_H, // Speed
                    120, // 6 seconds
                    0,
                    false
                ));
                player.func_70690_d(new PotionEffect(
                    Potion.field_76440_q.field_76415_H, // Blindness
                    60, // 3 seconds
                    0,
                    false
                ));
            }

            orcWasInSunlight.put(playerName, inSunlight);

            // Remove our previous long-duration effects before re-applying
            removeIfLooksLikeOurPermanent(player, Potion.field_76437_t);
            removeIfLooksLikeOurPermanent(player, Potion.field_76420_g);

            Boolean wasWeak = orcWasWeak.get(playerName);
            if (inSunlight) {
                if (wasWeak == null || !wasWeak) {
                    // Just became exposed to sunlight
                    player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "The light weakens you."));
                }
                // Weakness I while exposed to sunlight
                addPermanentEffect(player, Potion.field_76437_t, 0);
                orcWasWeak.put(playerName, true);
            } else {
                // No message on the first update out of sun, because a missing entry is not
                // treated as weak.
                if (wasWeak != null && wasWeak) {
                    // Just left sunlight
                    player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "The darkness strengthens you."));
                }
                // Strength I while out of sunlight
                addPermanentEffect(player, Potion.field_76420_g, 0);
                orcWasWeak.put(playerName, false);
            }
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error updating orc effects: " + t.getMessage());
        }
    }
    
    /**
     * Biome IDs where orcs are protected
     */
    private static final int[] ORC_SAFE_BIOMES = {
        5,
        6,
        15,
        48,
        50,
        51,
        52,
        53,
        42,
        55
    };
    private static boolean isSafeOrcBiome(EntityPlayerMP player) {
        int biomeId = getBiomeIdAtPlayer(player);
        for (int id : ORC_SAFE_BIOMES) {
            if (biomeId == id) return true;
        }
        return false;
    }

    // Elven biomes (power spots for elves)
    private static final int[] ELF_STRENGTH_BIOMES = {
            44,
            45,
            64,
            9,
            39,
            166,
            167,
            79,
            80,
            14,
            43
    };
    /**
     * Check if player is in an elven biome and apply/remove strength effect
     */
    public static void updateElfBiomeEffects(EntityPlayerMP player) {
        if (player == null || player.field_70170_p == null) return;
        try {
            int biomeId = getBiomeIdAtPlayer(player);
            boolean inElvenBiome = false;
            for (int id : ELF_STRENGTH_BIOMES) {
                if (biomeId == id) {
                    inElvenBiome = true;
                    break;
                }
            }

            String playerName = player.func_70005_c_();
            Boolean wasInBiome = elfWasInBiome.get(playerName);

            // Check biome entry/exit
            if (inElvenBiome) {
                if (wasInBiome == null || !wasInBiome) {
                    // Entering elven biome
                    player.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + "This land empowers you."));
                }
                // Give Strength I permanently while in biome
                addPermanentEffect(player, Potion.field_76420_g, 0); // Strength I
                elfWasInBiome.put(playerName, true);
            } else {
                // Outside elven biome: remove Strength if it looks like ours (don't strip other sources)
                removeIfLooksLikeOurPermanent(player, Potion.field_76420_g);
                elfWasInBiome.put(playerName, false);
            }
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error updating elf biome effects: " + t.getMessage());
        }
    }
    private static final long RANGER_INVIS_SNEAK_TICKS = 10; // 0.5 seconds (20 ticks per second)
    private static final long RANGER_HIT_COOLDOWN_TICKS = 240; // 12 seconds (20 ticks per second)

    /**
     * Call when Ranger takes a hit - breaks invisibility and starts cooldown
     */
    public static void onRangerHit(EntityPlayerMP player) {
        if (player == null) return;
        String playerName = player.func_70005_c_();
        long currentTime = player.field_70170_p.func_82737_E();
        // Each hit overwrites the end tick, so repeated hits push it further out. Example: a hit
        // at tick 1000 ends the cooldown at 1240.
        rangerHitCooldown.put(playerName, currentTime + RANGER_HIT_COOLDOWN_TICKS);

        // Remove invisibility
        removeIfLooksLikeOurPermanent(player, Potion.field_76441_p); // Invisibility
        player.func_82142_c(false);

        player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "You were hit! Invisibility broken. Cooldown: 12 seconds."));
     }

    /**
     * Ranger: invisible after sneaking for 0.5 seconds
     */
    public static void updateRangerEffects(EntityPlayerMP player) {
        if (player == null || player.field_70170_p == null) return;
        try {
            String playerName = player.func_70005_c_();
            long currentTime = player.field_70170_p.func_82737_E();

            // Check if still in hit cooldown
            Long cooldownEnd = rangerHitCooldown.get(playerName);
            // This is a strict less-than, so at exactly the end tick the cooldown is over.
            if (cooldownEnd != null && currentTime < cooldownEnd) {
                // In cooldown: remove invisibility
                removeIfLooksLikeOurPermanent(player, Potion.field_76441_p);
                player.func_82142_c(false);
                return;
            }

            // Check sneaking
            boolean isSneaking = player.func_70093_af();
            if (isSneaking) {
                Long sneakStart = rangerSneakStartTime.get(playerName);
                if (sneakStart == null) {
                    // The first sneaking update only records the start tick. A later update at
                    // least 10 ticks on grants invisibility. Example: a start at tick 500 means an
                    // update at 510 or later applies it.
                    rangerSneakStartTime.put(playerName, currentTime);
                } else if ((currentTime - sneakStart) >= RANGER_INVIS_SNEAK_TICKS) {
                    // Sneaking long enough: apply invisibility (only once)
                    if (!player.func_82150_aj()) {
                        addPermanentEffect(player, Potion.field_76441_p, 0); // Invisibility I
                        player.func_82142_c(true);
                    }
                }
            } else {
                // Not sneaking: remove invisibility and reset timer
                rangerSneakStartTime.remove(playerName);
                // Removal runs only while func_82150_aj returns true, so ordinary non-sneaking
                // updates remove nothing.
                if (player.func_82150_aj()) {
                    removeIfLooksLikeOurPermanent(player, Potion.field_76441_p);
                    player.func_82142_c(false);
                }
            }
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error updating ranger effects: " + t.getMessage());
        }
    }

    /**
     * Returns true if the player is exposed to direct sunlight
     * (day, no rain, and no light-blocking block above them).
     */
    private static boolean isSunHittingPlayer(EntityPlayerMP player) {
        if (player == null || player.field_70170_p == null) return false;
        try {
            int x = (int) Math.floor(player.field_70165_t);
            // Ceil moves the check up one block unless y is a whole number: 64.0 stays 64, while
            // 64.2 becomes 65.
            int y = (int) Math.ceil(player.field_70163_u);
            int z = (int) Math.floor(player.field_70161_v);

            if (!LotrTimeHelper.isDaytime(player.field_70170_p)) return false;
            if (player.field_70170_p.func_72896_J() || player.field_70170_p.func_72911_I()) return false;
            // Must be able to see the sky at head level
            if (!player.field_70170_p.func_72937_j(x, y, z)) return false;

            // Scan upward for any block that blocks light
            for (int checkY = y; checkY < player.field_70170_p.func_72940_L(); checkY++) {
                // Blocks reporting zero light opacity do not stop the sun. The scan runs up to
                // func_72940_L.
                if (!player.field_70170_p.func_147437_c(x, checkY, z)) {
                    // Solid-ish block above them (opaque enough to block sun)
                    Block block = player.field_70170_p.func_147439_a(x, checkY, z);
                    if (block != null && block.getLightOpacity(player.field_70170_p, x, checkY, z) > 0) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error checking sun exposure: " + t.getMessage());
            // Any failure counts as no sun, so an orc then gets Strength rather than Weakness.
            return false;
        }
    }
    /**
     * Get the biome ID at player's current position
     */
    private static int getBiomeIdAtPlayer(EntityPlayerMP player) {
        // 0 is the fallback and appears in neither biome list, so an error or a null biome means
        // no biome perk.
        if (player == null || player.field_70170_p == null) return 0;
        try {
            int x = (int) Math.floor(player.field_70165_t);
            int z = (int) Math.floor(player.field_70161_v);
            BiomeGenBase biome = player.field_70170_p.func_72807_a(x, z);
            return biome != null ? biome.field_76756_M : 0;
        } catch (Throwable t) {
            FMLLog.warning("[LOTR Races and Places] Error getting biome ID: " + t.getMessage());
            return 0;
        }
    }
}

/*
 * Every 200 ticks of a server-side player's tick counter, looks up the stored race and normalized
 * subrace. It keeps a fixed-UUID attack-damage modifier present only while that subrace is goblin.
 * Goblins also get two potion effects lasting 500 ticks each. Because they are reapplied every 200
 * ticks, they never run out while the player stays a goblin. Any exception during the check is
 * swallowed, and that cycle is skipped.
 */
package com.example.lotrsubmod.event;

import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.race.SubraceRegistry;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.UUID;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;

/**
 * Applies Goblin passives every 200 ticks:
 * - +50% attack damage (attribute modifier)
 * - Night Vision and Speed (500 ticks)
 */
public class GoblinPassiveHandler {

    /**
     * The modifier is found and removed by this UUID, so it must stay constant. A modifier added
     * under a different UUID would never be matched by the lookup below.
     */
    private static final UUID GOBLIN_ATTACK_DAMAGE_UUID = UUID.fromString("8a3e9d3e-1c17-4e6b-8d5d-7b2e0e9a1f21");
    /**
     * Only the UUID is used for lookup; this name does not affect matching.
     */
    private static final String GOBLIN_ATTACK_DAMAGE_NAME = "lotr_races_and_places:goblin_attack_speed";

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {return;}
        if (!(event.player instanceof EntityPlayerMP)) {return;}
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        if (player.field_70170_p == null || player.field_70170_p.field_72995_K) {return;}

        // Runs only on tick counts divisible by 200 (0, 200, 400...). A subrace change can
        // therefore take up to 199 ticks to add or remove the passives.
        if ((player.field_70173_aa % 200) != 0) {return;}

        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) {return;}
            PlayerRaceStorage raceStorage = PlayerRaceStorage.get(server);
            if (raceStorage == null) {return;}
            String race = raceStorage.getRace(player.func_70005_c_());
            // A player with no stored race is treated as "human", so normalize still receives a
            // race.
            if (race == null) {race = "human";}

            PlayerSubraceStorage subStorage = PlayerSubraceStorage.get(server);
            String subrace = SubraceRegistry.normalize(race, subStorage != null ? subStorage.getSubrace(player.func_70005_c_()) : null);
            boolean isGoblin = "goblin".equalsIgnoreCase(subrace);
            // Called before the goblin check, so the modifier is also removed from players who are
            // no longer goblins.
            applyOrRemoveAttackDamage(player, isGoblin);
            if (!isGoblin) {return;}

            // Always-on goblin passives.
            player.func_70690_d(new PotionEffect(Potion.field_76439_r.field_76415_H, 500, 0, false));
            player.func_70690_d(new PotionEffect(Potion.field_76424_c.field_76415_H, 500, 0, false));
        } catch (Throwable ignored) {
        }
    }

    private static void applyOrRemoveAttackDamage(EntityPlayerMP player, boolean shouldHave) {
        IAttributeInstance attack = player.func_110148_a(SharedMonsterAttributes.field_111264_e);
        if (attack == null) {return;}

        // The UUID lookup tells whether the modifier is already applied. If it is, the add is
        // skipped, so repeated 200-tick checks never stack it.
        AttributeModifier existing = attack.func_111127_a(GOBLIN_ATTACK_DAMAGE_UUID);
        if (shouldHave) {
            if (existing != null) {return;}
            // Operation 1 with 0.5 => +50%
            attack.func_111121_a(new AttributeModifier(GOBLIN_ATTACK_DAMAGE_UUID, GOBLIN_ATTACK_DAMAGE_NAME, 0.5D, 1));
        } else {
            if (existing != null) {
                // Removes the exact modifier instance found by the UUID lookup.
                attack.func_111124_b(existing);
            }
        }
    }
}

package com.example.lotrsubmod.event;

import com.example.lotrsubmod.data.PlayerRaceStorage;
import com.example.lotrsubmod.data.PlayerSubraceStorage;
import com.example.lotrsubmod.race.SubraceRegistry;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Great Craftsmen subrace: "Superior Tools" trait.
 * Durability damage to the held item or worn armor has a 15% chance to be undone.
 *
 * Implementation approach:
 * - Track the previous stack identity + damage for the held item and armor slots.
 * - If damage increases AND the stack identity stayed the same (not swapping items),
 *   roll a 15% chance to restore the previous damage value.
 * - If the stack identity changed, only reset the tracking.
 */
public class DwarfGreatCraftsmenHandler {

    private static final float NO_DAMAGE_CHANCE = 0.15f;
    private static final int SLOT_COUNT = 5; // 0=held item, 1-4=armor

    /**
     * Per-slot baseline. A stackIdentity of 0 marks an empty or untracked slot.
     */
    private static final class SlotState {
        int stackIdentity; // 0 = empty
        int lastDamage;
    }

    /**
     * Keyed by player name and shared by both handlers. An entry is dropped only when the tick
     * check finds the player is no longer Great Craftsmen.
     */
    private static final Map<String, SlotState[]> playerSlots = new HashMap<String, SlotState[]>();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof EntityPlayerMP)) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        if (player.field_70170_p == null || player.field_70170_p.field_72995_K) {
            return;
        }

        // Any exception inside isGreatCraftsmen also lands here and discards the tracking.
        if (!isGreatCraftsmen(player)) {
            // Clean up state if they changed subrace
            playerSlots.remove(player.func_70005_c_());
            return;
        }

        reconcileSlots(player);
    }

    /**
     * Also reconciles slot state when the player is hurt.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingHurt(LivingHurtEvent event) {
        if (event == null || event.entityLiving == null || event.entityLiving.field_70170_p == null) {
            return;
        }
        if (event.entityLiving.field_70170_p.field_72995_K) {
            return;
        }
        if (!(event.entityLiving instanceof EntityPlayerMP)) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.entityLiving;

        if (!isGreatCraftsmen(player)) {
            return;
        }

        // Reconcile slot state every hurt event (keeps state fresh even between ticks)
        reconcileSlots(player);
    }

    /**
     * Check all 5 slots (held item + 4 armor pieces).
     * If damage increased without a stack swap, 15% chance to undo it.
     * If stack was swapped/changed, just update the tracking.
     */
    private static void reconcileSlots(EntityPlayerMP player) {
        String name = player.func_70005_c_();
        SlotState[] slots = playerSlots.get(name);
        // The first call for a player creates all five slots, so reconcileOneSlot can index 0-4
        // without null checks.
        if (slots == null) {
            slots = new SlotState[SLOT_COUNT];
            for (int i = 0; i < SLOT_COUNT; i++) {
                slots[i] = new SlotState();
            }
            playerSlots.put(name, slots);
        }

        // Slot 0 = held item
        ItemStack held = player.func_71045_bC();
        reconcileOneSlot(player, held, slots, 0);

        // Slots 1-4 = armor (boots, legs, chest, helmet)
        for (int i = 0; i < 4; i++) {
            ItemStack armor = player.func_82169_q(i);
            // Armor index i maps to slot i + 1, leaving slot 0 for the held item.
            reconcileOneSlot(player, armor, slots, i + 1);
        }
    }

    private static void reconcileOneSlot(EntityPlayerMP player, ItemStack stack, SlotState[] slots, int index) {
        SlotState st = slots[index];

        // Empty or non-damageable stacks clear the baseline, so the next damageable stack in this
        // slot is treated as new.
        if (stack == null || stack.func_77973_b() == null || !stack.func_77984_f() || stack.func_77958_k() <= 0) {
            st.stackIdentity = 0;
            st.lastDamage = 0;
            return;
        }

        int identity = System.identityHashCode(stack);
        int cur = stack.func_77960_j();

        // A newly seen stack only records its baseline. Damage taken on the tick a stack first
        // appears is never rolled.
        if (identity != st.stackIdentity) {
            // Stack changed (item swap or different item in slot) - just reset tracking
            st.stackIdentity = identity;
            st.lastDamage = cur;
            return;
        }

        // Same stack, check for durability loss
        if (cur > st.lastDamage) {
            // Damage increased on the same stack.
            // 15% chance to undo this damage.
            if (player.field_70170_p.field_73012_v.nextFloat() < NO_DAMAGE_CHANCE) {
                // Undo: set damage back to lastDamage value
                stack.func_77964_b(st.lastDamage);
                // Restoring to lastDamage reverts all damage since the previous reconcile, not
                // just one point. A lower value (a repair) simply becomes the new baseline below.
                cur = st.lastDamage;
            }
        } else if (cur < st.lastDamage) {
            // Item was repaired
            // Do nothing - we accept repairs
        }
        // else cur == lastDamage: no change, nothing to do

        st.lastDamage = stack.func_77960_j();
    }

    /**
     * Accepts race "dwarf" or "dwarfs", then compares the normalized subrace. A missing server or
     * storage, or any exception, counts as not Great Craftsmen.
     */
    private static boolean isGreatCraftsmen(EntityPlayerMP player) {
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) {
                return false;
            }

            PlayerRaceStorage races = PlayerRaceStorage.get(server);
            if (races == null) {
                return false;
            }

            String race = races.getRace(player.func_70005_c_());
            if (!"dwarf".equalsIgnoreCase(race) && !"dwarfs".equalsIgnoreCase(race)) {
                return false;
            }

            PlayerSubraceStorage subs = PlayerSubraceStorage.get(server);
            String subrace = subs != null ? subs.getSubrace(player.func_70005_c_()) : null;
            String normalized = SubraceRegistry.normalize(race, subrace);
            return "great_craftsmen".equalsIgnoreCase(normalized);
        } catch (Throwable ignored) {
            return false;
        }
    }
}

/*
 * Holds at most one pending race-menu request. enqueueFromPacket writes it when the open-menu
 * packet arrives, and pollPending takes it as a PendingRaceMenu snapshot and clears the flag.
 * Every field is written and read under one lock, so a poll never mixes parts of two requests, and
 * a second enqueue before a poll replaces the first. Lists are copied on the way in and again on
 * the way out, so neither the packet nor the consumer shares a list with the stored state.
 */
package com.example.lotrsubmod.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Thread-safe handoff of {@link S2COpenRaceMenuPacket} data from Netty thread to client tick.
 */
public final class OpenRaceMenuBridge {

    private OpenRaceMenuBridge() {
    }

    private static final Object LOCK = new Object();

    private static volatile boolean pending;
    /**
     * These fields are meaningful only while pending is true; polling does not clear them.
     */
    private static String pendingCurrentRace;
    private static String pendingCurrentSubrace;
    private static List<String> pendingAvailableRaces;
    private static List<String> pendingCycleRaces;
    private static long pendingCooldownTicks;

    public static void enqueueFromPacket(String currentRace, String currentSubrace, List<String> eligibleRaces,
            List<String> cycleRaces, long cooldownRemainingTicks) {
        // A null eligible list becomes a one-entry list holding human, while an empty list stays
        // empty.
        List<String> copyElig = eligibleRaces == null ? Collections.singletonList("human")
                : new ArrayList<String>(eligibleRaces);
        // A null or empty cycle list falls back to a copy of the eligible list. For example,
        // eligible [human] with cycle [] yields cycle [human].
        List<String> copyCycle = (cycleRaces == null || cycleRaces.isEmpty())
                ? new ArrayList<String>(copyElig)
                : new ArrayList<String>(cycleRaces);
        synchronized (LOCK) {
            // A null or empty current race becomes human, and a null subrace becomes empty.
            pendingCurrentRace = currentRace != null && !currentRace.isEmpty() ? currentRace : "human";
            pendingCurrentSubrace = currentSubrace != null ? currentSubrace : "";
            pendingAvailableRaces = copyElig;
            pendingCycleRaces = copyCycle;
            pendingCooldownTicks = cooldownRemainingTicks;
            pending = true;
        }
    }

    /** Consumes pending data and returns null if none. Call from client tick. */
    public static PendingRaceMenu pollPending() {
        synchronized (LOCK) {
            if (!pending) {
                return null;
            }
            // Clearing the flag makes each request consumable once; later polls return null until
            // the next enqueue.
            pending = false;
            return new PendingRaceMenu(
                    pendingCurrentRace,
                    pendingCurrentSubrace,
                    new ArrayList<String>(pendingAvailableRaces),
                    new ArrayList<String>(pendingCycleRaces),
                    pendingCooldownTicks);
        }
    }

    /**
     * Reports whether a request is waiting, without consuming it.
     */
    public static boolean hasPending() {
        synchronized (LOCK) {
            return pending;
        }
    }

    public static final class PendingRaceMenu {
        public final String currentRace;
        public final String currentSubrace;
        public final List<String> availableRaces;
        public final List<String> cycleRaces;
        public final long cooldownRemainingTicks;

        PendingRaceMenu(String currentRace, String currentSubrace, List<String> availableRaces, List<String> cycleRaces, long cooldownRemainingTicks) {
            this.currentRace = currentRace;
            this.currentSubrace = currentSubrace != null ? currentSubrace : "";
            this.availableRaces = availableRaces;
            this.cycleRaces = cycleRaces;
            this.cooldownRemainingTicks = cooldownRemainingTicks;
        }
    }
}

/*
 * Holds up to five recent kills, newest first, each stamped with the time it was added. addKill
 * pushes an entry and trims the oldest, the tick handler drops entries past the configured
 * duration, and getEntries hands the HUD a copy to draw with each entry's alpha.
 */
package com.dorrafen.features;

import com.dorrafen.config.LethalConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Kill Feed: keeps the most recent kills, each shown for killFeedDurationSec
 * and fading out during its last second.
 */
@Environment(EnvType.CLIENT)
public class KillFeed {

    public record KillEntry(String playerName, long timeMs) {
        public long ageMs() { return System.currentTimeMillis() - timeMs; }
        /**
         * Uses strictly greater, so an entry at exactly the duration survives that check.
         */
        public boolean isDone(int durationSec) { return ageMs() > durationSec * 1000L; }
        /**
         * Full opacity until the last second, then a linear fade: with a 3 s duration, age 2,500
         * ms gives 255 × 0.5 = 127, and age 3,000 ms or more gives 0.
         */
        public int alpha(int durationSec) {
            long ms = ageMs();
            long dur = durationSec * 1000L;
            long fadeStart = dur - 1000L;
            if (ms >= dur) return 0;
            if (ms < fadeStart) return 255;
            return (int)(255 * (1.0 - (ms - fadeStart) / 1000.0));
        }
    }

    private static final int MAX_ENTRIES = 5;
    private static final Deque<KillEntry> entries = new ArrayDeque<>();

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null) return;
            int dur = LethalConfig.get().killFeedDurationSec;
            // Pruning runs only while a player exists; alpha already returns 0 at the duration for
            // any entry not yet removed.
            entries.removeIf(e -> e.isDone(dur));
        });
    }

    /** Called by SessionTracker when a kill is detected */
    public static void addKill(String playerName) {
        // Newest goes at the front, so removing from the back discards the oldest beyond five.
        entries.addFirst(new KillEntry(playerName, System.currentTimeMillis()));
        while (entries.size() > MAX_ENTRIES) entries.removeLast();
    }

    /** Returns live entries for HUD rendering */
    public static List<KillEntry> getEntries() {
        // Returns a copy, so callers never hold the live deque.
        return new ArrayList<>(entries);
    }

    public static boolean isEmpty() { return entries.isEmpty(); }
}

/*
 * Records totem pops reported by LivingEntityMixin and keeps them in static fields for rendering
 * code to read. onSelfTotemPop raises a running count and opens a 3000 ms alert window, which
 * shouldShowSelfAlert checks and closes. onOtherPlayerTotemPop keeps only the latest name and
 * time, and getRecentOtherPopInfo shows them for 5000 ms. All state is shared statics; only the
 * alert flag is ever reset.
 */
package com.dorrafen.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * TotemTracker — detects totem pops via entity status byte 35 in LivingEntityMixin.
 */
@Environment(EnvType.CLIENT)
public class TotemTracker {

    /**
     * Counts every self pop since the class loaded; no method here resets it.
     */
    private static int selfTotemPops = 0;
    private static long lastSelfPopTimeMs = 0;
    private static String lastOtherPopPlayer = null;
    private static long lastOtherPopTimeMs = 0;

    private static boolean showSelfAlert = false;
    private static long selfAlertStartMs = 0;
    private static final long ALERT_DURATION_MS = 3000;

    /**
     * Does nothing; state changes only through the static callbacks below.
     */
    public static void register() {}

    /** Called from LivingEntityMixin where self entity receives status byte 35. */
    public static void onSelfTotemPop() {
        selfTotemPops++;
        lastSelfPopTimeMs = System.currentTimeMillis();
        showSelfAlert = true;
        selfAlertStartMs = System.currentTimeMillis();
    }

    /** Called from LivingEntityMixin where another player receives status byte 35. */
    public static void onOtherPlayerTotemPop(String playerName) {
        lastOtherPopPlayer = playerName;
        lastOtherPopTimeMs = System.currentTimeMillis();
    }

    public static boolean shouldShowSelfAlert() {
        if (!showSelfAlert) return false;
        // Expiry is found only when polled, so the flag stays true until the first call after the
        // window ends; an alert started at 10000 ms and polled at 13001 ms is cleared and returns
        // false.
        if (System.currentTimeMillis() - selfAlertStartMs > ALERT_DURATION_MS) {
            showSelfAlert = false;
            return false;
        }
        return true;
    }

    public static String getRecentOtherPopInfo() {
        if (lastOtherPopPlayer == null) return null;
        long age = System.currentTimeMillis() - lastOtherPopTimeMs;
        // Only the newest pop is kept, so a second pop within 5000 ms replaces the earlier name
        // and restarts the window.
        if (age > 5000) return null;
        return lastOtherPopPlayer + " popped a totem!";
    }

    public static int getSelfTotemPops() { return selfTotemPops; }
    public static long getLastSelfPopTimeMs() { return lastSelfPopTimeMs; }
}

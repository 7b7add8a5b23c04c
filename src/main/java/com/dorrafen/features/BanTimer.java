package com.dorrafen.features;

import com.dorrafen.config.LethalConfig;

import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

/**
 * Detects death or ban messages in chat and starts a 48hr ban countdown.
 * The countdown is cleared when a "welcome back" or "rejoined" message is seen.
 */
@Environment(EnvType.CLIENT)
public class BanTimer {

    /**
     * 48 × 3,600,000 = 172,800,000 ms.
     */
    private static final long BAN_MS = 48 * 60 * 60 * 1000L; // 48 hours

    // Patterns for death detection
    private static final Pattern DEATH_PATTERN = Pattern.compile(
        "(?i)(you died|you were killed|you have been killed|you have died|\\byou died\\b)",
        Pattern.CASE_INSENSITIVE
    );

    private static final Pattern BAN_PATTERN = Pattern.compile(
        "(?i)(you are banned|you('re| are) now banned|banned for 2 days|banned for 48)",
        Pattern.CASE_INSENSITIVE
    );

    public static void register() {
        // Watch chat for death/ban messages
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (overlay) return; // Skip action bar
            String text = message.getString();

            // A death also counts toward the session's deaths. A death or a ban message restarts
            // the full 48 hours each time it is seen, counting from now.
            boolean died = DEATH_PATTERN.matcher(text).find();
            if (died) SessionTracker.onDeath();
            if (died || BAN_PATTERN.matcher(text).find()) {
                startBan();
            }

            // Also detect if they rejoined and we should clear the timer
            if (text.toLowerCase().contains("welcome back") || text.toLowerCase().contains("rejoined")) {
                clearBan();
            }
        });
    }

    public static void startBan() {
        // Stored in the config and saved, so the countdown continues across restarts.
        LethalConfig.get().banEndTimeMs = System.currentTimeMillis() + BAN_MS;
        LethalConfig.save();
    }

    public static void clearBan() {
        LethalConfig.get().banEndTimeMs = 0;
        LethalConfig.save();
    }

    public static boolean isBanned() {
        long end = LethalConfig.get().banEndTimeMs;
        // An end time of 0 means no ban; any end time in the past also counts as not banned.
        return end > 0 && System.currentTimeMillis() < end;
    }

    public static long msRemaining() {
        if (!isBanned()) return 0;
        return LethalConfig.get().banEndTimeMs - System.currentTimeMillis();
    }

    /**
     * Example: 3,723,000 ms gives "1h 2m 3s".
     */
    public static String getCountdownString() {
        long ms = msRemaining();
        if (ms <= 0) return "Expired";
        long hours = ms / 3_600_000L;
        long mins = (ms % 3_600_000L) / 60_000L;
        long secs = (ms % 60_000L) / 1000L;
        if (hours > 0) return hours + "h " + mins + "m " + secs + "s";
        if (mins > 0) return mins + "m " + secs + "s";
        return secs + "s";
    }
}

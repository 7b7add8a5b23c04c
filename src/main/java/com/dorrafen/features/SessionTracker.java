package com.dorrafen.features;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Tracks per-session PvP statistics:
 * - kills this session
 * - deaths this session
 * - recent kills
 * - duration
 * - estimated shards gained (10 per kill)
 * - KD ratio
 */
@Environment(EnvType.CLIENT)
public class SessionTracker {

    private static int sessionKills = 0;
    private static int sessionDeaths = 0;
    /**
     * Set at class load, so the session is counted from the first use of this class.
     */
    private static long sessionStartMs = System.currentTimeMillis();
    private static final List<String> recentKills = new ArrayList<>();
    private static int estimatedShardsFromKills = 0;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null) return;
            // Session duration is computed on demand via getSessionDuration()
        });
    }

    /** Called when local player kills someone. Also feeds the KillFeed HUD overlay. */
    public static void onKill(String killedPlayerName) {
        sessionKills++;
        // A flat 10 shards per kill, as an estimate only.
        estimatedShardsFromKills += 10;
        recentKills.add(0, killedPlayerName);
        // Keeps only the 10 most recent kills, newest first.
        if (recentKills.size() > 10) recentKills.remove(recentKills.size() - 1);
        KillFeed.addKill(killedPlayerName);
    }

    /** Called by BanTimer when the local player dies */
    public static void onDeath() {
        sessionDeaths++;
    }

    public static int getSessionKills() { return sessionKills; }
    public static int getSessionDeaths() { return sessionDeaths; }
    public static List<String> getRecentKills() { return new ArrayList<>(recentKills); }

    public static String getSessionDuration() {
        long ms = System.currentTimeMillis() - sessionStartMs;
        // Minutes wrap at 60 and hours do not. Example: 7,500,000 ms gives "2h 5m".
        long minutes = (ms / 60000) % 60;
        long hours = ms / 3600000;
        return String.format("%dh %dm", hours, minutes);
    }

    public static int getEstimatedShardsFromKills() { return estimatedShardsFromKills; }

    public static String getKDRatio() {
        // Avoids division by zero. Example: 7 kills and 2 deaths gives "3.5".
        if (sessionDeaths == 0) return sessionKills + ":0";
        return String.format("%.1f", (double) sessionKills / sessionDeaths);
    }
}

/*
 * On each client tick, rebuilds a distance-sorted list of the other players in the world and
 * tracks the nearest one. It sets warning and danger flags by comparing that distance with the
 * configured alert and danger ranges. The tick handler is the only writer of this state, and the
 * getters read whatever the last tick left. When alerts are disabled, the list and flags are
 * cleared and nothing else is computed.
 */
package com.dorrafen.features;

import com.dorrafen.config.LethalConfig;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;
import net.minecraft.class_742;

/**
 * Tracks nearby players every tick and provides proximity data for the HUD.
 */
@Environment(EnvType.CLIENT)
public class ProximityTracker {

    /**
     * Offsets run from the local player to the other player; the component order is dx, dz, dy,
     * and the constructor call below passes them in that order.
     */
    public record NearbyPlayer(String name, double distance, double dx, double dz, double dy) {}

    private static final List<NearbyPlayer> nearbyPlayers = new ArrayList<>();
    /**
     * Stays at Double.MAX_VALUE, with closestPlayerName null, when no other player is present,
     * which leaves both flags false for finite ranges.
     */
    private static double closestDistance = Double.MAX_VALUE;
    private static String closestPlayerName = null;
    private static boolean inDanger = false;
    private static boolean inWarning = false;
    /**
     * World tick value from the last tick on which either flag was set; starts at 0.
     */
    private static long lastAlertTick = 0;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null || client.field_1687 == null) return;
            if (!LethalConfig.get().proximityAlertsEnabled) {
                nearbyPlayers.clear();
                inDanger = false;
                inWarning = false;
                return;
            }

            nearbyPlayers.clear();
            closestDistance = Double.MAX_VALUE;
            closestPlayerName = null;

            double px = client.field_1724.method_23317();
            double py = client.field_1724.method_23318();
            double pz = client.field_1724.method_23321();

            for (class_742 other : client.field_1687.method_18456()) {
                // This reference check skips the local player's own entry in the world's player
                // list.
                if (other == client.field_1724) continue;
                double dx = other.method_23317() - px;
                double dy = other.method_23318() - py;
                double dz = other.method_23321() - pz;
                // Straight-line distance across all three axes: offsets 3, 4 and 0 give 5.
                double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                nearbyPlayers.add(new NearbyPlayer(
                    other.method_5477().getString(), dist, dx, dz, dy));
                if (dist < closestDistance) {
                    closestDistance = dist;
                    closestPlayerName = other.method_5477().getString();
                }
            }

            // Sort by distance
            nearbyPlayers.sort((a, b) -> Double.compare(a.distance(), b.distance()));

            // Alert zones
            float alertRange = LethalConfig.get().alertRange;
            float dangerRange = LethalConfig.get().dangerRange;
            // Both flags compare the same closest distance with their own range and are set
            // independently, so whether one implies the other depends on the configured ranges.
            inWarning = closestDistance <= alertRange;
            inDanger = closestDistance <= dangerRange;

            if (inDanger || inWarning) {
                lastAlertTick = client.field_1687.method_75260();
            }
        });
    }

    /**
     * Returns the live list, which the tick handler clears and refills, so its contents change
     * between ticks.
     */
    public static List<NearbyPlayer> getNearbyPlayers() { return nearbyPlayers; }
    public static double getClosestDistance() { return closestDistance; }
    public static String getClosestPlayerName() { return closestPlayerName; }
    public static boolean isInDanger() { return inDanger; }
    public static boolean isInWarning() { return inWarning; }
    public static boolean hasNearbyPlayers() { return !nearbyPlayers.isEmpty(); }
    public static long ticksSinceAlert(class_310 client) {
        // Without a world this reports Long.MAX_VALUE; before any alert, the result is the full
        // current tick value, because lastAlertTick starts at 0.
        if (client.field_1687 == null) return Long.MAX_VALUE;
        return client.field_1687.method_75260() - lastAlertTick;
    }
}

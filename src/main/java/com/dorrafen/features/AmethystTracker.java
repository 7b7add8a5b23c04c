package com.dorrafen.features;

import com.dorrafen.config.LethalConfig;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1799;

/**
 * Tracks amethyst items (axes, pickaxes, shovels, buckets, shard boosters) found in the inventory.
 * Each item gets a 3-day timer starting when it was first seen; the timer is dropped once the
 * item is no longer in the inventory.
 */
@Environment(EnvType.CLIENT)
public class AmethystTracker {

    /**
     * Derived values are recomputed from the wall clock on every call, so a record never needs
     * updating; only firstSeenMs is stored.
     */
    public record TrackedItem(String name, long firstSeenMs) {
        // 3 days = 259,200,000 ms
        private static final long THREE_DAYS_MS = 259_200_000L;

        public long ageMs() {
            return System.currentTimeMillis() - firstSeenMs;
        }

        public long msRemaining() {
            // Goes negative once three days pass; callers clamp or test the sign rather than
            // relying on a floor here.
            return THREE_DAYS_MS - ageMs();
        }

        public boolean isExpired() {
            return msRemaining() <= 0;
        }

        public boolean isWarning() {
            // Warn when less than amethystWarnHours remaining
            long warnMs = LethalConfig.get().amethystWarnHours * 3600_000L;
            // Excludes expired items, so an item past its three days is never counted as warning.
            // Example: amethystWarnHours = 6 gives warnMs = 21,600,000.
            return msRemaining() > 0 && msRemaining() <= warnMs;
        }

        public String getRemainingString() {
            // Clamped at zero so expired items show "0m" instead of negative figures. Example:
            // 5,430,000 ms gives "1h 30m".
            long ms = Math.max(0, msRemaining());
            long hours = ms / 3_600_000L;
            long mins = (ms % 3_600_000L) / 60_000L;
            if (hours > 0) return hours + "h " + mins + "m";
            return mins + "m";
        }
    }

    // Keyed by the item's display name
    private static final Map<String, TrackedItem> trackedItems = new LinkedHashMap<>();

    // Amethyst item keywords to look for in item names
    private static final List<String> AMETHYST_KEYWORDS = List.of(
        "amethyst axe",
        "amethyst pickaxe",
        "amethyst shovel",
        "amethyst bucket",
        "shard booster"
    );

    public static void register() {
        // Scan inventory for amethyst items every 20 world ticks
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Nothing is scanned without a player, and while disabled the existing timers stay as
            // they are until a scan runs again.
            if (client.field_1724 == null || !LethalConfig.get().amethystTimerEnabled) return;
            // With no world the tick is 0, which passes the modulo check, so a scan still runs on
            // that tick.
            long tick = client.field_1687 != null ? client.field_1687.method_75260() : 0;
            if (tick % 20 != 0) return; // once per second

            Set<String> foundThisScan = new HashSet<>();
            class_1661 inv = client.field_1724.method_31548();
            // Every inventory slot is checked, so the same name found in several slots is tracked
            // once, because the map is keyed by name.
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 stack = inv.method_5438(i);
                checkStack(stack, foundThisScan);
            }
            // Also check offhand
            checkStack(client.field_1724.method_6079(), foundThisScan);

            // Remove timers for items no longer in inventory
            trackedItems.keySet().removeIf(name -> !foundThisScan.contains(name));
        });
    }

    /**
     * Matching ignores case, but the key keeps the original casing, so names that differ only in
     * case are tracked apart.
     */
    private static void checkStack(class_1799 stack, Set<String> found) {
        if (stack.method_7960()) return;
        String displayName = stack.method_7964().getString().toLowerCase();
        for (String keyword : AMETHYST_KEYWORDS) {
            if (displayName.contains(keyword)) {
                String key = stack.method_7964().getString();
                found.add(key);
                // Start tracking if new
                trackedItems.computeIfAbsent(key, k -> new TrackedItem(key, System.currentTimeMillis()));
                // A stack is recorded once even when its name contains more than one keyword.
                break;
            }
        }
    }

    /**
     * Get all tracked amethyst items (stay alive until item removed from inventory)
     */
    public static Collection<TrackedItem> getTrackedItems() {
        // This is a live view of the map, which the client tick thread changes; callers should
        // copy it before keeping it.
        return trackedItems.values();
    }

    /**
     * Whether any amethyst item is currently tracked
     */
    public static boolean hasAmethystItems() {
        return !trackedItems.isEmpty();
    }

    /**
     * Whether any item is in the warning zone (< amethystWarnHours remaining)
     */
    public static boolean hasWarningItems() {
        return trackedItems.values().stream().anyMatch(TrackedItem::isWarning);
    }

    /**
     * Reset timer for a specific tracked item
     */
    public static void resetTimer(String itemName) {
        if (trackedItems.containsKey(itemName)) {
            // Only keys already tracked are reset; an unknown name is ignored so no new timer
            // appears.
            trackedItems.put(itemName, new TrackedItem(itemName, System.currentTimeMillis()));
        }
    }
}

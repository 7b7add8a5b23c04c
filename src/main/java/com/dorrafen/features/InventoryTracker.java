/*
 * Counts selected item types in the local player's inventory from a client tick handler, at most
 * once every four steps of the world's tick value. Each scan zeroes all counters, walks every
 * inventory slot and passes non-empty stacks to countStack. The getters and totem checks only read
 * these cached counts, so the values can lag the real inventory by up to the scan interval.
 */
package com.dorrafen.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

/**
 * Scans player inventory every 4 ticks (~200ms) and counts key PvP items.
 * The getters just read these cached values.
 */
@Environment(EnvType.CLIENT)
public class InventoryTracker {

    /**
     * Each counter holds the summed stack quantities from the most recent scan.
     */
    private static int totemCount      = 0;
    private static int crystalCount    = 0;
    private static int anchorCount     = 0;
    private static int enchantedGoldenAppleCount = 0;
    private static int goldenAppleCount = 0;
    private static int obsidianCount   = 0;
    private static int cryingObsidianCount = 0;

    /**
     * Tick value at the last scan; because it starts at 0, a world whose tick value is 0 to 3 is
     * not scanned until the value reaches 4.
     */
    private static long lastScanTick = 0;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null || client.field_1687 == null) return;

            // Scan every 4 ticks (rescan right away if the world time went backwards)
            long tick = client.field_1687.method_75260();
            // Skips while fewer than four ticks have passed: a last scan at 100 skips 101 to 103
            // and scans at 104, while a tick below lastScanTick forces a scan and resets the
            // baseline.
            if (tick >= lastScanTick && tick - lastScanTick < 4) return;
            lastScanTick = tick;

            // Reset before counting; otherwise each scan would add onto the previous totals.
            totemCount      = 0;
            crystalCount    = 0;
            anchorCount     = 0;
            enchantedGoldenAppleCount = 0;
            goldenAppleCount = 0;
            obsidianCount   = 0;
            cryingObsidianCount = 0;

            class_1661 inv = client.field_1724.method_31548();
            int slots = inv.method_5439();
            for (int i = 0; i < slots; i++) {
                class_1799 stack = inv.method_5438(i);
                if (stack.method_7960()) continue;
                countStack(stack);
            }
        });
    }

    private static void countStack(class_1799 stack) {
        // Checks the item constants in order and adds the stack's method_7947 value to the first
        // matching counter; stacks of any other item are ignored.
        if (stack.method_31574(class_1802.field_8288))        totemCount       += stack.method_7947();
        else if (stack.method_31574(class_1802.field_8301))   crystalCount     += stack.method_7947();
        else if (stack.method_31574(class_1802.field_23141))  anchorCount      += stack.method_7947();
        else if (stack.method_31574(class_1802.field_8367))   enchantedGoldenAppleCount += stack.method_7947();
        else if (stack.method_31574(class_1802.field_8463))   goldenAppleCount += stack.method_7947();
        else if (stack.method_31574(class_1802.field_8281))   obsidianCount    += stack.method_7947();
        else if (stack.method_31574(class_1802.field_22421))  cryingObsidianCount += stack.method_7947();
    }

    public static int getTotemCount()       { return totemCount; }
    public static int getCrystalCount()     { return crystalCount; }
    public static int getAnchorCount()      { return anchorCount; }
    public static int getEnchantedGoldenAppleCount() { return enchantedGoldenAppleCount; }
    public static int getGoldenAppleCount() { return goldenAppleCount; }
    public static int getObsidianCount()    { return obsidianCount; }

    /**
     * Fewer than three counts as low, so zero totems is both low and none.
     */
    public static boolean isTotemLow()      { return totemCount < 3; }
    public static boolean hasNoTotems()     { return totemCount == 0; }
}

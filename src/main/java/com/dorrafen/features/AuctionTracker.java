package com.dorrafen.features;

import com.dorrafen.api.LethalAPI;
import com.dorrafen.config.LethalConfig;
import com.dorrafen.data.AuctionWatch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Background poller for auction alerts.
 * Every 60 seconds, for each watched item:
 *   - requests the lowest auction price
 *   - stores lastLowest on the AuctionWatch object
 *   - clears the alerted flag once the price is back above targetPrice
 */
public class AuctionTracker {

    /**
     * A single daemon thread, so polls never overlap one another and it never keeps the JVM alive
     * at exit.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "lethal-auction-poller");
        t.setDaemon(true);
        return t;
    });

    /**
     * This is a plain field with no synchronization, so start() is expected to be called from one
     * thread.
     */
    private static boolean started = false;

    public static void start() {
        // Guards against scheduling a second repeating poll; the first poll runs 10 seconds after
        // start.
        if (started) return;
        started = true;
        // Poll every 60 seconds
        SCHEDULER.scheduleAtFixedRate(AuctionTracker::poll, 10, 60, TimeUnit.SECONDS);
    }

    /** Force an immediate poll. */
    public static void pollNow() {
        // Goes onto the same single thread, so it runs after any poll already in progress.
        SCHEDULER.schedule(AuctionTracker::poll, 0, TimeUnit.SECONDS);
    }

    private static void poll() {
        List<AuctionWatch> watches = LethalConfig.getAuctionWatches();
        if (watches.isEmpty()) return;
        // Without an API key no requests are made.
        if (LethalConfig.get().apiKey.isBlank()) return;

        for (AuctionWatch watch : watches) {
            fetchLowest(watch);
        }
    }

    /**
     * Fetch the lowest price for a single watch entry.
     * Updates watch.lastLowest and saves the config.
     */
    private static void fetchLowest(AuctionWatch watch) {
        // The callback may run after poll() returns, so lastLowest and alerted can change at any
        // later moment.
        LethalAPI.getAuctionLowest(watch.itemName, price -> {
            if (price < 0) return; // API failure

            watch.lastLowest = price;

            // Reset alerted flag if price rebounded above threshold (so it can re-fire)
            if (price > watch.targetPrice) {
                watch.alerted = false;
            }
            // Saves once per successful response, so N watches can mean N saves in a single poll.
            LethalConfig.save();
        });
    }

    /**
     * Returns the watch entries that should currently alert.
     */
    public static List<AuctionWatch> getActiveAlerts() {
        List<AuctionWatch> alerts = new ArrayList<>();
        for (AuctionWatch w : LethalConfig.getAuctionWatches()) {
            if (w.shouldAlert()) alerts.add(w);
        }
        return alerts;
    }
}

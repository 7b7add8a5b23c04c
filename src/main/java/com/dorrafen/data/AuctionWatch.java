/*
 * Stores one auction price watch; lastLowest stays -1 until a price is recorded.
 */
package com.dorrafen.data;

public class AuctionWatch {
    public String itemName    = "";
    public double targetPrice = 0;
    public double lastLowest  = -1;
    // true once a price alert has fired
    public boolean alerted = false;

    public AuctionWatch() {}
    public AuctionWatch(String itemName, double targetPrice) {
        this.itemName    = itemName;
        this.targetPrice = targetPrice;
    }

    /**
     * With target 100, lowest 90 alerts, 110 does not; -1 never alerts.
     */
    public boolean shouldAlert() {
        return lastLowest >= 0 && lastLowest <= targetPrice;
    }
}

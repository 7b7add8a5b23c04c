// Stand-in for the game's PlayerListEntry: a player's latency.
package net.minecraft;

public class class_640 {
    public int latency;

    /** getLatency */
    public int method_2959() { return latency; }
}

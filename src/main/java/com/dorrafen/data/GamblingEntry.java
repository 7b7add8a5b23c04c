/*
 * Records one money transfer with a player, keeping its direction as a plain string so the JSON
 * holds the name rather than an enum.
 */
package com.dorrafen.data;

public class GamblingEntry
{
    public enum Type { RECEIVED, SENT }

    public String type;     // "RECEIVED" or "SENT"
    public String player;
    public double amount;
    public String timestamp;

    public GamblingEntry() {}

    public GamblingEntry(Type t, String player, double amount, String ts)
    {
        this.type      = t.name();
        this.player    = player;
        this.amount    = amount;
        this.timestamp = ts;
    }

    /**
     * Only the exact string RECEIVED counts; a null or any other type, as manual may store, reads
     * as not received.
     */
    public boolean isReceived() { return "RECEIVED".equals(type); }

    /** Create an entry manually from a type string */
    public static GamblingEntry manual(String typeStr, String player, double amount, String ts)
    {
        GamblingEntry e = new GamblingEntry();
        e.type      = typeStr;
        e.player    = player;
        e.amount    = amount;
        e.timestamp = ts;
        return e;
    }
}

package com.dorrafen.data;

import com.dorrafen.util.PriceParser;

public class Note
{
    public String label;
    /**
     * Prices are kept as typed and parsed on each use, so the stored text stays exactly what the
     * user entered.
     */
    public String boughtFor; // raw string as typed by the user
    public String soldFor;
    public String timestamp;

    public Note() {}
    public Note(String label, String boughtFor, String soldFor, String timestamp)
    {
        this.label     = label;
        this.boughtFor = boughtFor;
        this.soldFor   = soldFor;
        this.timestamp = timestamp;
    }

    /** Returns raw profit (negative = loss). */
    public double getProfitRaw()
    {
        // Any parse exception yields 0, which cannot be told apart from breaking even.
        try { return parsePrice(soldFor) - parsePrice(boughtFor); }
        catch (Exception e) { return 0; }
    }

    /** Parses a price string into a raw double; blank or negative yields 0. */
    public static double parsePrice(String s)
    {
        // Null or blank means 0, so a note with no sale price gives a profit equal to minus the
        // bought price.
        if (s == null || s.isBlank()) return 0;
        double v = PriceParser.parse(s);
        // Negative parses clamp to 0.
        return v < 0 ? 0 : v;
    }

    /** Formats a raw double back to a compact string */
    public static String formatPrice(double v)
    {
        return PriceParser.format(v);
    }
}

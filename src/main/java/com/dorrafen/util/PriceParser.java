package com.dorrafen.util;

import com.dorrafen.features.ChatParser;

import java.util.regex.Pattern;

/**
 * Reads the prices typed into the screens ("2.5M", "500K", "1B", "1,500", "$750") and writes them
 * back in the same compact form the chat parser shows.
 */
public class PriceParser {

    // A plain decimal number; signs, exponents and "NaN" are not prices.
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?|\\.\\d+");

    /**
     * Commas and "$" are ignored and K/M/B multiply, in either case. Anything that is not a price
     * gives -1, since every caller treats a negative result as invalid input.
     */
    public static double parse(String s) {
        // A null input counts as "not a price" rather than throwing.
        if (s == null) return -1;
        // Commas and "$" are removed before the trim, so "$ 2.5M" still reads as "2.5m".
        // Lowercasing lets one switch cover both cases of K, M and B.
        String t = s.replace(",", "").replace("$", "").trim().toLowerCase();
        if (t.isEmpty()) return -1;
        double mult = switch (t.charAt(t.length() - 1)) {
            case 'k' -> 1_000;
            case 'm' -> 1_000_000;
            case 'b' -> 1_000_000_000;
            default  -> 1;
        };
        // A lone suffix such as "m" leaves an empty string here, which the pattern rejects.
        if (mult != 1) t = t.substring(0, t.length() - 1);
        // Inner spaces survive the trim, so "1 000" fails here and gives -1.
        if (!NUMBER.matcher(t).matches()) return -1;
        // For example, "2.5m" gives 2.5 × 1,000,000 = 2,500,000.
        return Double.parseDouble(t) * mult;
    }

    /** Example: 2,500,000 gives "2.50M", 1,500 gives "1.5K" and 999 gives "999". */
    public static String format(double v) {
        return ChatParser.formatLarge(v);
    }
}

// Stand-in for the game's TextRenderer: 6 px a character, § codes not counted.
package net.minecraft;

public class class_327 {
    public static final int CHAR_W = 6;

    public static String strip(String s) { return s.replaceAll("§.?", ""); }

    /** getWidth */
    public int method_1727(String s) { return strip(s).length() * CHAR_W; }
}

// Stand-in for the game's Window: a fixed scaled size.
package net.minecraft;

public class class_1041 {
    public static final int WIDTH = 960, HEIGHT = 540;

    /** getScaledWidth */
    public int method_4486() { return WIDTH; }
    /** getScaledHeight */
    public int method_4502() { return HEIGHT; }
}

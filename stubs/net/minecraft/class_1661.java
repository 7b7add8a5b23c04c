// Stand-in for the game's PlayerInventory: the 36 main slots.
package net.minecraft;

import java.util.Arrays;

public final class class_1661 {
    public final class_1799[] main = new class_1799[36];

    public class_1661() { Arrays.fill(main, class_1799.field_8037); }

    /** size */
    public int method_5439() { return main.length; }
    /** getStack */
    public class_1799 method_5438(int slot) { return main[slot]; }
}

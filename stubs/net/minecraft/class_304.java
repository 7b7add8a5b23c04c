// Stand-in for the game's KeyBinding: counts presses of its key; the mod takes one per method_1436.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.code = code;
        ALL.add(this);
    }

    /** wasPressed */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** onKeyPressed: one press for every binding on this key. */
    public static void method_1420(int code) {
        for (class_304 b : ALL) if (b.code == code) b.timesPressed++;
    }

    /** KeyBinding.Category */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}

// Stand-in for the game's PlayerInventory: 41 slots, the 36 main ones at 0-35, then its player's
// equipped stacks as the game orders them: armor at 36-39 (feet, legs, chest, head), off hand at 40.
package net.minecraft;

import java.util.Arrays;

public final class class_1661 {
    public final class_1799[] main = new class_1799[36];
    private final class_1309 player;

    public class_1661(class_1309 player) {
        this.player = player;
        Arrays.fill(main, class_1799.field_8037);
    }

    /** size */
    public int method_5439() { return main.length + class_1304.values().length; }
    /** getStack */
    public class_1799 method_5438(int slot) {
        return slot < main.length ? main[slot] : player.method_6118(class_1304.values()[slot - main.length]);
    }
}

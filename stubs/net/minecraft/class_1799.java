// Stand-in for the game's ItemStack: item, count, optional display name and durability.
package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class class_1799 {
    /** ItemStack.EMPTY */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private final int count;
    public String customName;
    public int damage, maxDamage;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean method_7960() { return item == null || count <= 0; }

    /** getName: the custom name, else the id in words ("diamond_pickaxe" is "Diamond Pickaxe"). */
    public class_2561 method_7964() {
        if (customName != null) return class_2561.method_43470(customName);
        String words = item == null ? "Air" : Arrays.stream(item.id.split("_"))
                .map(w -> w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1))
                .collect(Collectors.joining(" "));
        return class_2561.method_43470(words);
    }

    /** isOf */
    public boolean method_31574(class_1792 other) { return item == other; }
    /** getCount */
    public int method_7947() { return count; }
    /** isDamageable */
    public boolean method_7963() { return maxDamage > 0; }
    /** getMaxDamage */
    public int method_7936() { return maxDamage; }
    /** getDamage */
    public int method_7919() { return damage; }
}

// Stand-in for the game's LivingEntity: its equipped stacks.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_1309(String name) { super(name); }

    /** equipStack */
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    /** getEquippedStack */
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    /** handleStatus: an entity status from the server; the game's effects of it are not played here. */
    public void method_5711(byte status) {}
    /** getOffHandStack */
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
}

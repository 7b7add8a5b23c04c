// Stand-in for the game's Items: the ones the mod counts.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8288  = class_1792.byId("totem_of_undying");
    public static final class_1792 field_8301  = class_1792.byId("end_crystal");
    public static final class_1792 field_23141 = class_1792.byId("respawn_anchor");
    public static final class_1792 field_8367  = class_1792.byId("enchanted_golden_apple");
    public static final class_1792 field_8463  = class_1792.byId("golden_apple");
    public static final class_1792 field_8281  = class_1792.byId("obsidian");
    public static final class_1792 field_22421 = class_1792.byId("crying_obsidian");
}

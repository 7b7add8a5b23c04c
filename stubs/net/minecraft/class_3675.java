// Stand-in for the game's InputUtil: only the key type the mod names.
package net.minecraft;

public final class class_3675 {
    /** InputUtil.Type */
    public enum class_307 { field_1668 }
}

// Stand-in for Mod Menu's mods list: the parent that a mod's settings screen returns to.
package net.minecraft.client.main;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ModsScreen extends class_437 {
    public ModsScreen() { super(class_2561.method_43470("Mods")); }
}

// Stand-in for the game's InGameHud, the target of CrosshairMixin; not woven here.
package net.minecraft;

public class class_329 {}

// Stand-in for the game's RenderTickCounter; the mod only passes it on.
package net.minecraft;

public interface class_9779 {}

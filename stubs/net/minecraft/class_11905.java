// Stand-in for the game's CharInput: the typed code point.
package net.minecraft;

public record class_11905(int codepoint) {}

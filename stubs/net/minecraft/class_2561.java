// Stand-in for the game's Text: plain text only.
package net.minecraft;

@FunctionalInterface
public interface class_2561 {
    String getString();

    /** Text.literal */
    static class_2561 method_43470(String s) { return () -> s; }
}

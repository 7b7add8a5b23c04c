// Stand-in for the game's Click: position in scaled GUI pixels and mouse button.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int button) {
    /** button */
    public int method_74245() { return button; }
}

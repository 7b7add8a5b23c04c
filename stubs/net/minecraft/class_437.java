// Stand-in for the game's Screen: size, client and text renderer set on init; Escape closes it,
// and closing returns to no screen.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Unlike the game's Screen, this stub keeps no child widgets, so only overrides see input or draw.
 */
public abstract class class_437 {
    protected class_310 field_22787;
    protected int field_22789, field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {}

    /** init(client, width, height) */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    /** init */
    protected void method_25426() {}
    /** render */
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {}
    /** renderBackground */
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}
    /** mouseClicked */
    public boolean method_25402(class_11909 click, boolean doubled) { return false; }
    /** mouseDragged */
    public boolean method_25403(class_11909 click, double dx, double dy) { return false; }
    /** mouseReleased */
    public boolean method_25406(class_11909 click) { return false; }
    /** charTyped */
    public boolean method_25400(class_11905 input) { return false; }
    /** mouseScrolled */
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }
    /** shouldPause */
    public boolean method_25421() { return true; }

    /** keyPressed */
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() != GLFW.GLFW_KEY_ESCAPE) return false;
        method_25419();
        return true;
    }

    /** close */
    public void method_25419() { field_22787.method_1507(null); }
}

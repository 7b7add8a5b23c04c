// Stand-in for the game's InGameHud: the game's own crosshair, the target of CrosshairMixin.
package net.minecraft;

public class class_329 {
    /** renderCrosshair: a plain white plus at the window's centre. */
    public void method_1736(class_332 ctx, class_9779 tickCounter) {
        int cx = class_1041.WIDTH / 2, cy = class_1041.HEIGHT / 2;
        ctx.method_25294(cx - 4, cy, cx + 5, cy + 1, 0xFFFFFFFF);
        ctx.method_25294(cx, cy - 4, cx + 1, cy + 5, 0xFFFFFFFF);
    }
}

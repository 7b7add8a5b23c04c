/*
 * Builds the menu's widgets out of filled rectangles in a fixed ARGB palette. fillRounded gives
 * rounded corners by drawing two overlapping rectangles, each inset one pixel on one axis, so the
 * four corner pixels stay empty. borderRounded draws a one-pixel outline that skips the same
 * corners. drawToggle and drawSlider combine these into a switch and a slider with a knob.
 */
package com.dorrafen.gui;

import net.minecraft.class_332;

/** Shared drawing helpers. */
public class GuiUtil {
    /**
     * Colours are ARGB with full alpha in the top byte.
     */
    public static final int ACCENT         = 0xFFFF1A3A;
    public static final int ACCENT_DIM     = 0xFF550010;
    public static final int TGL_ON         = 0xFFCC0020;
    public static final int TGL_OFF        = 0xFF1C1C22;
    public static final int TGL_BORDER_ON  = 0xFFFF1A3A;
    public static final int TGL_BORDER_OFF = 0xFF333340;
    public static final int KNOB_ON        = 0xFFFFE0E0;
    public static final int KNOB_OFF       = 0xFF888899;
    public static final int SLIDER_BG      = 0xFF1A1A22;
    public static final int SLIDER_FILL    = 0xFFCC0020;
    public static final int SLIDER_KNOB    = 0xFFFFE0E0;
    public static final int TGL_W = 38, TGL_H = 16, SLIDER_H = 4;

    public static void fillRounded(class_332 ctx, int x, int y, int w, int h, int col) {
        // At 2 pixels or less the inset rectangles would be empty or inverted, so a plain
        // rectangle is drawn instead.
        if (w > 2 && h > 2) {
            ctx.method_25294(x + 1, y,     x + w - 1, y + h,     col);
            ctx.method_25294(x,     y + 1, x + w,     y + h - 1, col);
        } else {
            ctx.method_25294(x, y, x + w, y + h, col);
        }
    }

    public static void borderRounded(class_332 ctx, int x, int y, int w, int h, int col) {
        ctx.method_25294(x+1, y,     x+w-1, y+1,     col); // top
        ctx.method_25294(x+1, y+h-1, x+w-1, y+h,     col); // bottom
        ctx.method_25294(x,   y+1,   x+1,   y+h-1,   col); // left
        ctx.method_25294(x+w-1, y+1, x+w,   y+h-1,   col); // right
    }

    public static void drawToggle(class_332 ctx, int x, int y, boolean on) {
        fillRounded(ctx, x, y, TGL_W, TGL_H, on ? TGL_ON : TGL_OFF);
        borderRounded(ctx, x, y, TGL_W, TGL_H, on ? TGL_BORDER_ON : TGL_BORDER_OFF);
        // The 10-pixel knob keeps 3 pixels from either end. When on, x + 38 - 13 puts its left
        // edge 25 in and its right edge at 35, which leaves 3 before the 38-pixel edge.
        int kx = on ? x + TGL_W - 13 : x + 3;
        int ky = y + 3;
        fillRounded(ctx, kx, ky, 10, 10, on ? KNOB_ON : KNOB_OFF);
    }

    public static void drawSlider(class_332 ctx, int x, int y, int w, float t) {
        int trackY = y + 7;
        ctx.method_25294(x, trackY, x + w, trackY + SLIDER_H, SLIDER_BG);
        // The fill is t times w, floored at zero; t = 0.5 with w = 100 fills 50 pixels.
        int fillW = Math.max(0, (int)(t * w));
        if (fillW > 0) ctx.method_25294(x, trackY, x + fillW, trackY + SLIDER_H, SLIDER_FILL);
        // The knob moves over w - 10 so its 10-pixel width stays on the track; t = 1 with w = 100
        // puts its left edge at x + 90.
        int kx = x + (int)(t * (w - 10));
        // The 14-pixel knob starts 5 above the 4-pixel track, which centres it: 5 + 4 + 5 = 14.
        int ky = trackY - 5;
        fillRounded(ctx, kx, ky, 10, 14, SLIDER_KNOB);
        borderRounded(ctx, kx, ky, 10, 14, 0xFF555566);
    }
}

// Stand-in for the game's DrawContext: a plain software drawing of one frame into an image, not a
// renderer. Fills blend their ARGB colour, text is drawn in its colour without § codes, scissor
// clips, and every text drawn is kept for the stand-in client's "text" command.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class class_332 {
    public final BufferedImage image;
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D g;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public class_332(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
    }

    private Rectangle clip() {
        Rectangle all = new Rectangle(0, 0, image.getWidth(), image.getHeight());
        return scissors.isEmpty() ? all : scissors.peek().intersection(all);
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Rectangle r = new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1))
                .intersection(clip());
        int a = color >>> 24, w = image.getWidth();
        int[] px = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        for (int y = r.y; y < r.y + r.height; y++)
            for (int i = y * w + r.x; i < y * w + r.x + r.width; i++) {
                int d = px[i], out = 0xFF000000;
                for (int s = 0; s < 24; s += 8) {
                    int c = (((color >> s) & 0xFF) * a + ((d >> s) & 0xFF) * (255 - a)) / 255;
                    out |= c << s;
                }
                px[i] = out;
            }
    }

    /** drawText */
    public void method_51433(class_327 tr, String text, int x, int y, int color, boolean shadow) {
        // tr and shadow go unused here: the game's DrawContext draws a drop shadow when shadow is
        // true, but this stub never does.
        String plain = class_327.strip(text);
        Rectangle clip = clip();
        // Text starting outside the scissor is not seen, so it is not listed either.
        if (clip.contains(x, y)) texts.add(x + " " + y + " " + plain);
        g.setClip(clip);
        g.setColor(new Color(color, true));
        g.drawString(plain, x, y + 8);
    }

    /** drawCenteredTextWithShadow */
    public void method_25300(class_327 tr, String text, int cx, int y, int color) {
        method_51433(tr, text, cx - tr.method_1727(text) / 2, y, color, true);
    }

    /** enableScissor */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        scissors.push(scissors.isEmpty() ? r : scissors.peek().intersection(r));
    }

    /** disableScissor */
    public void method_44380() { scissors.pop(); }
}

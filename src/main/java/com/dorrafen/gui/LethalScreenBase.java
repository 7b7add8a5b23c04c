/*
 * Draws one fixed-size panel with a header, a sidebar of thirteen tabs and a clipped, scrollable
 * content area, and routes mouse, key and text input back to the widgets drawn there. Each render
 * pass empties three hit-target lists, and renderHeader, renderSidebar and renderContent fill them
 * again, so input can only reach what the latest frame drew. Tab, scroll, focus and text-box state
 * live in static S_ fields so they survive closing and reopening: the constructor copies them in
 * and saveSession copies them back. Settings are written to LethalConfig and saved on each change,
 * while LethalAPI lookups report through callbacks that set static status strings for the next
 * frame to show. The handle* input methods are protected and are not overrides, so they act only
 * when something outside this class calls them.
 */
package com.dorrafen.gui;

import com.dorrafen.api.LethalAPI;
import com.dorrafen.config.LethalConfig;
import com.dorrafen.data.AuctionWatch;
import com.dorrafen.data.ConfigProfile;
import com.dorrafen.data.GamblingEntry;
import com.dorrafen.data.Note;
import com.dorrafen.features.AuctionTracker;
import com.dorrafen.util.PriceParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Abstract client-side screen holding the whole panel; it returns to the screen it was opened from
 * when method_25419 runs, whether from the header's close target or from a caller.
 */
@Environment(EnvType.CLIENT)
public abstract class LethalScreenBase extends class_437 {

    /**
     * Screen passed to field_22787.method_1507 in method_25419, so closing this panel goes back to
     * it.
     */
    private final class_437 parent;

    // ── Layout ────────────────────────────────────────────────────────────────
    private int px, py;

    /**
     * Panel size in pixels; method_25426 centres this PW by PH box, and every other coordinate is
     * an offset from its corner px, py.
     */
    private static final int   PW            = 620;
    private static final int   PH            = 420;
    /**
     * Header band height; the sidebar and the content area both start this far below py.
     */
    private static final int   HEADER_H      = 42;
    private static final int   SIDEBAR_W     = 136;
    /**
     * Sidebar rows sit TAB_H + TAB_GAP = 35 px apart, so visTabs fits (420 - 42 - 28) / 35 = 10
     * rows for the 13 tabs.
     */
    private static final int   TAB_H         = 34;
    private static final int   TAB_GAP       = 1;
    /**
     * Inner padding of the content area; with it the area is 620 - 136 - 28 = 456 wide and 420 -
     * 42 - 28 = 350 tall.
     */
    private static final int   CPAD          = 14;
    /**
     * Index order must match the switch in renderContent and TAB_ICONS, and TAB_COUNT derived from
     * it sizes S_scrollY, so adding a tab means changing all of them.
     */
    private static final String[] TAB_LABELS = { "Calculator", "Notes", "Player", "Leaderboard", "Gambling", "Auction", "Combat", "HUD", "Radar", "Timers", "Crosshair", "Configs", "Credits" };
    /**
     * Parallel to TAB_LABELS and read with the same index ti, so it needs at least as many
     * entries.
     */
    private static final String[] TAB_ICONS  = { "⚔",  "✎", "▤", "★",  "◎", "☆", "⚠", "□", "◎",  "⏱", "⊕", "⚙", "♥" };
    private static final int      TAB_COUNT  = TAB_LABELS.length;

    // ── Palette ───────────────────────────────────────────────────────────────
    private static final int C_BG     = 0xFF000000;
    /**
     * Colours are ARGB ints with alpha in the top byte, the same layout the crosshair preview
     * builds from R, G and B.
     */
    private static final int C_PANEL  = 0xFF020202;
    private static final int C_SIDEBAR= 0xFF010101;
    private static final int C_HEADER = 0xFF000000;
    private static final int C_BORDER = 0xFF0F0F0F;
    /**
     * Its alpha byte is 0x18, so divider lines are a faint wash of the accent red over whatever
     * lies below.
     */
    private static final int C_DIVIDER= 0x18FF1A3A;
    private static final int C_ACCENT = 0xFFFF1A3A;
    private static final int C_ACCENT_DIM = 0xFF660010;
    private static final int C_TAB_ACT= 0xFF0A0000;
    private static final int C_TAB_HOV= 0xFF070000;
    private static final int C_TEXT   = 0xFFE8E8F2;
    private static final int C_DIM    = 0xFF666680;
    private static final int C_SECTION= 0xFFFF4466;
    private static final int C_VALUE  = 0xFFFFAA88;
    private static final int C_GOOD   = 0xFF00E87A;
    private static final int C_BAD    = 0xFFFF3344;
    private static final int C_CARD   = 0xFF060606;
    private static final int C_CARD2  = 0xFF080808;
    private static final int C_INPUT_BG  = 0xFF040404;
    private static final int C_INPUT_BOR = 0xFF181818;
    private static final int C_BTN_BG    = 0xFF080808;
    private static final int C_BTN_BOR   = 0xFF1A1A1A;
    /**
     * Used by the auction tab for its card bar and for highlighting watches whose price has
     * reached the target.
     */
    private static final int GOLD     = 0xFFFFCC00;
    /**
     * Background and border that btn switches to while the mouse is over a button.
     */
    private static final int C_BTN_HOV_BG  = 0xFF280008;
    private static final int C_BTN_HOV_B   = 0xFFFF1A3A;

    // ── Static session ────────────────────────────────────────────────────────
    private static int  S_tab   = 0;
    /**
     * Static fields outlive any one screen instance; only those copied in the constructor and
     * written in saveSession are mirrored in instance fields, the rest are used directly.
     */
    private static int  S_sideOff = 0;
    /**
     * One scroll offset per tab index, so switching tabs restores each tab's own position.
     */
    private static final int[] S_scrollY = new int[TAB_COUNT];
    /**
     * Text of every input box, keyed by the name passed to inp; the boxes only draw this map, and
     * handleKeyPress and handleCharType edit it through setInp.
     */
    private static final Map<String, String> S_inputs = new LinkedHashMap<>();
    /**
     * Key of the input box that receives typing, or null when none does.
     */
    private static String S_focus = null;
    /**
     * First visible row of the notes list and of the gambling log, kept so paging survives
     * reopening.
     */
    private static int  S_noteSc   = 0;
    private static int  S_gambSc   = 0;
    private static String S_noteErr = "";
    private static String S_gambErr = "";
    /**
     * Result text for the API key check; validateKey's callback replaces "Checking..." with a
     * coloured verdict.
     */
    private static String S_apiStat = "";
    /**
     * Lookup and stats results as multi-line strings; tabPlayer splits them on newlines when
     * drawing.
     */
    private static String S_lookA  = "";
    private static String S_lookB  = "";
    private static String S_statA  = "";
    private static String S_statB  = "";
    /**
     * Player sub-tab: 0 is the single-player view, 1 compares two players.
     */
    private static int  S_plrSub   = 0;
    private static boolean S_apiVis = false;
    /**
     * Leaderboard text built by loadLb and the category it was loaded for, which also marks the
     * selected category button.
     */
    private static String S_lbRes  = "";
    private static String S_lbCat  = "";
    private static String  S_auctSearch = "";
    /**
     * Status line and error shown above the auction results; several steps of a search or watch
     * overwrite them in turn.
     */
    private static String  S_auctStatus = "";
    private static String  S_auctErr    = "";
    private static String  S_auctTarget = "";
    /**
     * Search results, replaced with a new list by the search callback and shown five at a time
     * from S_auctSc.
     */
    private static List<LethalAPI.AuctionEntry> S_auctResults = new ArrayList<>();
    private static int  S_auctSc = 0;
    /**
     * Output and error message of doCalc; at most one is non-empty after a calculation.
     */
    private static String S_calcRes = "";
    private static String S_calcErr = "";

    static {
        // Every key gets an empty string here so the constructor's S_inputs.get(...).isEmpty()
        // checks find a value; a missing key would give null there and throw.
        S_inputs.put("calcPrice",""); S_inputs.put("noteLabel",""); S_inputs.put("noteBought","");
        S_inputs.put("noteSold",""); S_inputs.put("apiKey",""); S_inputs.put("lookupA","");
        S_inputs.put("lookupB",""); S_inputs.put("gamblePlayer",""); S_inputs.put("gambleAmount","");
        S_inputs.put("profileName","");
        S_inputs.put("auctSearch","");
        S_inputs.put("auctTarget","");
    }

    /**
     * Per-instance copies of the session state; the constructor fills them and saveSession writes
     * them back.
     */
    private int  selTab, sideOff, scrollY;
    private String focus;
    private int  noteSc, gambSc;
    private String noteErr, gambErr;
    /**
     * Mouse position recorded at the start of each render, used by the draw code for hover
     * colours.
     */
    private int  mouseX, mouseY;

    /**
     * Rectangle tied to an action; hit includes both edges, so a target at x = 10 with w = 4
     * answers from 10 through 14.
     */
    record ClickTarget(int x, int y, int w, int h, Runnable action) {
        boolean hit(double mx, double my) { return mx >= x && mx <= x+w && my >= y && my <= y+h; }
    }
    /**
     * Rebuilt every render in drawing order, header first, then sidebar, then the tab content;
     * handleMouseClick runs only the first target that matches.
     */
    private final List<ClickTarget> btnClicks   = new ArrayList<>();
    /**
     * Input boxes are tested after buttons, so a button drawn over a box wins a click.
     */
    private final List<ClickTarget> inputClicks = new ArrayList<>();
    /**
     * Sliders from the current tab; handleMouseDrag searches them only while no slider is grabbed.
     */
    private final List<SliderTarget> sliders    = new ArrayList<>();
    /** btnClicks from this index on, and all inputs and sliders, belong to the clipped content. */
    private int contentFirst;
    /**
     * Slider grabbed by a drag; it keeps its own setter, so it still works after the sliders list
     * is cleared by the next render, until handleMouseRelease drops it.
     */
    private SliderTarget activeDrag = null;

    /**
     * Slider track at x, y of width w mapping to min..max; setter gets each new integer value.
     */
    record SliderTarget(int x, int y, int w, int min, int max,
                        IntConsumer setter) {
        /**
         * Hit area is padded 6 px on each side and spans from 4 px above y to 22 px below it,
         * making the thin track easier to grab.
         */
        boolean hit(double mx, double my) {
            return mx >= x-6 && mx <= x+w+6 && my >= y-4 && my <= y+22;
        }
        /**
         * Maps the mouse x to a fraction of the track clamped to 0..1, then rounds into the range;
         * with x = 100, w = 200, range 10..150 and mx = 150, t = 0.25 and the value is 10 +
         * round(35) = 45.
         */
        void applyMouse(double mx) {
            float t = (float)Math.max(0, Math.min(1, (mx-x)/(double)w));
            setter.accept(min + Math.round(t*(max-min)));
        }
    }

    /**
     * Restores the session from the static fields and fills the API key and price boxes from saved
     * config when the session has none yet.
     */
    public LethalScreenBase(class_437 parent) {
        super(class_2561.method_43470("Lethal"));
        this.parent  = parent;
        this.selTab  = S_tab;
        this.sideOff = S_sideOff;
        this.scrollY = S_scrollY[S_tab];
        this.focus   = S_focus;
        this.noteSc  = S_noteSc;
        this.gambSc  = S_gambSc;
        this.noteErr = S_noteErr;
        this.gambErr = S_gambErr;
        // An API key typed in an earlier session wins; the saved key is only used while the box is
        // still empty.
        if (S_inputs.get("apiKey").isEmpty()) S_inputs.put("apiKey", LethalConfig.get().apiKey);
        // The calculator's price is seeded the same way from the last price entered.
        if (S_inputs.get("calcPrice").isEmpty()) S_inputs.put("calcPrice", LethalConfig.get().lastPriceInput);
    }

    /**
     * Only the current tab's scroll is stored here; other tabs' offsets are written when leaving
     * them or when scrolling.
     */
    private void saveSession() {
        S_tab        = selTab;
        S_sideOff    = sideOff;
        S_scrollY[selTab] = scrollY;
        S_focus      = focus;
        S_noteSc     = noteSc;
        S_gambSc     = gambSc;
        S_noteErr    = noteErr;
        S_gambErr    = gambErr;
    }

    /**
     * Unknown keys read as an empty string, so callers need no null checks.
     */
    private String inp(String k) { return S_inputs.getOrDefault(k, ""); }
    private void   setInp(String k, String v) { S_inputs.put(k, v); }

    /**
     * Every label goes through this one call with field_22793, so text style is the same across
     * the panel.
     */
    private void t(class_332 ctx, String s, int x, int y, int col) {
        ctx.method_51433(field_22793, s, x, y, col, true);
    }
    /**
     * Centres text on cx by shifting left half of its measured width; a 40 px label at cx = 100
     * starts at 80.
     */
    private void tC(class_332 ctx, String s, int cx, int y, int col) {
        ctx.method_51433(field_22793, s, cx - field_22793.method_1727(s)/2, y, col, true);
    }

    /**
     * Fills the whole field_22789 by field_22790 area with C_BG before the panel is drawn.
     */
    @Override public void method_25420(class_332 ctx, int mx, int my, float delta) {
        // Fully opaque — nothing bleeds through
        ctx.method_25294(0, 0, field_22789, field_22790, C_BG);
    }

    /**
     * Centres the panel; with field_22789 = 1000 the panel's left edge px is (1000 - 620) / 2 =
     * 190, and px, py must be set here before any render uses them.
     */
    @Override protected void method_25426() {
        px = (field_22789  - PW) / 2;
        py = (field_22790 - PH) / 2;
    }

    /**
     * Hit lists are cleared before drawing so targets from an earlier frame or another tab can
     * never answer clicks.
     */
    @Override public void method_25394(class_332 ctx, int mx, int my, float delta) {
        mouseX = mx; mouseY = my;
        btnClicks.clear(); inputClicks.clear(); sliders.clear();
        method_25420(ctx, mx, my, delta);
        renderPanel(ctx);
        super.method_25394(ctx, mx, my, delta);
    }

    // ── Panel chrome ──────────────────────────────────────────────────────────
    private void renderPanel(class_332 ctx) {
        // Drop shadow
        ctx.method_25294(px+5, py+5, px+PW+5, py+PH+5, 0x55000000);
        // Two offset dark fills of decreasing opacity behind the panel form a soft edge on its
        // lower right.
        ctx.method_25294(px+3, py+3, px+PW+3, py+PH+3, 0x33000000);

        // Background
        ctx.method_25294(px, py, px+PW, py+PH, C_BG);

        // Outer border — single clean 1px
        ctx.method_25294(px, py, px+PW, py+1,     C_BORDER); // top
        // The four edges are 1 px strips at the panel's bottom, left and right borders in
        // C_BORDER.
        ctx.method_25294(px, py+PH-1, px+PW, py+PH, C_BORDER); // bot
        ctx.method_25294(px, py, px+1, py+PH,     C_BORDER); // left
        ctx.method_25294(px+PW-1, py, px+PW, py+PH, C_BORDER); // right

        // Top red accent stripe
        ctx.method_25294(px, py, px+PW, py+2, C_ACCENT);

        // This order fixes the order in btnClicks: header and sidebar targets come before content
        // targets, which contentFirst depends on.
        renderHeader(ctx);
        renderSidebar(ctx);
        renderContent(ctx);
    }

    // ── Header ────────────────────────────────────────────────────────────────
    private void renderHeader(class_332 ctx) {
        // Header band starts at py + 2 so the 2 px accent stripe above it stays visible.
        ctx.method_25294(px, py+2, px+PW, py+HEADER_H, C_HEADER);
        ctx.method_25294(px, py+HEADER_H-1, px+PW, py+HEADER_H, C_BORDER);

        // Left red bar
        ctx.method_25294(px+2, py+2, px+5, py+HEADER_H, C_ACCENT);

        // Logo + version
        t(ctx, "§l§cLETHAL", px+14, py+10, C_ACCENT);
        // Version string drawn under the logo in the dim colour.
        t(ctx, "v2.0", px+14, py+23, C_DIM);

        // Active tab name centered in header
        String tabName = TAB_LABELS[selTab].toUpperCase();
        // Width of the upper-case tab name, used to size and centre the tinted box behind it.
        int tw = field_22793.method_1727(tabName);
        // Box reaches 8 px past the text on each side, so a 60 px name gets a 76 px box.
        ctx.method_25294(px+PW/2 - tw/2 - 8, py+14, px+PW/2 + tw/2 + 8, py+29, 0x22FF1A3A);
        t(ctx, tabName, px+PW/2 - tw/2, py+18, C_TEXT);

        // Close button with hover
        int closeX = px+PW-28, closeY = py+13;
        // Hover area reaches 2 px around the 16 px close glyph box.
        boolean hov = mouseX >= closeX-2 && mouseX <= closeX+18
                   && mouseY >= closeY-2 && mouseY <= closeY+18;
        if (hov) ctx.method_25294(closeX-3, closeY-3, closeX+19, closeY+19, 0x44FF1A3A);
        ctx.method_25294(closeX-3, closeY-3, closeX+19, closeY+19, hov ? 0x44FF1A3A : 0x00000000);
        t(ctx, "✕", closeX+3, closeY+1, hov ? C_ACCENT : C_DIM);
        // Close target is 24 by 24 px starting 4 px up and left of the glyph, slightly larger than
        // the drawn hover box.
        btnClicks.add(new ClickTarget(closeX-4, closeY-4, 24, 24, this::method_25419));
    }

    // ── Sidebar ───────────────────────────────────────────────────────────────
    private int visTabs() {
        // Rows of height TAB_H + TAB_GAP that fit in the sidebar, never below 1; with the
        // constants here it is 10.
        return Math.max(1, (PH - HEADER_H - CPAD*2) / (TAB_H + TAB_GAP));
    }
    /**
     * Draws the sidebar background, scroll arrows and the visible tab rows, and registers a click
     * target for each.
     */
    private void renderSidebar(class_332 ctx) {
        ctx.method_25294(px, py+HEADER_H, px+SIDEBAR_W, py+PH, C_SIDEBAR);
        ctx.method_25294(px+SIDEBAR_W-1, py+HEADER_H, px+SIDEBAR_W, py+PH, C_BORDER);

        // Visible row count used both for clamping and for the loop below.
        int vis   = visTabs(); // how many tab rows fit on screen
        // Clamps the offset to 0 .. TAB_COUNT - vis, here 0..3, so arrow clicks or scrolling past
        // an end are corrected on the next render.
        sideOff   = Math.max(0, Math.min(sideOff, TAB_COUNT - vis));

        // Scroll up arrow — only when there is something above
        if (sideOff > 0) {
            int ay = py + HEADER_H + 2;
            boolean hov2 = mouseX>=px+4 && mouseX<=px+SIDEBAR_W-4 && mouseY>=ay && mouseY<=ay+14;
            if (hov2) ctx.method_25294(px+4, ay, px+SIDEBAR_W-4, ay+14, C_TAB_HOV);
            tC(ctx, "▲", px+SIDEBAR_W/2, ay+3, hov2 ? C_TEXT : C_DIM);
            // Arrow actions only change sideOff by one; the clamp above keeps it in range.
            btnClicks.add(new ClickTarget(px+4, ay, SIDEBAR_W-8, 14, () -> sideOff--));
        }

        // Scroll down arrow — only when there is something below
        if (sideOff + vis < TAB_COUNT) {
            // Down arrow sits 16 px above the panel's bottom edge.
            int ay = py + PH - 16;
            boolean hov2 = mouseX>=px+4 && mouseX<=px+SIDEBAR_W-4 && mouseY>=ay && mouseY<=ay+14;
            if (hov2) ctx.method_25294(px+4, ay, px+SIDEBAR_W-4, ay+14, C_TAB_HOV);
            tC(ctx, "▼", px+SIDEBAR_W/2, ay+3, hov2 ? C_TEXT : C_DIM);
            btnClicks.add(new ClickTarget(px+4, ay, SIDEBAR_W-8, 14, () -> sideOff++));
        }

        // Rows start 17 px lower when the up arrow is shown so they clear it, otherwise 3 px below
        // the header.
        int startY = py + HEADER_H + (sideOff > 0 ? 17 : 3);

        // Row i shows tab i + sideOff; with sideOff = 3 the ten rows show tabs 3 to 12.
        for (int i = 0; i < vis; i++) {
            int ti = i + sideOff;
            if (ti >= TAB_COUNT) break; // safety — never render beyond bounds
            int ty = startY + i*(TAB_H+TAB_GAP);
            // The active row is never drawn as hovered, so its own colours take precedence.
            boolean active = selTab == ti;
            boolean hover  = !active
                       && mouseX >= px+4 && mouseX <= px+SIDEBAR_W-4
                       && mouseY >= ty   && mouseY <= ty+TAB_H;

            // Background
            if (active) {
                ctx.method_25294(px+4, ty, px+SIDEBAR_W-4, ty+TAB_H, C_TAB_ACT);
            } else if (hover) {
                ctx.method_25294(px+4, ty, px+SIDEBAR_W-4, ty+TAB_H, C_TAB_HOV);
            }

            // Left active bar
            if (active) {
                ctx.method_25294(px+4, ty, px+7, ty+TAB_H, C_ACCENT);
            }

            // Icon + label
            int iconX = active ? px+13 : px+10;
            // Icons shift 3 px right on the active row to make room for its 3 px accent bar.
            t(ctx, TAB_ICONS[ti], iconX, ty+13, active ? C_ACCENT : hover ? C_TEXT : C_DIM);
            int col = active ? C_TEXT : hover ? C_TEXT : C_DIM;
            t(ctx, TAB_LABELS[ti], px+26, ty+13, col);

            // Right chevron on active
            if (active) {
                // Small accent square at the right edge of the active row, vertically centred on
                // it.
                ctx.method_25294(px+SIDEBAR_W-6, ty+TAB_H/2-2, px+SIDEBAR_W-4, ty+TAB_H/2+2, C_ACCENT);
            }

            // Copied into a final local so each lambda keeps its own tab index.
            final int idx = ti;
            // Switching tabs stores the current tab's scroll first and then restores the target
            // tab's, so each tab keeps its own position.
            btnClicks.add(new ClickTarget(px+4, ty, SIDEBAR_W-8, TAB_H, () -> {
                S_scrollY[selTab] = scrollY;
                selTab  = idx;
                scrollY = S_scrollY[idx];
            }));
        }
    }

    // ── Content ───────────────────────────────────────────────────────────────
    private int cX() { return px + SIDEBAR_W + CPAD; }
    private int cY() { return py + HEADER_H  + CPAD; }
    private int cW() { return PW - SIDEBAR_W - CPAD*2; }
    private int cH() { return PH - HEADER_H  - CPAD*2; }
    /** The clip hides content outside this rectangle, so its targets take no input there. */
    private boolean inContent(double mx, double my) { return mx>=cX() && mx<cX()+cW() && my>=cY() && my<cY()+cH(); }

    /**
     * Fills the content pane, opens the clip, draws the selected tab shifted up by scrollY and
     * closes the clip.
     */
    private void renderContent(class_332 ctx) {
        int cx = cX(), cy = cY(), cw = cW(), ch = cH();
        ctx.method_25294(px+SIDEBAR_W, py+HEADER_H, px+PW, py+PH, C_PANEL);

        // Clip spans exactly the rectangle inContent tests, so drawing and click testing agree on
        // what is visible.
        ctx.method_44379(cx, cy, cx+cw, cy+ch);
        // Tabs draw from dy, so scrolling by 14 moves every row and every click target registered
        // inside up by 14.
        int dy = cy - scrollY;
        // Marks where content targets begin in btnClicks; handleMouseClick ignores entries from
        // here on when the click is outside the content rectangle.
        contentFirst = btnClicks.size();
        // Each case must match the label at the same index of TAB_LABELS.
        switch (selTab) {
            case 0 -> tabCalc(ctx, cx, dy, cw);
            case 1 -> tabNotes(ctx, cx, dy, cw);
            case 2 -> tabPlayer(ctx, cx, dy, cw);
            case 3  -> tabLeaderboard(ctx, cx, dy, cw);
            case 4  -> tabGambling(ctx, cx, dy, cw);
            case 5  -> tabAuction(ctx, cx, dy, cw);
            case 6  -> tabCombat(ctx, cx, dy, cw);
            case 7  -> tabHud(ctx, cx, dy, cw);
            case 8  -> tabRadar(ctx, cx, dy, cw);
            case 9  -> tabTimers(ctx, cx, dy, cw);
            case 10 -> tabCrosshair(ctx, cx, dy, cw);
            case 11 -> tabConfigs(ctx, cx, dy, cw);
            case 12 -> tabCredits(ctx, cx, dy, cw);
        }
        // Closes the clip opened above; the scroll indicator after it is drawn unclipped on top.
        ctx.method_44380();

        // Scroll indicator
        if (scrollY > 0)
            ctx.method_25294(cx, cy, cx+cw, cy+2, C_ACCENT);
    }

    // ── CALC tab ──────────────────────────────────────────────────────────────
    private void tabCalc(class_332 ctx, int x, int y, int w) {
        // Grid choice is read from config, so it persists between sessions like the price text.
        LethalConfig cfg = LethalConfig.get();
        y = hdr(ctx, x, y, w, "⚔  SPAWNER PRICE CALCULATOR");
        ctx.method_25294(x, y, x+w, y+28, C_CARD);
        t(ctx, "Price each:", x+10, y+10, C_DIM);
        // Price box fills the card to 12 px from its right edge after the 88 px label column.
        inp(ctx, "calcPrice", x+88, y+6, w-100, "2.5M  /  500K  /  1B");
        y += 34;
        // Recomputed on every render, so the result follows the typed text without a confirm
        // button.
        doCalc();
        // An error replaces the result block; only one of the two is shown.
        if (!S_calcErr.isEmpty()) { errBox(ctx, x, y, w, S_calcErr); y += 28; }
        else if (!S_calcRes.isEmpty()) {
            ctx.method_25294(x, y, x+w, y+2, C_DIVIDER); y += 8;
            // Each line of the result is drawn 14 px below the last; the final line carries a
            // colour code.
            for (String ln : S_calcRes.split("\n")) { t(ctx, ln, x+4, y, C_TEXT); y += 14; }
            y += 4;
        }
        y = hdr(ctx, x, y, w, "▤  GRID SIZE");
        // First row holds grid sizes 0 to 3, the second row the rest, which is 3 for the seven
        // labels.
        int bw=52, bh=20, gap=4;
        for (int i=0;i<4;i++) {
            int bx=x+i*(bw+gap); boolean sel=cfg.lastGridIndex==i;
            gridBtn(ctx,bx,y,bw,bh,GRID_LBLS[i],sel,i,cfg);
        }
        y += bh+gap+2;
        for (int i=4;i<GRID_LBLS.length;i++) {
            int bx=x+(i-4)*(bw+gap); boolean sel=cfg.lastGridIndex==i;
            gridBtn(ctx,bx,y,bw,bh,GRID_LBLS[i],sel,i,cfg);
        }
    }
    /**
     * Highlights the selected size; a click stores the index in config, saves and recalculates at
     * once.
     */
    private void gridBtn(class_332 ctx,int bx,int y,int bw,int bh,String lbl,boolean sel,int idx,LethalConfig cfg) {
        ctx.method_25294(bx,y,bx+bw,y+bh, sel ? C_ACCENT_DIM : C_CARD);
        ctx.method_25294(bx,y,bx+bw,y+1,  sel ? C_ACCENT : C_BORDER);
        tC(ctx,lbl,bx+bw/2,y+6, sel ? C_ACCENT : C_DIM);
        final int fi=idx;
        btnClicks.add(new ClickTarget(bx,y,bw,bh,()->{ cfg.lastGridIndex=fi; LethalConfig.save(); doCalc(); }));
    }
    /**
     * GRID_SIZES holds the side length (1, 2, 4, ...) for each entry of GRID_LBLS, so both arrays
     * must keep the same index order; lastGridIndex picks from both.
     */
    private static final int[]    GRID_SIZES = {1,2,4,8,16,32,64};
    /**
     * Indices 0 to 6 here line up with GRID_SIZES 1 to 64.
     */
    private static final String[] GRID_LBLS  = {"1x1","2x2","4x4","8x8","16x16","32x32","64x64"};
    /**
     * Reads the price box, stores it as lastPriceInput (persisted on the next save, such as on
     * close) and fills S_calcRes or S_calcErr; a negative parse result counts as invalid. With
     * index 3, side is 8 and tot is 64, so the total is 64 times the price and the word "spawners"
     * takes an s; it drops the s only when tot is 1.
     */
    private void doCalc() {
        String in=inp("calcPrice");
        LethalConfig.get().lastPriceInput=in;
        if(in.isBlank()){S_calcRes="";S_calcErr="";return;}
        double p=PriceParser.parse(in);
        if(p<0){S_calcErr="Invalid — try: 2.5M, 500K, 1B";S_calcRes="";return;}
        S_calcErr="";
        int side=GRID_SIZES[LethalConfig.get().lastGridIndex], tot=side*side;
        S_calcRes="Grid: "+GRID_LBLS[LethalConfig.get().lastGridIndex]+" ("+tot+" spawner"+(tot==1?"":"s")+")\nPer spawner:  "+PriceParser.format(p)+"\n§aTotal:  "+PriceParser.format(p*tot);
    }

    // ── NOTES tab ─────────────────────────────────────────────────────────────
    private void tabNotes(class_332 ctx, int x, int y, int w) {
        // Notes tab: a form for a new note, then the saved notes four per page with delete and
        // page buttons.
        y = hdr(ctx, x, y, w, "✎  PRICE NOTES");
        // Compact add-note form
        ctx.method_25294(x, y, x+w, y+72, C_CARD);
        ctx.method_25294(x, y, x+3, y+72, C_ACCENT_DIM);
        // Three equal columns in the form; with w = 456 each is (456 - 28) / 3 = 142 px.
        int fw = (w-28)/3;
        t(ctx, "Label",  x+10,           y+8,  C_SECTION); inp(ctx,"noteLabel",  x+10,           y+18, fw-4, "Optional label");
        t(ctx, "Bought", x+10+fw+4,      y+8,  C_SECTION); inp(ctx,"noteBought", x+10+fw+4,      y+18, fw-4, "e.g. 1.5M");
        t(ctx, "Sold",   x+10+fw*2+8,   y+8,  C_SECTION); inp(ctx,"noteSold",   x+10+fw*2+8,   y+18, fw-6, "e.g. 2M");
        // Both form buttons sit on the same row, Add at the left edge and Clear All at the right.
        btn(ctx,"+ Add", x+10,    y+50, 80,16, this::addNote);
        // Clearing empties the saved list, saves it and resets paging and the error.
        btn(ctx,"Clear All", x+w-86, y+50, 80,16, () -> { LethalConfig.getNotes().clear(); LethalConfig.save(); noteSc=0; noteErr=""; });
        y += 78;
        // Error card from addNote shifts the list down by 28 px while present.
        if (!noteErr.isEmpty()) { errBox(ctx,x,y,w,noteErr); y+=28; }
        ctx.method_25294(x, y, x+w, y+1, C_DIVIDER); y+=8;
        List<Note> notes = LethalConfig.getNotes();
        // With no notes the tab stops here, so no paging controls are drawn.
        if (notes.isEmpty()) { t(ctx,"No notes yet. Fill in the fields above and press + Add.",x,y,C_DIM); return; }
        // Up to four rows from noteSc; with 6 notes and noteSc = 2 that is rows 2 to 5.
        int vis = Math.min(4, notes.size() - noteSc);
        for (int i=0;i<vis;i++) {
            int ni = i+noteSc; Note note = notes.get(ni);
            // Rows are 42 px tall at a 46 px pitch.
            int rowY = y + i*46;
            ctx.method_25294(x,   rowY, x+w-2, rowY+42, C_CARD2);
            ctx.method_25294(x,   rowY, x+3,   rowY+42, C_ACCENT);
            // Missing or empty fields are shown as "Note" or "-".
            String lbl = (note.label!=null && !note.label.isEmpty()) ? note.label : "Note";
            t(ctx, lbl, x+10, rowY+5, C_TEXT);
            if (note.timestamp != null) t(ctx, note.timestamp, x+w-68, rowY+5, C_DIM);
            String b = (note.boughtFor!=null && !note.boughtFor.isEmpty()) ? note.boughtFor : "-";
            String s = (note.soldFor!=null   && !note.soldFor.isEmpty())   ? note.soldFor   : "-";
            t(ctx, "Buy: §6"+b,  x+10,       rowY+20, C_DIM);
            t(ctx, "Sell: §a"+s, x+w/2,    rowY+20, C_DIM);
            // Profit is drawn only when both prices are present; any exception from getProfitRaw
            // is swallowed so the row still draws without it.
            if (!b.equals("-") && !s.equals("-")) {
                try {
                    double profit = note.getProfitRaw();
                    t(ctx, (profit>=0?"+":"-")+Note.formatPrice(Math.abs(profit)), x+w-82, rowY+20, profit>=0 ? C_GOOD : C_BAD);
                } catch (Exception ignored) {}
            }
            // Delete
            int dx=x+w-18, delY=rowY+13;
            // Delete box is 14 by 13 px at the row's right edge, vertically centred.
            boolean dh = mouseX>=dx && mouseX<=dx+14 && mouseY>=delY && mouseY<=delY+13;
            ctx.method_25294(dx-1,delY-1,dx+15,delY+14, dh?0xFF440000:0xFF220000);
            tC(ctx,"x",dx+7,delY+3, dh ? C_BAD : 0xFF773344);
            final int nf = ni;
            // After a delete, the page start moves back so that the last page stays full, as the
            // paging buttons keep it.
            btnClicks.add(new ClickTarget(dx,delY,14,13,()->{ LethalConfig.removeNote(nf); noteSc=Math.max(0,Math.min(noteSc,LethalConfig.getNotes().size()-4)); }));
        }
        // Page controls appear only when there are more than four notes; the counter reads like
        // "3-6/6".
        if (notes.size()>4) {
            int pgY=y+vis*46+4;
            t(ctx,(noteSc+1)+"-"+Math.min(noteSc+4,notes.size())+"/"+notes.size(),x,pgY,C_DIM);
            btn(ctx,"▲",x+w-38,pgY-1,18,14,()->{if(noteSc>0)noteSc--;});
            // Down stops at notes.size() - 4 so the last page shows four notes.
            btn(ctx,"▼",x+w-18,pgY-1,18,14,()->{if(noteSc<notes.size()-4)noteSc++;});
        }
    }
    /**
     * Requires a bought or a sold price, names the note "Note" when the label is empty, stamps it
     * with month, day and time, and then clears the form and returns to the first page.
     */
    private void addNote() {
        String b=inp("noteBought"), s=inp("noteSold");
        if(b.isEmpty()&&s.isEmpty()){noteErr="Enter at least a bought or sold price.";return;}
        String ts=LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd HH:mm"));
        String lbl=inp("noteLabel");
        LethalConfig.addNote(new Note(lbl.isEmpty()?"Note":lbl,b,s,ts));
        setInp("noteLabel",""); setInp("noteBought",""); setInp("noteSold",""); noteErr=""; noteSc=0;
    }

    // ── PLAYER tab ────────────────────────────────────────────────────────────
    private void tabPlayer(class_332 ctx, int x, int y, int w) {
        // Player tab: API key card, sub-tab switcher, then single lookup or side-by-side
        // comparison.
        y = hdr(ctx, x, y, w, "▤  API KEY");
        ctx.method_25294(x, y, x+w, y+30, C_CARD);
        t(ctx, "Key:", x+10, y+11, C_DIM);
        String k=inp("apiKey");
        // Hidden keys show as asterisks, capped at 36 so a long key stays inside the card.
        String disp = S_apiVis ? k : "*".repeat(Math.min(k.length(),36));
        t(ctx, disp.isEmpty()?"§8(not set)":disp, x+46, y+11, C_TEXT);
        // Show toggles both the plain text display and the editing box below it.
        btn(ctx,S_apiVis?"Hide":"Show", x+w-120, y+7, 50,16,()->S_apiVis=!S_apiVis);
        // The key is saved to config before the check, so the status text refers to the key now
        // stored.
        btn(ctx,"Verify",x+w-66,y+7,56,16,()->{
            LethalConfig.get().apiKey=inp("apiKey"); LethalConfig.save();
            S_apiStat="Checking...";
            LethalAPI.validateKey(inp("apiKey"), ok->S_apiStat=ok?"§aValid":"§cInvalid");
        });
        y += 36;
        // The editing box exists only while the key is shown, so it can only gain focus then.
        if (S_apiVis) {
            inp(ctx,"apiKey",x,y,w-76,"Paste API key here");
            btn(ctx,"Save",x+w-72,y,72,16,()->{ LethalConfig.get().apiKey=inp("apiKey"); LethalConfig.save(); S_apiVis=false; });
            y += 28;
        }
        if (!S_apiStat.isEmpty()) { t(ctx,"Status: "+S_apiStat,x,y,C_DIM); y+=16; }
        ctx.method_25294(x,y,x+w,y+1,C_DIVIDER); y+=10;

        // Two sub-tab buttons of equal width with a 4 px gap; the selected one gets the accent
        // strip.
        int stW=(w-4)/2;
        ctx.method_25294(x,       y, x+stW,   y+20, S_plrSub==0 ? C_TAB_ACT : C_CARD);
        ctx.method_25294(x+stW+4, y, x+stW*2+4, y+20, S_plrSub==1 ? C_TAB_ACT : C_CARD);
        if (S_plrSub==0) ctx.method_25294(x, y, x+stW, y+2, C_ACCENT);
        else             ctx.method_25294(x+stW+4, y, x+stW*2+4, y+2, C_ACCENT);
        tC(ctx,"Single Player", x+stW/2,       y+6, S_plrSub==0 ? C_TEXT : C_DIM);
        tC(ctx,"Compare Two",  x+stW+4+stW/2,  y+6, S_plrSub==1 ? C_TEXT : C_DIM);
        // Switching sub-tab clears every lookup and stats result so the views do not mix.
        btnClicks.add(new ClickTarget(x,       y,stW,20,    ()->{S_plrSub=0;resetPlr();}));
        btnClicks.add(new ClickTarget(x+stW+4, y,stW,20,    ()->{S_plrSub=1;resetPlr();}));
        y += 26;

        if (S_plrSub==0) {
            // In the single view the Lookup row uses the lookupA box while the Stats row uses
            // lookupB.
            t(ctx,"Lookup:",x,y+3,C_DIM); inp(ctx,"lookupA",x+58,y,w-136,"Username");
            btn(ctx,"Lookup",x+w-72,y,72,16,this::doLookupA); y += 24;
            t(ctx,"Stats:",x,y+3,C_DIM);  inp(ctx,"lookupB",x+58,y,w-136,"Username");
            btn(ctx,"Stats",x+w-72,y,72,16,this::doStatsA); y += 24;
            ctx.method_25294(x,y,x+w,y+1,C_DIVIDER); y += 8;
            // Each result block gets a dim caption, then its lines indented 8 px at 12 px spacing.
            if (!S_lookA.isEmpty()) { t(ctx,"§8Lookup:",x,y,C_DIM); y+=12; for (String l:S_lookA.split("\n")) { t(ctx,l,x+8,y,C_TEXT); y+=12; } y+=4; }
            if (!S_statA.isEmpty())  { t(ctx,"§8Stats:",x,y,C_DIM);  y+=12; for (String l:S_statA.split("\n"))  { t(ctx,l,x+8,y,C_TEXT); y+=12; } }
            if (S_lookA.isEmpty()&&S_statA.isEmpty()) t(ctx,"Enter a username and press Lookup or Stats.",x,y,C_DIM);
        } else {
            t(ctx,"Player A:",x,y+3,C_DIM);      inp(ctx,"lookupA",x+66,y,w/2-70,"Username");
            t(ctx,"Player B:",x+w/2+4,y+3,C_DIM); inp(ctx,"lookupB",x+w/2+70,y,w/2-72,"Username");
            y += 24;
            btn(ctx,"Compare Stats",x+w/2-58,y,116,16,this::doCompare); y += 26;
            ctx.method_25294(x,y,x+w,y+1,C_DIVIDER); y+=8;
            // Comparison columns share one row per line index; the longer result sets how many
            // rows are drawn.
            if (S_statA.isEmpty()&&S_statB.isEmpty()) t(ctx,"Enter both names then press Compare Stats.",x,y,C_DIM);
            else {
                // An empty string would split into one empty line, so it is turned into an empty
                // array instead.
                String[] la = S_statA.isEmpty()?new String[0]:S_statA.split("\n");
                String[] lb = S_statB.isEmpty()?new String[0]:S_statB.split("\n");
                for (int i=0;i<Math.max(la.length,lb.length);i++) {
                    if (i<la.length) t(ctx,la[i],x,y,C_TEXT);
                    if (i<lb.length) t(ctx,lb[i],x+w/2+8,y,C_TEXT);
                    y+=14;
                }
            }
        }
    }
    /**
     * Clears both lookup and stats texts for both players.
     */
    private void resetPlr() { S_lookA=""; S_lookB=""; S_statA=""; S_statB=""; }
    /**
     * Sets a message for an empty name, otherwise shows "Loading..." until the callback writes
     * name, rank and location or the error.
     */
    private void doLookupA(){ String u=inp("lookupA"); if(u.isEmpty()){S_lookA="Enter a username.";return;} S_lookA="Loading..."; LethalAPI.lookupPlayer(u,r->{if(!r.ok()){S_lookA="§c"+r.error();return;}var l=r.result();S_lookA=l.username()+" ["+l.rank()+"]\n"+l.location();}); }
    /**
     * Stats for the lookupB box; the callback joins money, shards, kills, deaths, playtime and mob
     * kills into four lines.
     */
    private void doStatsA() { String u=inp("lookupB"); if(u.isEmpty()){S_statA="Enter a username.";return;} S_statA="Loading..."; LethalAPI.getStats(u,r->{if(!r.ok()){S_statA="§c"+r.error();return;}var s=r.result();S_statA="Money: §6"+LethalAPI.formatMoney(s.money())+"  §8Shards: §b"+LethalAPI.formatMoney(s.shards())+"\nKills: §a"+s.kills()+"  §8Deaths: §c"+s.deaths()+"\nPlaytime: "+s.playtime()+"\nMobs: "+s.mobs_killed();}); }
    /**
     * Needs both names; each request fills its own column on its own callback, so the two may
     * arrive in either order.
     */
    private void doCompare(){
        String ua=inp("lookupA"), ub=inp("lookupB");
        if(ua.isEmpty()||ub.isEmpty()){S_statA="Enter both names.";return;}
        S_statA="Loading..."; S_statB="Loading...";
        LethalAPI.getStats(ua,r->{if(!r.ok())S_statA="§c"+r.error();else{var s=r.result();S_statA=ua+"\n§6"+LethalAPI.formatMoney(s.money())+"\n§aKills: "+s.kills()+"\n§cDeaths: "+s.deaths()+"\n"+s.playtime();}});
        LethalAPI.getStats(ub,r->{if(!r.ok())S_statB="§c"+r.error();else{var s=r.result();S_statB=ub+"\n§6"+LethalAPI.formatMoney(s.money())+"\n§aKills: "+s.kills()+"\n§cDeaths: "+s.deaths()+"\n"+s.playtime();}});
    }

    // ── LEADERBOARD tab ───────────────────────────────────────────────────────
    private void tabLeaderboard(class_332 ctx, int x, int y, int w) {
        // Leaderboard tab: five category buttons, then the loaded ranking.
        y = hdr(ctx, x, y, w, "★  LEADERBOARD");
        // Category keys sent to getLeaderboard; lbls holds the button text at the same index.
        String[] cats = {"money","kills","deaths","mobs_killed","playtime"};
        String[] lbls = {"Money","Kills","Deaths","Mob Kills","Playtime"};
        // Button width shares the row after four 4 px gaps; with w = 456 each is 88 px.
        int bw=(w-(cats.length-1)*4)/cats.length;
        for (int i=0;i<cats.length;i++) {
            // A category counts as selected once loadLb has stored it, even if that load failed.
            int bx=x+i*(bw+4); boolean sel=S_lbCat.equals(cats[i]);
            ctx.method_25294(bx,y,bx+bw,y+20,sel?C_ACCENT_DIM:C_CARD);
            ctx.method_25294(bx,y,bx+bw,y+2, sel?C_ACCENT:C_BORDER);
            tC(ctx,lbls[i],bx+bw/2,y+6, sel?C_ACCENT:C_DIM);
            final String cat=cats[i];
            btnClicks.add(new ClickTarget(bx,y,bw,20,()->loadLb(cat)));
        }
        y += 26;
        ctx.method_25294(x,y,x+w,y+1,C_DIVIDER); y+=10;
        // Before any load, the tab shows a hint, plus a warning when no API key is saved.
        if (S_lbRes.isEmpty()) {
            t(ctx,"Pick a category above to load the leaderboard.",x,y,C_DIM); y+=16;
            if (LethalConfig.get().apiKey.isEmpty()) t(ctx,"§c(Set your API key in the Player tab first)",x,y,0xFF884444);
        } else {
            if (!S_lbCat.isEmpty()) { t(ctx,"Top 10 — "+S_lbCat,x,y,C_ACCENT); y+=18; }
            int lineCount=0;
            for (String line:S_lbRes.split("\n")) {
                int col=C_TEXT;
                // Prefixes include the space, so "#10  name" does not match "#1 " and only ranks 1
                // to 3 get gold, silver and bronze.
                if(line.startsWith("#1 "))col=0xFFFFD700;
                else if(line.startsWith("#2 "))col=0xFFCCCCCC;
                else if(line.startsWith("#3 "))col=0xFFCC8833;
                t(ctx,line,x,y,col); y+=14;
                // Stops after the thirteenth line, when the counter first exceeds 12.
                if(++lineCount>12)break;
            }
        }
    }
    /**
     * Without a saved key it records the category and a message and sends nothing; otherwise it
     * requests page 1 and joins each entry as "#position  name  value" per line.
     */
    private void loadLb(String cat){
        if(LethalConfig.get().apiKey.isEmpty()){S_lbRes="No API key — set it in Player tab.";S_lbCat=cat;return;}
        S_lbCat=cat; S_lbRes="Loading "+cat+"...";
        LethalAPI.getLeaderboard(cat,1,r->{
            if(!r.ok()){S_lbRes="§cError: "+r.error();return;}
            StringBuilder sb=new StringBuilder();
            for(var e:r.result())sb.append("#").append(e.position()).append("  ").append(e.username()).append("  ").append(e.value()).append("\n");
            // trim drops the newline left after the last entry.
            S_lbRes=sb.toString().trim();
        });
    }

    // ── GAMBLING tab ──────────────────────────────────────────────────────────
    private void tabGambling(class_332 ctx, int x, int y, int w) {
        // Gambling tab: capture status, manual entry, running totals, then the log six rows per
        // page.
        LethalConfig cfg=LethalConfig.get();
        y=hdr(ctx,x,y,w,"◎  GAMBLING / PAYMENT TRACKER");
        // Capture status card
        boolean cap=cfg.gamblingCapture;
        ctx.method_25294(x,y,x+w,y+28,cap?0xFF002010:C_CARD);
        ctx.method_25294(x,y,x+3,y+28,cap?C_GOOD:C_DIM);
        t(ctx,cap?"§a● CAPTURE ON":"§8○ Capture OFF",x+10,y+10,cap?C_GOOD:C_DIM);
        t(ctx,cap?"Capturing from chat":"Auto-capture paused",x+w/2,y+10,C_DIM);
        // Clearing the log also resets paging and the error.
        btn(ctx,"Clear Log",x+w-80,y+6,76,16,()->{LethalConfig.clearGambling();gambSc=0;gambErr="";});
        // Clicking the middle of the card toggles capture
        btnClicks.add(new ClickTarget(x+w/2-60,y+6,120,16,()->{cfg.gamblingCapture=!cfg.gamblingCapture;LethalConfig.save();}));
        y+=34;
        // Manual entry
        ctx.method_25294(x,y,x+w,y+28,C_CARD);
        t(ctx,"Manual:",x+10,y+10,C_DIM);
        // Manual entry fields and buttons use fixed offsets from x rather than the width.
        inp(ctx,"gamblePlayer",x+70,y+6,120,"Player name");
        inp(ctx,"gambleAmount",x+200,y+6,90,"e.g. 1.5M");
        // Win and Loss differ only in the type string passed to addGamble.
        btn(ctx,"+Win",x+300,y+6,58,16,()->addGamble("RECEIVED"));
        btn(ctx,"-Loss",x+366,y+6,58,16,()->addGamble("SENT"));
        y+=34;
        if(!gambErr.isEmpty()){errBox(ctx,x,y,w,gambErr);y+=28;}
        List<GamblingEntry> ents=LethalConfig.getGambling();
        // Received entries count as money in, every other entry as money out.
        double tIn=ents.stream().filter(GamblingEntry::isReceived).mapToDouble(e->e.amount).sum();
        double tOut=ents.stream().filter(e->!e.isReceived()).mapToDouble(e->e.amount).sum();
        double net=tIn-tOut;
        ctx.method_25294(x,y,x+w,y+24,C_CARD2);
        ctx.method_25294(x,y,x+w,y+2,C_DIVIDER);
        t(ctx,"In: §a"+PriceParser.format(tIn),x+10,y+8,C_DIM);
        t(ctx,"Out: §c"+PriceParser.format(tOut),x+140,y+8,C_DIM);
        // Net shows its sign separately and formats the absolute value.
        t(ctx,"Net: "+(net>=0?"§a+":  "§c")+PriceParser.format(Math.abs(net)),x+290,y+8,C_DIM);
        y+=30;
        if(ents.isEmpty()){
            t(ctx,"No payments logged yet.",x,y,C_DIM); y+=14;
            t(ctx,"Auto-captures: \"X paid you $1M\" or \"You paid X $1M\"",x,y,C_DIM);
        } else {
            // Up to six rows from gambSc at a 22 px pitch.
            int vis=Math.min(6,ents.size()-gambSc);
            for(int i=0;i<vis;i++){
                GamblingEntry e=ents.get(i+gambSc); boolean recv=e.isReceived(); int ey=y+i*22;
                ctx.method_25294(x,ey,x+w-2,ey+18,C_CARD);
                ctx.method_25294(x,ey,x+4,ey+18,recv?C_GOOD:C_BAD);
                t(ctx,recv?"§a▲":"§c▼",x+8,ey+5,C_TEXT);
                t(ctx,e.player!=null?e.player:"?",x+22,ey+5,C_TEXT);
                t(ctx,(recv?"+":"-")+PriceParser.format(e.amount),x+190,ey+5,recv?C_GOOD:C_BAD);
                if(e.timestamp!=null)t(ctx,e.timestamp,x+330,ey+5,C_DIM);
            }
            // Paging mirrors the notes list with a page of six.
            if(ents.size()>6){
                int pgY=y+vis*22+4;
                t(ctx,(gambSc+1)+"-"+Math.min(gambSc+6,ents.size())+"/"+ents.size(),x,pgY,C_DIM);
                btn(ctx,"▲",x+w-38,pgY-1,18,14,()->{if(gambSc>0)gambSc--;});
                btn(ctx,"▼",x+w-18,pgY-1,18,14,()->{if(gambSc<ents.size()-6)gambSc++;});
            }
        }
    }
    /**
     * Needs both player and amount; a negative parse result is rejected. On success the entry is
     * stamped with the current time, the error is cleared and the list goes back to its first row.
     */
    private void addGamble(String type){
        String player=inp("gamblePlayer"),amt=inp("gambleAmount");
        if(player.isEmpty()||amt.isEmpty()){gambErr="Fill in player & amount.";return;}
        double a=PriceParser.parse(amt);
        if(a<0){gambErr="Invalid amount.";return;}
        LethalConfig.addGambling(GamblingEntry.manual(type,player,a,LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd HH:mm"))) );
        gambErr="";gambSc=0;
    }

    // ── AUCTION tab ───────────────────────────────────────────────────────────
    private void tabAuction(class_332 ctx, int x, int y, int w) {
        // Auction tab: search and target inputs, paged search results, then the saved watches.
        y = hdr(ctx, x, y, w, "☆  AUCTION PRICE TRACKER");

        // Search + target inputs
        ctx.method_25294(x, y, x+w, y+60, C_CARD);
        ctx.method_25294(x, y, x+3, y+60, GOLD); // gold left bar
        t(ctx, "Item Name",     x+10, y+6,  C_SECTION);
        // Search box spans the card minus 22 px of margins.
        inp(ctx, "auctSearch",  x+10, y+16, w-22, "e.g. diamond sword, totem");
        t(ctx, "Alert below price", x+10, y+36, C_SECTION);
        inp(ctx, "auctTarget",  x+10, y+46, 110,  "e.g. 1.5M, 500K");
        // Browse lists current listings; Watch saves a price alert for the same item name.
        btn(ctx, "Browse",      x+w-160, y+46, 70, 14, this::doAuctionSearch);
        btn(ctx, "+ Watch",     x+w-84,  y+46, 74, 14, this::addAuctionWatch);
        y += 66;

        // Error and status are separate lines and both can show at once.
        if (!S_auctErr.isEmpty()) { errBox(ctx, x, y, w, S_auctErr); y += 28; }
        if (!S_auctStatus.isEmpty()) { t(ctx, S_auctStatus, x, y, C_DIM); y += 16; }

        // Search results
        if (!S_auctResults.isEmpty()) {
            // Result rows are 18 px tall at a 22 px pitch, five per page from S_auctSc.
            y = hdr(ctx, x, y, w, "RESULTS (lowest price first)");
            int vis = Math.min(5, S_auctResults.size() - S_auctSc);
            for (int i = 0; i < vis; i++) {
                var e = S_auctResults.get(i + S_auctSc);
                int rowY = y + i * 22;
                ctx.method_25294(x, rowY, x+w-2, rowY+18, C_CARD2);
                ctx.method_25294(x, rowY, x+3, rowY+18, 0xFF996600); // amber stripe
                // Stack size is appended only for listings of more than one item, as are the
                // per-unit price later in the row.
                String cntTag = e.count() > 1 ? " x" + e.count() : "";
                String nameRaw = e.name() + cntTag;
                // Names over 30 characters are cut to 28 plus "..", keeping the text at 30
                // characters.
                String name = nameRaw.length() > 30 ? nameRaw.substring(0, 28) + ".." : nameRaw;
                t(ctx, name, x+8, rowY+5, C_TEXT);
                String priceStr = "§6" + e.formattedPrice() + (e.count() > 1 ? " §8(" + e.pricePerUnit() + ")" : "");
                t(ctx, priceStr, x+w-110, rowY+5, C_TEXT);
                t(ctx, "§8" + e.formattedTime(), x+w-50, rowY+13, C_DIM);
                t(ctx, "§8" + e.seller(), x+8, rowY+13, C_DIM);
            }
            // Moves below the drawn rows plus a 4 px gap before the paging controls.
            y += vis * 22 + 4;
            // Paging only when more than five results; Down stops when the last five are shown.
            if (S_auctResults.size() > 5) {
                t(ctx, (S_auctSc+1)+"-"+Math.min(S_auctSc+5,S_auctResults.size())+"/"+S_auctResults.size(), x, y, C_DIM);
                btn(ctx, "▲", x+w-38, y-1, 18, 14, ()->{ if(S_auctSc>0) S_auctSc--; });
                btn(ctx, "▼", x+w-18, y-1, 18, 14, ()->{ if(S_auctSc<S_auctResults.size()-5) S_auctSc++; });
                y += 18;
            }
            y += 6;
            ctx.method_25294(x, y, x+w, y+1, C_DIVIDER); y+=10;
        }

        // Active watches
        y = hdr(ctx, x, y, w, "ACTIVE WATCHES");
        // Watches come from config, so they persist and are shared with whatever polls them.
        List<AuctionWatch> watches = LethalConfig.getAuctionWatches();
        if (watches.isEmpty()) {
            t(ctx, "No watches set. Enter an item name and target price above.", x, y, C_DIM); y+=14;
            t(ctx, "You'll get a HUD alert when the price drops to your target.", x, y, C_DIM);
        } else {
            // Only the first six watches get rows and there is no paging, so removing one brings
            // the seventh into view.
            int watchVis = Math.min(6, watches.size());
            for (int i = 0; i < watchVis; i++) {
                AuctionWatch watch = watches.get(i);
                int rowY = y + i * 28;
                // When shouldAlert is true the row switches to gold colours and the price line
                // reads as below target.
                boolean alerting = watch.shouldAlert();
                int cardBg = alerting ? 0xFF0A0A00 : C_CARD;
                int stripe = alerting ? GOLD : C_ACCENT_DIM;
                ctx.method_25294(x, rowY, x+w-2, rowY+24, cardBg);
                ctx.method_25294(x, rowY, x+3, rowY+24, stripe);
                if (alerting) ctx.method_25294(x+3, rowY, x+w-2, rowY+2, 0x44FFCC00);
                // Name row
                t(ctx, (alerting ? "§6★ " : "§8○ ") + watch.itemName, x+8, rowY+4, alerting ? GOLD : C_TEXT);
                String target = "§8<= §e" + PriceParser.format(watch.targetPrice);
                t(ctx, target, x+w-160, rowY+4, C_DIM);
                // Current price + status
                String current;
                // A negative lastLowest means no price has been fetched yet.
                if (watch.lastLowest < 0) current = "§8fetching...";
                else if (alerting) current = "§a▼ " + PriceParser.format(watch.lastLowest) + " §2BELOW TARGET";
                else      current = "§8now: §f" + PriceParser.format(watch.lastLowest);
                t(ctx, current, x+8, rowY+14, C_DIM);
                // Remove button
                int dx = x+w-30, dby = rowY+6;
                boolean dh = mouseX>=dx && mouseX<=dx+26 && mouseY>=dby && mouseY<=dby+12;
                ctx.method_25294(dx-1,dby-1,dx+27,dby+13, dh?0xFF440000:0xFF220000);
                tC(ctx,"x",dx+13,dby+2, dh?C_BAD:0xFF773344);
                final int fi=i;
                // Row index equals list index because rows start at watch 0, so the right watch is
                // removed.
                btnClicks.add(new ClickTarget(dx,dby,26,12,()->LethalConfig.removeAuctionWatch(fi)));
            }
        }
    }

    /**
     * Clears old results and paging, then either stops with a key warning or requests page 1; the
     * callback replaces the list and reports the count or no match.
     */
    private void doAuctionSearch() {
        String search = inp("auctSearch").trim();
        if (search.isEmpty()) { S_auctErr = "Enter an item name to search."; return; }
        S_auctErr = "";
        S_auctStatus = "Searching...";
        S_auctResults.clear();
        S_auctSc = 0;
        // Results stay empty without a saved key; the status line says why.
        if (LethalConfig.get().apiKey.isBlank()) { S_auctStatus = "§c(Set your API key in the Player tab first)"; return; }
        LethalAPI.getAuctionPage(search, 1, r -> {
            if (!r.ok()) { S_auctStatus = "§cError: " + r.error(); return; }
            // Copied into a new list so later clear() calls act on this screen's own copy.
            S_auctResults = new ArrayList<>(r.result());
            if (S_auctResults.isEmpty()) {
                S_auctStatus = "§cNo matches for \"" + search + "\" — try fewer words or check spelling";
            } else {
                S_auctStatus = "§aFound " + S_auctResults.size() + " listings";
            }
        });
    }

    /**
     * Validates name and target price, refuses a name already watched ignoring case, then saves
     * the watch and asks the tracker to poll at once. The target box is emptied but the search
     * text stays, so a Browse can follow.
     */
    private void addAuctionWatch() {
        String search = inp("auctSearch").trim();
        String targetStr = inp("auctTarget").trim();
        if (search.isEmpty())    { S_auctErr = "Enter an item name."; return; }
        if (targetStr.isEmpty()) { S_auctErr = "Enter a target price."; return; }
        double target = PriceParser.parse(targetStr);
        if (target < 0) { S_auctErr = "Invalid price — try: 1.5M, 500K, 1B"; return; }
        for (AuctionWatch w : LethalConfig.getAuctionWatches()) {
            if (w.itemName.equalsIgnoreCase(search)) {
                S_auctErr = "Already watching \"" + search + "\". Remove it first.";
                return;
            }
        }
        S_auctErr = "";
        LethalConfig.addAuctionWatch(new AuctionWatch(search, target));
        AuctionTracker.pollNow();
        S_auctStatus = "§aWatching \"" + search + "\" — polling now...";
        setInp("auctTarget", "");
    }

    // ── COMBAT tab ────────────────────────────────────────────────────────────
    private void tabCombat(class_332 ctx, int x, int y, int w) {
        // Combat tab: proximity toggle with range sliders, then totem and kill-feed options.
        LethalConfig c=LethalConfig.get();
        y=hdr(ctx,x,y,w,"⚠  THREAT DETECTION");
        // tog and sld draw a row and return the y for the next one, so rows stack by passing y
        // along.
        y=tog(ctx,x,y,w,"Proximity Alerts","Warn when players enter range",c.proximityAlertsEnabled,v->c.proximityAlertsEnabled=v);
        // Sliders store their ranges here, such as 10 to 150 blocks for the alert range.
        y=sld(ctx,x,y,w,"Alert Range",c.alertRange,10,150,v->c.alertRange=v,"blocks");
        y=sld(ctx,x,y,w,"Danger Range",c.dangerRange,5,60,v->c.dangerRange=v,"blocks");
        y=div(ctx,x,y,w);
        y=hdr(ctx,x,y,w,"⚔  COMBAT ALERTS");
        y=tog(ctx,x,y,w,"Totem Pop Alert","Flash when your totem pops",c.totemPopAlertEnabled,v->c.totemPopAlertEnabled=v);
        y=tog(ctx,x,y,w,"Kill Feed","Show kill events on screen",c.killFeedEnabled,v->c.killFeedEnabled=v);
        // Duration slider shows only while the kill feed is on; its returned y is not needed as it
        // is the last row.
        if(c.killFeedEnabled) sld(ctx,x,y,w,"Feed Duration",c.killFeedDurationSec,3,15,v->c.killFeedDurationSec=v,"sec");
    }

    // ── HUD tab ───────────────────────────────────────────────────────────────
    private void tabHud(class_332 ctx, int x, int y, int w) {
        // HUD tab: master switch first, then the panel, info and survival options.
        LethalConfig c=LethalConfig.get();
        y=hdr(ctx,x,y,w,"□  HUD MASTER");
        // Master switch; the other options are hidden while it is off
        y=tog(ctx,x,y,w,"Enable HUD","Master switch — must be ON for any overlay to show",c.hudEnabled,v->c.hudEnabled=v);
        // With the master switch off, a notice replaces every other option and the tab ends early.
        if(!c.hudEnabled){
            ctx.method_25294(x,y,x+w,y+22,C_CARD);
            ctx.method_25294(x,y,x+3,y+22,C_ACCENT_DIM);
            t(ctx,"§8All overlays are hidden while HUD is disabled.",x+8,y+7,C_DIM);
            return;
        }
        y=div(ctx,x,y,w);
        y=hdr(ctx,x,y,w,"□  INVENTORY PANEL");
        y=tog(ctx,x,y,w,"Inventory Panel","Totems / crystals / anchors / gapples count",c.inventoryPanelEnabled,v->c.inventoryPanelEnabled=v);
        y=div(ctx,x,y,w);
        y=hdr(ctx,x,y,w,"ℹ  INFO PANEL");
        y=tog(ctx,x,y,w,"Coordinates","Show your X / Y / Z position",c.showCoords,v->c.showCoords=v);
        y=tog(ctx,x,y,w,"FPS Counter","Frames per second",c.showFps,v->c.showFps=v);
        y=tog(ctx,x,y,w,"Server Ping","Latency in milliseconds",c.showPing,v->c.showPing=v);
        y=tog(ctx,x,y,w,"Compass","N / S / E / W facing direction",c.showCompass,v->c.showCompass=v);
        y=div(ctx,x,y,w);
        y=hdr(ctx,x,y,w,"♥  SURVIVAL");
        y=tog(ctx,x,y,w,"Armor Warning","Alert when armor durability is low",c.armorWarningEnabled,v->c.armorWarningEnabled=v);
        // Threshold slider appears only while the armour warning is enabled.
        if(c.armorWarningEnabled) sld(ctx,x,y,w,"Warn Below",c.armorWarnPercent,5,50,v->c.armorWarnPercent=v,"%");
    }

    // ── RADAR tab ─────────────────────────────────────────────────────────────
    private void tabRadar(class_332 ctx, int x, int y, int w) {
        // Radar tab: two toggles and range and size sliders, all written straight to config.
        LethalConfig c=LethalConfig.get();
        y=hdr(ctx,x,y,w,"◎  RADAR");
        y=tog(ctx,x,y,w,"Enable Radar","Mini-map of nearby players",c.radarEnabled,v->c.radarEnabled=v);
        y=tog(ctx,x,y,w,"Rotate with View","Radar rotates to match your camera",c.radarRotates,v->c.radarRotates=v);
        y=sld(ctx,x,y,w,"Detection Range",c.radarRange,32,200,v->c.radarRange=v,"blocks");
        sld(ctx,x,y,w,"Radar Size",c.radarSize,60,180,v->c.radarSize=v,"px");
    }

    // ── TIMERS tab ────────────────────────────────────────────────────────────
    private void tabTimers(class_332 ctx, int x, int y, int w) {
        // Timers tab: amethyst timer toggle with a warning lead time, and the ban timer toggle.
        LethalConfig c=LethalConfig.get();
        y=hdr(ctx,x,y,w,"⏱  AMETHYST ITEMS");
        y=tog(ctx,x,y,w,"Amethyst Timers","Track 72h expiry on amethyst items",c.amethystTimerEnabled,v->c.amethystTimerEnabled=v);
        y=sld(ctx,x,y,w,"Warn Before",c.amethystWarnHours,1,24,v->c.amethystWarnHours=v,"hours");
        y=div(ctx,x,y,w);
        y=hdr(ctx,x,y,w,"⛔  BAN TIMER");
        // Last row, so the returned y is not used.
        tog(ctx,x,y,w,"Ban Timer","48h countdown after death",c.banTimerEnabled,v->c.banTimerEnabled=v);
    }

    // ── CROSSHAIR tab ─────────────────────────────────────────────────────────
    private static final String[] CROSSHAIR_NAMES = { "Cross", "Dot", "Cross + Dot", "Circle", "Circle + Dot", "T-Shape" };

    /**
     * Crosshair tab: enable toggle, a grid of style buttons, size and gap sliders, RGB sliders and
     * a colour preview.
     */
    private void tabCrosshair(class_332 ctx, int x, int y, int w) {
        LethalConfig c = LethalConfig.get();

        y = hdr(ctx, x, y, w, "⊕  CUSTOM CROSSHAIR");
        y = tog(ctx, x, y, w, "Enable Custom Crosshair",
                "Replace the default Minecraft crosshair", c.crosshairEnabled, v -> c.crosshairEnabled = v);
        y = div(ctx, x, y, w);

        // Style picker — 3 per row
        y = hdr(ctx, x, y, w, "STYLE");
        // Three buttons per row; with w = 456 each is (456 - 8) / 3 = 149 px with 4 px gaps.
        int bw = (w - 8) / 3, bh = 20, gap = 4;
        for (int i = 0; i < CROSSHAIR_NAMES.length; i++) {
            // Button i goes to column i % 3 and row i / 3, so style 4 sits in row 1, column 1.
            int col = i % 3, row = i / 3;
            int bx = x + col * (bw + gap), by = y + row * (bh + gap);
            boolean sel = c.crosshairStyle == i;
            ctx.method_25294(bx, by, bx+bw, by+bh, sel ? C_ACCENT_DIM : C_CARD);
            ctx.method_25294(bx, by, bx+bw, by+2,  sel ? C_ACCENT : C_BORDER);
            tC(ctx, CROSSHAIR_NAMES[i], bx+bw/2, by+6, sel ? C_ACCENT : C_DIM);
            final int fi = i;
            // Selecting a style stores its index, the position in CROSSHAIR_NAMES, and saves.
            btnClicks.add(new ClickTarget(bx, by, bw, bh, () -> { c.crosshairStyle = fi; LethalConfig.save(); }));
        }
        // Rows needed for all styles, ceil(6 / 3) = 2, to place the sections below.
        int rows = (int) Math.ceil(CROSSHAIR_NAMES.length / 3.0);
        y += rows * (bh + gap) + 4;
        y = div(ctx, x, y, w);

        // Size + gap
        y = hdr(ctx, x, y, w, "SIZE & SPACING");
        y = sld(ctx, x, y, w, "Arm Length / Radius", c.crosshairSize, 2, 16, v -> c.crosshairSize = v, "px");
        y = sld(ctx, x, y, w, "Center Gap",         c.crosshairGap,  0, 10, v -> c.crosshairGap  = v, "px");
        y = div(ctx, x, y, w);

        // RGB sliders
        y = hdr(ctx, x, y, w, "COLOR  (R / G / B)");
        y = sld(ctx, x, y, w, "Red",   c.crosshairR, 0, 255, v -> c.crosshairR = v, "");
        y = sld(ctx, x, y, w, "Green", c.crosshairG, 0, 255, v -> c.crosshairG = v, "");
        y = sld(ctx, x, y, w, "Blue",  c.crosshairB, 0, 255, v -> c.crosshairB = v, "");

        // Color preview swatch
        int preview = 0xFF000000 | ((c.crosshairR&0xFF)<<16) | ((c.crosshairG&0xFF)<<8) | (c.crosshairB&0xFF);
        ctx.method_25294(x, y, x+w, y+22, C_CARD);
        ctx.method_25294(x, y, x+3, y+22, preview);
        t(ctx, "Preview color", x+12, y+7, C_DIM);
        ctx.method_25294(x+w-56, y+4, x+w-4, y+18, preview);
        ctx.method_25294(x+w-57, y+3, x+w-3, y+19, C_BORDER);
        ctx.method_25294(x+w-56, y+4, x+w-4, y+18, preview);
    }

    // ── CONFIGS tab ───────────────────────────────────────────────────────────
    private void tabConfigs(class_332 ctx, int x, int y, int w) {
        // Configs tab: save the current settings under a name, then list saved profiles with Load
        // and Del.
        y=hdr(ctx,x,y,w,"⚙  CONFIG PROFILES");

        // Save new profile row
        t(ctx,"Save and load complete settings snapshots.",x,y,C_DIM); y+=18;
        t(ctx,"Name:",x,y+3,C_DIM);
        inp(ctx,"profileName",x+46,y,w-128,"Profile name...");
        // An empty name becomes "Config N" where N is the count of saved profiles plus one.
        btn(ctx,"Save Current",x+w-76,y,76,16,()->{
            String name=inp("profileName").trim();
            if(name.isEmpty()) name="Config "+(LethalConfig.getProfiles().size()+1);
            String ts=LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd HH:mm"));
            // The snapshot gets the current time as its creation label before it is stored.
            ConfigProfile snapshot = LethalConfig.snapshot(name); snapshot.created=ts;
            LethalConfig.addProfile(snapshot);
            setInp("profileName","");
        });
        y+=26; ctx.method_25294(x,y,x+w,y+1,C_DIVIDER); y+=10;

        // Profiles are listed without paging; a long list depends on the tab's scroll.
        List<ConfigProfile> profiles=LethalConfig.getProfiles();
        if(profiles.isEmpty()){
            t(ctx,"No saved configs yet.",x,y,C_DIM);
            y+=14; t(ctx,"Configure your settings then press Save Current.",x,y,C_DIM);
            return;
        }

        // Each profile card is 44 px tall at a 48 px pitch.
        for(int i=0;i<profiles.size();i++){
            ConfigProfile p=profiles.get(i);
            int rowY=y+i*48;
            ctx.method_25294(x,rowY,x+w-2,rowY+44,C_CARD);
            ctx.method_25294(x,rowY,x+3,rowY+44,C_ACCENT);
            // Name + date
            t(ctx,p.name,x+10,rowY+6,C_TEXT);
            if(p.created!=null&&!p.created.isEmpty()) t(ctx,p.created,x+w-68,rowY+6,C_DIM);
            // Quick summary of what's enabled
            String sum=(p.hudEnabled?"HUD ":"")+(p.radarEnabled?"Radar ":"")+(p.proximityAlertsEnabled?"Prox ":"")+(p.amethystTimerEnabled?"Ameth":"");
            t(ctx,"§8"+sum.trim(),x+10,rowY+20,C_DIM);
            // Load / Delete
            btn(ctx,"Load",x+w-96,rowY+12,44,18,()->LethalConfig.loadProfile(p));
            int dx=x+w-44, dby=rowY+12;
            boolean dh=mouseX>=dx && mouseX<=dx+38 && mouseY>=dby && mouseY<=dby+18;
            ctx.method_25294(dx-1,dby-1,dx+39,dby+19, dh?0xFF440000:0xFF220000);
            ctx.method_25294(dx,dby,dx+38,dby+18,0xFF150000);
            tC(ctx,"Del",dx+19,dby+5, dh?C_BAD:0xFF773344);
            final int idx=i;
            // Delete box is 38 by 18 px, matching its drawn rectangle.
            btnClicks.add(new ClickTarget(dx,dby,38,18,()->LethalConfig.removeProfile(idx)));
        }
    }

    // ── CREDITS tab ──────────────────────────────────────────────────────────────
    private void tabCredits(class_332 ctx, int x, int y, int w) {

        // Credits tab: a centred logo banner, two stacked credit cards and a closing line.
        y = hdr(ctx, x, y, w, "♥  CREDITS");
        y += 6;

        // Logo banner
        ctx.method_25294(x+w/2-60, y, x+w/2+60, y+32, C_CARD);
        ctx.method_25294(x+w/2-60, y,   x+w/2+60, y+2,  C_ACCENT);
        tC(ctx, "§l§cLETHAL", x+w/2, y+6,  C_ACCENT);
        tC(ctx, "§8v2.0  |  Minecraft 1.21.4  |  Fabric", x+w/2, y+18, C_DIM);
        y += 40;
        ctx.method_25294(x, y, x+w, y+1, C_DIVIDER); y += 12;

        // ── Two credit cards stacked ──────────────────────────────────────────
        int cardW = w/2 - 6; // width of each card

        // Card 1 — OWNER / LEAD DEVELOPER  (red accent)
        ctx.method_25294(x,        y, x+cardW, y+52, C_CARD);
        ctx.method_25294(x,        y, x+3,     y+52, C_ACCENT);
        ctx.method_25294(x+3,      y, x+cardW, y+2,  C_ACCENT_DIM);

        t(ctx, "§l§cOWNER / LEAD DEV", x+10, y+7, C_ACCENT);
        ctx.method_25294(x, y+22, x+cardW, y+23, C_DIVIDER);
        tC(ctx, "§c§lemberline", x+w/4-3, y+30, 0xFFFF6688);
        t(ctx, "§8Lead Developer & Owner", x+10, y+40, C_DIM);

        // Second card starts 58 px below the first: 52 px of card and 6 px of gap.
        y += 58;

        // Card 2 — DEVELOPER
        ctx.method_25294(x,        y, x+cardW, y+52, C_CARD);
        ctx.method_25294(x,        y, x+3,     y+52, C_ACCENT_DIM);
        ctx.method_25294(x+3,      y, x+cardW, y+2,  0xFF220008);

        t(ctx, "§cDEVELOPER", x+10, y+7, 0xFFFF5566);
        ctx.method_25294(x, y+22, x+cardW, y+23, C_DIVIDER);
        tC(ctx, "§equillfox", x+w/4-3, y+30, C_VALUE);
        t(ctx, "§8Developer", x+10, y+40, C_DIM);

        // Skips the second card plus a gap before the final divider.
        y += 62;
        ctx.method_25294(x, y, x+w, y+1, C_DIVIDER); y += 10;
        tC(ctx, "§8Made for the DonutSMP community", x+w/2, y, C_DIM);
    }

    // ── Primitive helpers ─────────────────────────────────────────────────────
    private int hdr(class_332 ctx, int x, int y, int w, String title) {
        t(ctx, title, x, y, C_SECTION);
        ctx.method_25294(x, y+12, x+w, y+13, C_DIVIDER);
        return y+20;
    }

    private int div(class_332 ctx, int x, int y, int w) {
        // Thin divider in the middle of a 14 px band, returning the y after it.
        ctx.method_25294(x, y+5, x+w, y+6, C_DIVIDER);
        return y+14;
    }

    /**
     * A toggle row is 36 px tall with a description and 26 px without; clicking anywhere in it
     * stores the negation of the value it was drawn with and saves. It returns the y 2 px below
     * the row.
     */
    private int tog(class_332 ctx, int x, int y, int w,
                    String label, String desc, boolean value, Consumer<Boolean> setter) {
        boolean hasDesc = desc != null && !desc.isEmpty();
        int rowH = hasDesc ? 36 : 26;
        // Row hover highlight — FULL WIDTH
        boolean hover = mouseX>=x && mouseX<=x+w && mouseY>=y && mouseY<=y+rowH;
        if (hover) {
            ctx.method_25294(x-2, y, x+w+2, y+rowH, 0x0DFF1A3A);
            ctx.method_25294(x-2, y, x-1,   y+rowH, C_DIVIDER);
        }
        // Switch is right-aligned 2 px from the edge and vertically centred in the row.
        int tx=x+w-GuiUtil.TGL_W-2, ty=y+(rowH-GuiUtil.TGL_H)/2;
        GuiUtil.drawToggle(ctx, tx, ty, value);
        int labelX=x+6;
        // Label brightens while the option is on.
        t(ctx, label, labelX, y+(hasDesc?6:9), value ? C_TEXT : C_DIM);
        if (hasDesc) t(ctx, desc, labelX, y+18, C_DIM);
        btnClicks.add(new ClickTarget(x, y, w, rowH, ()->{ setter.accept(!value); LethalConfig.save(); }));
        return y + rowH + 2;
    }

    /**
     * Label and value on one line, the track 14 px below; the fraction is (value - min) / (max -
     * min), so 45 in 10..150 draws at 0.25. The registered setter also saves config, and the row
     * takes 44 px.
     */
    private int sld(class_332 ctx, int x, int y, int w,
                    String label, int value, int min, int max,
                    IntConsumer setter, String unit) {
        t(ctx, label, x+6, y+2, C_DIM);
        String vs = value + " " + unit;
        // Value text is right-aligned by subtracting its measured width from the row's right edge.
        t(ctx, vs, x+w-field_22793.method_1727(vs)-2, y+2, C_VALUE);
        int sy = y+14;
        GuiUtil.drawSlider(ctx, x, sy, w, (float)(value-min)/(max-min));
        sliders.add(new SliderTarget(x, sy, w, min, max, v->{ setter.accept(v); LethalConfig.save(); }));
        return y + 28 + 16;
    }

    /**
     * Error card is 24 px tall; callers advance y by 28 to leave a gap.
     */
    private void errBox(class_332 ctx, int x, int y, int w, String msg) {
        ctx.method_25294(x, y, x+w, y+24, 0xCC1A0005);
        ctx.method_25294(x, y, x+3, y+24, C_BAD);
        t(ctx, "§c"+msg, x+10, y+8, C_BAD);
    }

    /**
     * A focused box gets an accent border and a trailing "_" as caret, an empty unfocused one
     * shows its placeholder dimmed. Only the box is clickable, and clicking sets focus to its key.
     */
    private void inp(class_332 ctx, String key, int x, int y, int w, String ph) {
        boolean foc = key.equals(focus);
        String val  = inp(key);
        // Border
        ctx.method_25294(x-1, y-1, x+w+1, y+17, foc ? C_ACCENT : C_INPUT_BOR);
        ctx.method_25294(x,   y,   x+w,   y+16, C_INPUT_BG);
        if (foc) ctx.method_25294(x, y, x+2, y+16, C_ACCENT);
        // Placeholder has the §8 code prefixed, which is why the width check below strips codes.
        String trunc = val.isEmpty() && !foc ? "§8"+ph : val + (foc ? "_" : "");
        // Width is measured with § codes removed, and characters are dropped from the end until
        // the text fits within w - 6; the start of a long value stays visible.
        while (field_22793.method_1727(trunc.replaceAll("§.","")) > w-6 && trunc.length()>0)
            trunc = trunc.length()>1 ? trunc.substring(0,trunc.length()-1) : "";
        t(ctx, trunc, x+5, y+4, val.isEmpty()&&!foc ? C_DIM : C_TEXT);
        inputClicks.add(new ClickTarget(x,y,w,16,()->focus=key));
    }

    /**
     * Bordered button with hover colours; its label is offset by (h - 8) / 2 vertically, which is
     * 4 px for h = 16.
     */
    private void btn(class_332 ctx, String label, int x, int y, int w, int h, Runnable action) {
        boolean hov = mouseX>=x && mouseX<=x+w && mouseY>=y && mouseY<=y+h;
        ctx.method_25294(x-1, y-1, x+w+1, y+h+1, hov ? C_BTN_HOV_B : C_BTN_BOR);
        ctx.method_25294(x,   y,   x+w,   y+h,   hov ? C_BTN_HOV_BG : C_BTN_BG);
        if (hov) ctx.method_25294(x, y, x+w, y+1, C_ACCENT);
        tC(ctx, label, x+w/2, y+(h-8)/2, hov ? C_ACCENT : C_DIM);
        btnClicks.add(new ClickTarget(x,y,w,h,action));
    }

    // ── Input handling ────────────────────────────────────────────────────────
    protected boolean handleMouseClick(double mx, double my, int button) {
        // Left button only. Inside the content rectangle every target is tested; outside it only
        // header and sidebar targets before contentFirst, so clipped-out content cannot be
        // clicked. The first hit runs and consumes the click.
        if(button==0){
            boolean inside=inContent(mx,my);
            for(ClickTarget ct:inside?btnClicks:btnClicks.subList(0,contentFirst)) if(ct.hit(mx,my)){ct.action().run();return true;}
            // Input boxes take clicks only inside the content area, and only when no button
            // matched first.
            if(inside) for(ClickTarget ct:inputClicks) if(ct.hit(mx,my)){ct.action().run();return true;}
            // A click that hits nothing removes focus, so typing stops going to any box.
            focus=null;
        }
        return false;
    }

    /**
     * Once a slider is grabbed, every left-button drag updates it even if the mouse leaves its
     * track or the content area; otherwise a drag inside the content can grab the slider under it.
     */
    protected boolean handleMouseDrag(double mx,double my,int btn,double dx,double dy){
        if(activeDrag!=null&&btn==0){activeDrag.applyMouse(mx);return true;}
        if(inContent(mx,my)) for(SliderTarget st:sliders) if(st.hit(mx,my)){activeDrag=st;st.applyMouse(mx);return true;}
        return false;
    }

    /**
     * Releasing the left button after a drag saves config once and lets go of the slider.
     */
    protected boolean handleMouseRelease(double mx,double my,int btn){
        if(activeDrag!=null&&btn==0){LethalConfig.save();activeDrag=null;return true;}
        return false;
    }

    /**
     * While a box has focus every key is consumed, so no key reaches anything else until Enter,
     * keypad Enter or Escape clears focus.
     */
    protected boolean handleKeyPress(int kc, int sc, int mods) {
        if (focus != null) {
            boolean ctrl = (mods & GLFW.GLFW_MOD_CONTROL) != 0;
            String cur = inp(focus);
            if (kc == GLFW.GLFW_KEY_BACKSPACE) {
                if (!cur.isEmpty()) {
                    // Ctrl+Backspace trims trailing spaces and then cuts back to just after the
                    // last remaining space: "foo bar  " becomes "foo ", and a value with no space
                    // becomes empty.
                    if (ctrl) { String t=cur.stripTrailing(); int s=t.lastIndexOf(' '); setInp(focus,s>=0?cur.substring(0,s+1):""); }
                    else setInp(focus,cur.substring(0,cur.length()-1));
                }
                return true;
            }
            if (kc==GLFW.GLFW_KEY_ENTER||kc==GLFW.GLFW_KEY_KP_ENTER||kc==GLFW.GLFW_KEY_ESCAPE) { focus=null; return true; }
            if (ctrl) {
                assert field_22787!=null;
                if (kc==GLFW.GLFW_KEY_V) {
                    String clip=field_22787.field_1774.method_1460();
                    // Pasted text loses every character below 32 and character 127, so newlines
                    // and tabs never enter a box.
                    if(clip!=null){StringBuilder sb=new StringBuilder(cur);for(char ch:clip.toCharArray())if(ch>=32&&ch!=127)sb.append(ch);setInp(focus,sb.toString());}
                    return true;
                }
                // Copy puts the whole value on the clipboard, since boxes have no selection; Cut
                // also empties the box.
                if (kc==GLFW.GLFW_KEY_C){if(!cur.isEmpty())field_22787.field_1774.method_1455(cur);return true;}
                if (kc==GLFW.GLFW_KEY_X){if(!cur.isEmpty()){field_22787.field_1774.method_1455(cur);setInp(focus,"");}return true;}
                if (kc==GLFW.GLFW_KEY_A){field_22787.field_1774.method_1455(cur);setInp(focus,"");return true;}
            }
            return true;
        }
        return false;
    }

    /**
     * Appends each typed printable character to the focused box; there is no length limit, and
     * display truncation only affects drawing.
     */
    protected boolean handleCharType(char chr, int mods) {
        if (focus != null && chr>=32) { setInp(focus, inp(focus)+chr); return true; }
        return false;
    }

    /**
     * Each wheel notch counts as plus or minus one. Over the sidebar's x range it moves sideOff by
     * one, clamped to 0..3 here; over the content's x range it moves that tab's scroll by 14 px,
     * clamped below at 0. Only mx is tested.
     */
    @Override public boolean method_25401(double mx, double my, double h, double v) {
        int sign = (int)Math.signum(v);
        int vis  = visTabs();
        // Scrolling over sidebar scrolls sideOff
        if (mx >= px && mx <= px+SIDEBAR_W) {
            // Scrolling up at sideOff 0 gives 0 - 1, which the clamp brings back to 0.
            sideOff = Math.max(0, Math.min(sideOff - sign, TAB_COUNT - vis));
            return true;
        }
        // Scrolling over content scrolls the tab
        if (mx >= px+SIDEBAR_W && mx <= px+PW) {
            // Stored in S_scrollY at once, so the position is kept even if the tab changes before
            // close; scrolling down from 28 gives 42.
            scrollY = Math.max(0, scrollY - sign*14);
            S_scrollY[selTab] = scrollY;
            return true;
        }
        return super.method_25401(mx,my,h,v);
    }

    @Override public boolean method_25421() { return false; }
    /**
     * Saves the session, copies the API key box into config and saves it, then hands the display
     * back to parent.
     */
    public void method_25419() { saveSession(); LethalConfig.get().apiKey=inp("apiKey"); LethalConfig.save(); assert field_22787!=null; field_22787.method_1507(parent); }
}

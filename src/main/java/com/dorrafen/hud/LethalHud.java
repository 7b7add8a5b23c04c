/*
 * Draws a client-side heads-up display on every frame once register() has hooked render into
 * Fabric's HudRenderCallback. render reads LethalConfig and calls each panel routine in a fixed
 * order; each call is gated by a config flag and, for some panels, by the state of a tracker class
 * (inventory, kill feed, proximity, amethyst, ban, totem and auction trackers) that supplies the
 * numbers and names shown. The class holds no mutable state of its own. Panels that stack under
 * one another recompute each other's heights from the same spacing constants, so resizing one
 * panel means updating the offsets used by the panels below it.
 */
package com.dorrafen.hud;

import com.dorrafen.config.LethalConfig;
import com.dorrafen.data.AuctionWatch;
import com.dorrafen.features.AmethystTracker;
import com.dorrafen.features.AuctionTracker;
import com.dorrafen.features.BanTimer;
import com.dorrafen.features.InventoryTracker;
import com.dorrafen.features.KillFeed;
import com.dorrafen.features.ProximityTracker;
import com.dorrafen.features.TotemTracker;
import com.dorrafen.util.PriceParser;

import java.util.Collection;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_9779;

/**
 * Stateless holder of static render routines; nothing appears on screen until register() has added
 * render as a listener to the callback.
 */
@Environment(EnvType.CLIENT)
public class LethalHud {

    // ── Palette ───────────────────────────────────────────────────────────
    private static final int BG_DARK    = 0xEE020205;
    private static final int BORDER     = 0xFF1A0008;
    private static final int ACCENT     = 0xFFFF1A3A;
    private static final int TEXT       = 0xFFE8E8F0;
    private static final int TEXT_DIM   = 0xFF555566;
    private static final int TEXT_SUB   = 0xFF9999BB;
    private static final int GOLD       = 0xFFFFCC00;
    private static final int GREEN      = 0xFF00FF88;
    private static final int YELLOW_WARN= 0xFFFFBB00;
    private static final int RED_ALERT  = 0xFFFF2244;
    private static final int PURPLE     = 0xFFCC44FF;
    private static final int TOTEM_COL  = 0xFFFF8844;
    private static final int CRYSTAL_COL= 0xFF44FFEE;

    /**
     * Rows in every panel are spaced LINE + 3 = 13 px, and several panels hard-code heights from
     * this, e.g. the inventory panel's 4 × 13 = 52.
     */
    private static final int PAD = 6;
    private static final int LINE = 10;

    /**
     * Each call adds another listener, so render then runs once per registration every frame.
     */
    public static void register() {
        HudRenderCallback.EVENT.register(LethalHud::render);
    }

    /**
     * Runs on every frame and draws nothing when either client field checked below is null, when
     * the HUD toggle is off, or when a screen is open.
     */
    private static void render(class_332 ctx, class_9779 ticker) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;

        // Respect HUD toggle
        if (!LethalConfig.get().hudEnabled) return;

        // Skip when any screen is open
        if (client.field_1755 != null) return;

        class_327 tr = client.field_1772;
        int sw = client.method_22683().method_4486();
        int sh = client.method_22683().method_4502();

        // Every routine below gets this same config object, so one frame never mixes values from
        // two config reads.
        LethalConfig cfg = LethalConfig.get();

        // ── 1. Inventory Panel (top-left) ─────────────────────────────────
        if (cfg.inventoryPanelEnabled) {
            renderInventoryPanel(ctx, tr, client, sw, sh, cfg);
        }

        // ── 2. Info Panel (FPS / Ping / Coords / Compass) ─────────────────
        if (cfg.showCoords || cfg.showFps || cfg.showPing || cfg.showCompass || cfg.armorWarningEnabled) {
            renderInfoPanel(ctx, tr, client, sw, sh, cfg);
        }

        // ── 3. Kill Feed (top-right) ──────────────────────────────────────
        if (cfg.killFeedEnabled) {
            renderKillFeed(ctx, tr, sw, sh, cfg);
        }

        // ── 4. Radar (configurable position) ─────────────────────────────
        if (cfg.radarEnabled) {
            renderRadar(ctx, tr, client, sw, sh, cfg);
        }

        // ── 5. Amethyst Timer Panel ───────────────────────────────────────
        if (cfg.amethystTimerEnabled && AmethystTracker.hasAmethystItems()) {
            renderAmethystPanel(ctx, tr, sw, sh, cfg);
        }

        // ── 6. Ban Timer + Low Armor (above hotbar) ───────────────────────
        renderAboveHotbarWarnings(ctx, tr, client, sw, sh, cfg);

        // ── 7. Proximity danger banner (center top) ───────────────────────
        if (cfg.proximityAlertsEnabled && ProximityTracker.isInWarning()) {
            renderProximityBanner(ctx, tr, sw, sh);
        }

        // ── 8. Totem Pop flash ────────────────────────────────────────────
        if (cfg.totemPopAlertEnabled && TotemTracker.shouldShowSelfAlert()) {
            renderTotemPopFlash(ctx, tr, sw, sh);
        }

        // ── 9. Auction Watch Alerts (top-left, below info panel) ──────────
        renderAuctionAlerts(ctx, tr, sw, sh);

        // ── 10. Crosshair ────────────────────────────────────────────────
        if (cfg.crosshairEnabled) {
            // Drawn last, after every panel.
            renderCrosshair(ctx, sw, sh, cfg);
        }
    }

    // ── Inventory Panel ───────────────────────────────────────────────────

    private static void renderInventoryPanel(class_332 ctx, class_327 tr,
                                               class_310 client, int sw, int sh,
                                               LethalConfig cfg) {
        // Position comes straight from config, with no clamping to the screen size.
        int x = cfg.inventoryPanelX;
        int y = cfg.inventoryPanelY;

        int totems   = InventoryTracker.getTotemCount();
        int crystals = InventoryTracker.getCrystalCount();
        int anchors  = InventoryTracker.getAnchorCount();
        int gapples  = InventoryTracker.getGoldenAppleCount();

        int pw = 126;
        // 18 px of header and rule, four 13 px rows and 5 px of bottom margin give 75 px in all.
        int ph = 18 + 4 * (LINE + 3) + 5;

        // The first box, offset 2 px down and right in translucent black, is the drop shadow that
        // the opaque panel is drawn over.
        ctx.method_25294(x + 2, y + 2, x + pw + 2, y + ph + 2, 0x44000000);
        ctx.method_25294(x, y, x + pw, y + ph, BG_DARK);
        ctx.method_25294(x, y, x + pw, y + 14, 0xEE0A0012);
        ctx.method_25294(x, y, x + pw, y + 1, ACCENT);
        ctx.method_25294(x, y, x + 2, y + ph, ACCENT);
        ctx.method_25294(x + pw - 1, y, x + pw, y + ph, BORDER);
        ctx.method_25294(x, y + ph - 1, x + pw, y + ph, BORDER);
        // Corner brackets
        ctx.method_25294(x + pw - 4, y, x + pw, y + 4, ACCENT);
        ctx.method_25294(x, y + ph - 4, x + 4, y + ph, ACCENT);

        ctx.method_51433(tr, "§l⚔ INV", x + PAD + 2, y + 3, ACCENT, true);

        // Rows start 20 px below the top: the rule line sits at +16 and the first row 4 px under
        // it.
        int ty = y + 16;
        ctx.method_25294(x + 4, ty, x + pw - 4, ty + 1, 0x22FFFFFF);
        ty += 4;

        // Zero totems shows red, one or two yellow, three or more orange.
        int totemColor = totems == 0 ? RED_ALERT : totems < 3 ? YELLOW_WARN : TOTEM_COL;
        drawStatRow(ctx, tr, x, ty, pw, "TOTEMS", totems, totemColor); ty += LINE + 3;
        drawStatRow(ctx, tr, x, ty, pw, "CRYSTALS", crystals, CRYSTAL_COL); ty += LINE + 3;
        drawStatRow(ctx, tr, x, ty, pw, "ANCHORS", anchors, TEXT_SUB); ty += LINE + 3;
        // Golden apples dim to grey when none are carried instead of turning red.
        int gapColor = gapples == 0 ? TEXT_DIM : GOLD;
        drawStatRow(ctx, tr, x, ty, pw, "GAPPLES", gapples, gapColor);
    }

    // ── Info Panel (FPS / Ping / Coords / Compass / Armor) ────────────────

    private static void renderInfoPanel(class_332 ctx, class_327 tr,
                                         class_310 client, int sw, int sh,
                                         LethalConfig cfg) {
        boolean hasCoords  = cfg.showCoords;
        boolean hasFpsPing = cfg.showFps || cfg.showPing;
        boolean hasCompass = cfg.showCompass;
        // Evaluated up front so the line count, and therefore the panel height, includes the armor
        // row only when it will be drawn.
        boolean hasArmor   = cfg.armorWarningEnabled && client.field_1724 != null
                             && getMinArmorPercent(client.field_1724) < cfg.armorWarnPercent / 100f
                             && getMinArmorPercent(client.field_1724) < 1.0f;

        int lineCount = (hasCoords?1:0) + (hasFpsPing?1:0) + (hasCompass?1:0) + (hasArmor?1:0);
        // Returns before drawing anything when every row is hidden, so no empty frame appears.
        if (lineCount == 0) return;

        // X is always 4, whatever the inventory panel's configured X.
        int x = 4;
        // Position just below inventory panel
        int y = cfg.inventoryPanelEnabled ? cfg.inventoryPanelY + 14 + 3 + 52 + 6 + 4 : 4;
        int pw = 140;
        // For example, three rows give 17 + 39 + 6 = 62 px.
        int ph = 17 + lineCount * (LINE + 3) + 6;

        ctx.method_25294(x + 2, y + 2, x + pw + 2, y + ph + 2, 0x44000000);
        ctx.method_25294(x, y, x + pw, y + ph, BG_DARK);
        ctx.method_25294(x, y, x + pw, y + 14, 0xEE0A0012);
        ctx.method_25294(x, y, x + pw, y + 1, ACCENT);
        ctx.method_25294(x, y, x + 2, y + ph, ACCENT);
        ctx.method_25294(x + pw - 1, y, x + pw, y + ph, BORDER);
        ctx.method_25294(x, y + ph - 1, x + pw, y + ph, BORDER);
        ctx.method_25294(x + pw - 4, y, x + pw, y + 4, ACCENT);

        ctx.method_51433(tr, "§lINFO", x + PAD + 2, y + 3, ACCENT, true);

        int ty = y + 16;
        ctx.method_25294(x + 4, ty, x + pw - 4, ty + 1, 0x22FFFFFF);
        ty += 4;

        if (hasCoords && client.field_1724 != null) {
            int bx = client.field_1724.method_31477();
            int by = client.field_1724.method_31478();
            int bz = client.field_1724.method_31479();
            // Block coordinates are whole numbers, with the § codes greying the labels and
            // separators.
            ctx.method_51433(tr, "§8XYZ §7" + bx + " §8/ §7" + by + " §8/ §7" + bz,
                    x + PAD + 2, ty, TEXT, false);
            ty += LINE + 3;
        }

        if (hasFpsPing) {
            StringBuilder line = new StringBuilder();
            if (cfg.showFps) {
                int fps = client.method_47599();
                // 60 or more FPS shows green, 30–59 yellow, below 30 red.
                String fpsCol = fps >= 60 ? "§a" : fps >= 30 ? "§e" : "§c";
                line.append("§8FPS ").append(fpsCol).append(fps);
            }
            // The two-space separator is added only when both values are present.
            if (cfg.showFps && cfg.showPing) line.append("  ");
            if (cfg.showPing && client.method_1562() != null) {
                // The lookup uses the local player's own id; when it finds no entry, ping becomes
                // -1.
                class_640 entry = client.method_1562().method_2871(client.field_1724.method_5667());
                int ping = entry != null ? entry.method_2959() : -1;
                // -1 shows a grey "?", under 80 ms green, 80–149 yellow, 150 or more red.
                String pingCol = ping < 0 ? "§7" : ping < 80 ? "§a" : ping < 150 ? "§e" : "§c";
                line.append("§8MS ").append(pingCol).append(ping < 0 ? "?" : ping + "ms");
            }
            ctx.method_51433(tr, line.toString(), x + PAD + 2, ty, TEXT, false);
            ty += LINE + 3;
        }

        if (hasCompass && client.field_1724 != null) {
            String dir = getCompassDir(client.field_1724.method_36454());
            ctx.method_51433(tr, "§8DIR  §e" + dir, x + PAD + 2, ty, TEXT, false);
            ty += LINE + 3;
        }

        if (hasArmor && client.field_1724 != null) {
            float pct = getMinArmorPercent(client.field_1724);
            int armorColor = pct < 0.15f ? RED_ALERT : YELLOW_WARN;
            // The percentage is truncated, e.g. 0.149 gives 14; this row turns red below 15%,
            // while the banner above the hotbar uses 10%.
            drawStatRow(ctx, tr, x, ty, pw, "ARMOR", (int)(pct * 100) , armorColor);
        }
    }

    // ── Kill Feed ─────────────────────────────────────────────────────────

    private static void renderKillFeed(class_332 ctx, class_327 tr,
                                        int sw, int sh, LethalConfig cfg) {
        List<KillFeed.KillEntry> kills = KillFeed.getEntries();
        // An empty feed returns before any layout work.
        if (kills.isEmpty()) return;

        int pw = 140;
        // Anchored to the right edge with a 4 px margin, so the 140 px column ends at sw - 4.
        int x = sw - pw - 4;
        int y = 4;
        int dur = cfg.killFeedDurationSec;

        for (KillFeed.KillEntry entry : kills) {
            // Entries whose alpha has reached 0 are skipped without using space, so later entries
            // move up into the gap.
            int alpha = entry.alpha(dur);
            if (alpha <= 0) continue;

            // The background fades more faintly than the text: alpha 255 gives 255 × 0x99 / 255 =
            // 153, and alpha 128 gives 76.
            int bgCol     = (BG_DARK & 0x00FFFFFF) | ((alpha * 0x99 / 255) << 24);
            // alpha is shifted straight into the top byte, so it must stay within 0–255 for the
            // colour channels to stay intact.
            int accentCol = (ACCENT & 0x00FFFFFF) | (alpha << 24);
            int textCol   = (TEXT   & 0x00FFFFFF) | (alpha << 24);

            ctx.method_25294(x, y, x + pw, y + LINE + 6, bgCol | 0x020205);
            ctx.method_25294(x, y, x + 3, y + LINE + 6, accentCol);
            ctx.method_25294(x, y, x + pw, y + 1, accentCol);

            ctx.method_51433(tr, "§c✖ §r" + entry.playerName(), x + PAD + 2, y + 3, textCol, true);
            // Each box is LINE + 6 = 16 px tall and the step is 19 px, which leaves a 3 px gap
            // between entries.
            y += LINE + 9;
        }
    }

    // ── Radar ─────────────────────────────────────────────────────────────

    private static void renderRadar(class_332 ctx, class_327 tr, class_310 client,
                                     int sw, int sh, LethalConfig cfg) {
        // The radar is a square of this many pixels, and all sizes below scale from it.
        int size = cfg.radarSize;
        // Radar position is an offset from the bottom-right corner of the screen
        int x = sw + cfg.radarX;
        // Both offsets are expected to be negative for the radar to stay on screen, e.g. sw = 854
        // and radarX = -104 put the left edge at 750.
        int y = sh + cfg.radarY;
        int cx = x + size / 2;
        int cy = y + size / 2;

        // Background with drop shadow
        ctx.method_25294(x + 2, y + 2, x + size + 2, y + size + 2, 0x55000000);
        ctx.method_25294(x, y, x + size, y + size, 0xCC020208);

        // Grid lines
        ctx.method_25294(cx - 1, y + 2, cx, y + size - 2, 0x11FFFFFF);
        ctx.method_25294(x + 2, cy - 1, x + size - 2, cy, 0x11FFFFFF);

        // Border
        ctx.method_25294(x, y, x + size, y + 1, ACCENT);
        ctx.method_25294(x, y, x + 1, y + size, BORDER);
        ctx.method_25294(x + size - 1, y, x + size, y + size, BORDER);
        ctx.method_25294(x, y + size - 1, x + size, y + size, BORDER);
        // Corner accents
        ctx.method_25294(x, y, x + 4, y + 4, ACCENT);
        ctx.method_25294(x + size - 4, y, x + size, y + 4, ACCENT);

        // Range rings (outer and half radius)
        drawRadarRing(ctx, cx, cy, size / 2 - 4, 0x22FF1A3A);
        drawRadarRing(ctx, cx, cy, size / 4, 0x11FFFFFF);

        ctx.method_51433(tr, "§8RADAR", x + 4, y + 2, TEXT_DIM, false);

        List<ProximityTracker.NearbyPlayer> players = ProximityTracker.getNearbyPlayers();
        // Pixels per block: with size 100 and range 50, (50 - 6) / 50 = 0.88, so a player at the
        // range limit lands 44 px from the centre.
        float scale  = (size / 2f - 6) / cfg.radarRange;
        // When the client field read here is null, yaw falls back to 0 and the map behaves as
        // unrotated at that angle.
        float yaw    = client.field_1724 != null ? client.field_1724.method_36454() : 0;
        float yawRad = (float) Math.toRadians(yaw);
        float cos    = (float) Math.cos(yawRad);
        float sin    = (float) Math.sin(yawRad);

        for (ProximityTracker.NearbyPlayer p : players) {
            if (p.distance() > cfg.radarRange) continue;

            // When rotation is on, the offsets are rotated by the player's yaw so the direction
            // faced points up and the dots turn with the view. Otherwise the raw dx/dz are used,
            // so the map stays in a fixed orientation.
            double rdx = cfg.radarRotates ? -(p.dx() * cos + p.dz() * sin) : p.dx();
            // At yaw 0, cos = 1 and sin = 0, so rdx = -dx and rdz = -dz: an offset of dz = 10 is
            // drawn 8.8 px above the centre at scale 0.88.
            double rdz = cfg.radarRotates ? p.dx() * sin - p.dz() * cos : p.dz();

            int dotX = (int)(cx + rdx * scale);
            int dotZ = (int)(cy + rdz * scale);
            // Clamping keeps each dot at least 3 px inside the border, so rounding never pushes a
            // dot onto or past the frame.
            dotX = Math.max(x + 3, Math.min(x + size - 3, dotX));
            dotZ = Math.max(y + 3, Math.min(y + size - 3, dotZ));

            // The danger range is tested first, so a player within both ranges is drawn red.
            int dotColor = p.distance() <= cfg.dangerRange ? RED_ALERT :
                           p.distance() <= cfg.alertRange  ? YELLOW_WARN : GREEN;

            // Glow + dot
            ctx.method_25294(dotX - 2, dotZ - 2, dotX + 3, dotZ + 3, (dotColor & 0x00FFFFFF) | 0x44000000);
            ctx.method_25294(dotX - 1, dotZ - 1, dotX + 2, dotZ + 2, dotColor);
        }

        // Player center (self) — cross hair
        ctx.method_25294(cx,     cy - 3, cx + 1, cy - 1, 0xFFFFFFFF);
        ctx.method_25294(cx - 2, cy - 1, cx + 3, cy,     0xFFFFFFFF);
        ctx.method_25294(cx,     cy,     cx + 1, cy + 3, 0xFFFFFFFF);

        // The count covers every entry in the list, including those skipped above as beyond
        // radarRange.
        int count = players.size();
        String label = count == 0 ? "§aCLEAR" : count == 1 ? "§e1 NEARBY" : "§c" + count + " NEARBY";
        ctx.method_51433(tr, label, x + 3, y + size + 2, TEXT_DIM, false);
    }

    private static void drawRadarRing(class_332 ctx, int cx, int cy, int r, int color) {
        // A fixed 48 single-pixel points give a dotted circle whose density does not change with
        // the radius.
        int steps = 48;
        for (int i = 0; i < steps; i++) {
            double a = 2 * Math.PI * i / steps;
            int px = (int)(cx + r * Math.cos(a));
            int py = (int)(cy + r * Math.sin(a));
            ctx.method_25294(px, py, px + 1, py + 1, color);
        }
    }

    // ── Amethyst Timer Panel ─────────────────────────────────────────────

    private static void renderAmethystPanel(class_332 ctx, class_327 tr,
                                             int sw, int sh, LethalConfig cfg) {
        Collection<AmethystTracker.TrackedItem> items = AmethystTracker.getTrackedItems();
        if (items.isEmpty()) return;

        int pw = 152;
        // For example, two items give 18 + 26 + 6 = 50 px.
        int ph = 18 + items.size() * (LINE + 3) + 6;
        int x = 4;
        // Anchored to the bottom of the screen, so the panel grows upward and its bottom stays 32
        // px above the screen edge.
        int y = sh - ph - 32;

        ctx.method_25294(x + 2, y + 2, x + pw + 2, y + ph + 2, 0x44000000);
        ctx.method_25294(x, y, x + pw, y + ph, BG_DARK);
        ctx.method_25294(x, y, x + 2, y + ph, PURPLE);
        ctx.method_25294(x, y, x + pw, y + 1, PURPLE);
        ctx.method_25294(x + pw - 1, y, x + pw, y + ph, BORDER);
        ctx.method_25294(x, y + ph - 1, x + pw, y + ph, BORDER);
        ctx.method_25294(x + pw - 4, y, x + pw, y + 4, PURPLE);

        // The title sits 6 px in, the rule below it at +19, and item rows start at +22.
        int ty = y + PAD;
        ctx.method_51433(tr, "§d⏱ AMETHYST", x + PAD + 2, ty, PURPLE, false);
        ty += LINE + 3;
        ctx.method_25294(x + 4, ty, x + pw - 4, ty + 1, 0x22FFFFFF);
        ty += 3;

        for (AmethystTracker.TrackedItem item : items) {
            // Expired takes precedence over warning, and anything else is green.
            int color = item.isExpired() ? RED_ALERT :
                        item.isWarning() ? YELLOW_WARN : GREEN;
            ctx.method_25294(x + 3, ty + 2, x + 4, ty + LINE - 2, color);
            // colorTag turns the side-bar colour into a matching § code so the remaining-time text
            // shares the bar's colour.
            ctx.method_51433(tr, item.name() + " §8— " + colorTag(color) + item.getRemainingString(),
                    x + PAD + 2, ty, TEXT, false);
            ty += LINE + 3;
        }
    }

    // ── Warnings Above Hotbar ─────────────────────────────────────────────

    private static void renderAboveHotbarWarnings(class_332 ctx, class_327 tr,
                                                    class_310 client, int sw, int sh,
                                                    LethalConfig cfg) {
        // Banners are centred horizontally and start 50 px above the bottom; each shown banner
        // moves the next one up.
        int y = sh - 50;

        if (cfg.banTimerEnabled && BanTimer.isBanned()) {
            String line = "BANNED  " + BanTimer.getCountdownString();
            // 18 px of padding is added to the measured text width, and the box is centred as (sw
            // - tw) / 2.
            int tw = tr.method_1727(line) + 18;
            int bx = (sw - tw) / 2;
            ctx.method_25294(bx, y - 3, bx + tw, y + LINE + 5, 0xCC2A0000);
            ctx.method_25294(bx, y - 3, bx + tw, y - 2, RED_ALERT);
            ctx.method_25294(bx, y + LINE + 4, bx + tw, y + LINE + 5, RED_ALERT);
            ctx.method_25300(tr, "§c§l" + line, sw / 2, y + 1, RED_ALERT);
            // Moves the armor banner 22 px higher, so the two banners stack instead of
            // overlapping.
            y -= 22;
        }

        // Uses the same tests as the info panel's armor row, so both appear and disappear
        // together.
        if (cfg.armorWarningEnabled && client.field_1724 != null) {
            float minArmor = getMinArmorPercent(client.field_1724);
            if (minArmor < cfg.armorWarnPercent / 100f && minArmor < 1.0f) {
                int pct = (int)(minArmor * 100);
                String line = "ARMOR  " + pct + "%";
                int tw = tr.method_1727(line) + 18;
                int bx = (sw - tw) / 2;
                // This banner turns red below 10%, a lower cut-off than the info panel row.
                int barColor = minArmor < 0.1f ? RED_ALERT : YELLOW_WARN;
                ctx.method_25294(bx, y - 3, bx + tw, y + LINE + 5, 0xCC221500);
                ctx.method_25294(bx, y - 3, bx + tw, y - 2, barColor);
                ctx.method_25294(bx, y + LINE + 4, bx + tw, y + LINE + 5, barColor);
                ctx.method_25300(tr, "§e§l" + line, sw / 2, y + 1, barColor);
            }
        }
    }

    // ── Proximity Banner ──────────────────────────────────────────────────

    private static void renderProximityBanner(class_332 ctx, class_327 tr,
                                               int sw, int sh) {
        boolean danger = ProximityTracker.isInDanger();
        String name   = ProximityTracker.getClosestPlayerName();
        double dist   = ProximityTracker.getClosestDistance();

        String line1 = danger ? "⚠  DANGER  ⚠" : "PLAYER NEARBY";
        // A null name shows as "Unknown", and the distance is truncated to whole blocks.
        String line2 = (name != null ? name : "Unknown") + "  (" + (int)dist + " blocks)";

        // The box is sized to the wider of the two lines plus 28 px, then centred at a fixed 40 px
        // from the top.
        int pw = Math.max(tr.method_1727(line1), tr.method_1727(line2)) + 28;
        int ph = 28;
        int px = (sw - pw) / 2;
        int py = 40;

        // Danger switches both the background and the border colour from the amber of a plain
        // nearby alert to red.
        int bgColor = danger ? 0xCC3A0006 : 0xCC2A1F00;
        int border  = danger ? RED_ALERT : YELLOW_WARN;

        ctx.method_25294(px + 2, py + 2, px + pw + 2, py + ph + 2, 0x55000000);
        ctx.method_25294(px, py, px + pw, py + ph, bgColor);
        ctx.method_25294(px, py, px + pw, py + 1, border);
        ctx.method_25294(px, py + ph - 1, px + pw, py + ph, border);
        ctx.method_25294(px, py, px + 1, py + ph, border);
        ctx.method_25294(px + pw - 1, py, px + pw, py + ph, border);

        // Corner accents
        ctx.method_25294(px, py, px + 4, py + 4, border);
        ctx.method_25294(px + pw - 4, py, px + pw, py + 4, border);
        ctx.method_25294(px, py + ph - 4, px + 4, py + ph, border);
        ctx.method_25294(px + pw - 4, py + ph - 4, px + pw, py + ph, border);

        ctx.method_25300(tr, "§l" + line1, sw / 2, py + 4,
                danger ? RED_ALERT : YELLOW_WARN);
        ctx.method_25300(tr, line2, sw / 2, py + 15, TEXT);
    }

    // ── Totem Pop Flash ───────────────────────────────────────────────────

    private static void renderTotemPopFlash(class_332 ctx, class_327 tr,
                                             int sw, int sh) {
        int cx = sw / 2;
        int cy = sh / 2;
        int pw = 180;
        int ph = 48;
        // Box sits slightly below the screen centre
        int top = cy - 22;

        ctx.method_25294(cx - pw / 2 + 2, top + 2, cx + pw / 2 + 2, top + ph + 2, 0x66000000);
        ctx.method_25294(cx - pw / 2, top, cx + pw / 2, top + ph, 0xCC1A0003);
        ctx.method_25294(cx - pw / 2, top, cx + pw / 2, top + 2, RED_ALERT);
        ctx.method_25294(cx - pw / 2, top + ph - 2, cx + pw / 2, top + ph, RED_ALERT);
        ctx.method_25294(cx - pw / 2, top, cx - pw / 2 + 5, top + 5, RED_ALERT);
        ctx.method_25294(cx + pw / 2 - 5, top, cx + pw / 2, top + 5, RED_ALERT);

        // The title at cy - 14 and the count line at cy + 2 both fall inside that box.
        ctx.method_25300(tr, "§c§l⚔  TOTEM POPPED  ⚔", cx, cy - 14, RED_ALERT);
        ctx.method_25300(tr,
                "§f" + InventoryTracker.getTotemCount() + " §8totems remaining",
                cx, cy + 2, YELLOW_WARN);
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private static void drawStatRow(class_332 ctx, class_327 tr,
                                     int panelX, int y, int pw,
                                     String label, int value, int valueColor) {
        // The 1 px coloured bar at the panel's left edge shares its colour with the value text.
        ctx.method_25294(panelX + 3, y + 2, panelX + 4, y + LINE - 2, valueColor);
        ctx.method_51433(tr, "§8" + label, panelX + PAD + 2, y, TEXT_DIM, false);
        // The value starts at a fixed 22 px from the panel's right edge and is not right-aligned,
        // so longer numbers run toward the border.
        ctx.method_51433(tr, colorTag(valueColor) + value, panelX + pw - 22, y, TEXT, false);
    }

    /**
     * Matches exact palette values only; any other colour, such as TEXT_SUB on the anchors row,
     * falls back to white.
     */
    private static String colorTag(int color) {
        if (color == RED_ALERT)    return "§c";
        if (color == YELLOW_WARN)  return "§e";
        if (color == GREEN)        return "§a";
        if (color == GOLD)         return "§6";
        // TOTEM_COL has no closer code and shares §6 with GOLD.
        if (color == TOTEM_COL)    return "§6";
        if (color == CRYSTAL_COL)  return "§b";
        if (color == PURPLE)       return "§d";
        if (color == TEXT_DIM)     return "§8";
        return "§f";
    }

    private static String getCompassDir(float yaw) {
        // Maps any yaw, negative or above 360, into [0, 360), e.g. -100 gives 260.
        float y = ((yaw % 360) + 360) % 360;
        String[] dirs = {"S","SW","W","NW","N","NE","E","SE"};
        // Adding 22.5 centres each 45° sector on its direction, and % 8 wraps the top sector back
        // to index 0: 350 gives 372.5 / 45 = 8, which becomes 0, "S"; 260 gives 6, "E".
        return dirs[(int)((y + 22.5f) / 45.0f) % 8];
    }

    private static float getMinArmorPercent(class_746 player) {
        // Starts at 1.0 and returns it unchanged when none of the four slots holds a piece that
        // passes the checks below.
        float min = 1.0f;
        class_1304[] slots = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169};
        for (class_1304 slot : slots) {
            class_1799 armor = player.method_6118(slot);
            // Requiring method_7936() > 0 keeps the division below from dividing by zero.
            if (!armor.method_7960() && armor.method_7963() && armor.method_7936() > 0) {
                // Remaining fraction: for example, a method_7919 value of 300 over a method_7936
                // value of 400 gives 1 - 0.75 = 0.25.
                float pct = 1.0f - (float) armor.method_7919() / armor.method_7936();
                min = Math.min(min, pct);
            }
        }
        return min;
    }

    // ── Crosshair ─────────────────────────────────────────────────────────

    private static void renderCrosshair(class_332 ctx, int sw, int sh, LethalConfig cfg) {
        int cx = sw / 2;
        int cy = sh / 2;
        int sz = cfg.crosshairSize;
        int gp = cfg.crosshairGap;
        // Each channel is masked to 8 bits and alpha is forced opaque, e.g. R = 255, G = 0, B = 0
        // gives 0xFFFF0000.
        int color = 0xFF000000 | (cfg.crosshairR & 0xFF) << 16 | (cfg.crosshairG & 0xFF) << 8 | cfg.crosshairB & 0xFF;

        // Styles: 0 cross, 1 dot, 2 cross + dot, 3 circle, 4 circle + dot, 5 T shape
        switch (cfg.crosshairStyle) {
            case 0:
                drawCrosshair(ctx, cx, cy, sz, gp, color);
                break;
            case 1:
                drawDot(ctx, cx, cy, color);
                break;
            case 2:
                drawCrosshair(ctx, cx, cy, sz, gp, color);
                drawDot(ctx, cx, cy, color);
                break;
            case 3:
                drawCircle(ctx, cx, cy, sz, color);
                break;
            case 4:
                drawCircle(ctx, cx, cy, sz, color);
                drawDot(ctx, cx, cy, color);
                break;
            case 5:
                drawTShape(ctx, cx, cy, sz, gp, color);
                break;
            // Style numbers outside 0–5 draw no crosshair at all.
            default:
                break;
        }
    }

    private static void drawCrosshair(class_332 ctx, int cx, int cy, int size, int gap, int color) {
        // Each arm is 1 px thick, starts gap pixels from the centre and runs size pixels out: size
        // 4 and gap 2 give a left arm from cx - 6 to cx - 2.
        ctx.method_25294(cx - gap - size, cy, cx - gap, cy + 1, color);
        ctx.method_25294(cx + gap, cy, cx + gap + size, cy + 1, color);
        ctx.method_25294(cx, cy - gap - size, cx + 1, cy - gap, color);
        ctx.method_25294(cx, cy + gap, cx + 1, cy + gap + size, color);
    }

    private static void drawDot(class_332 ctx, int cx, int cy, int color) {
        // A 3 × 3 square centred on the given point.
        ctx.method_25294(cx - 1, cy - 1, cx + 2, cy + 2, color);
    }

    private static void drawCircle(class_332 ctx, int cx, int cy, int r, int color) {
        // Point count grows with the radius so larger circles stay solid-looking, with a floor of
        // 24: r = 5 gives 30 points and r = 2 gives 24.
        int steps = Math.max(24, r * 6);
        for (int i = 0; i < steps; i++) {
            double a = 2 * Math.PI * i / steps;
            int px = (int)(cx + r * Math.cos(a));
            int py = (int)(cy + r * Math.sin(a));
            ctx.method_25294(px, py, px + 1, py + 1, color);
        }
    }

    // T shape = cross minus the bottom arm
    private static void drawTShape(class_332 ctx, int cx, int cy, int size, int gap, int color) {
        // Left arm
        ctx.method_25294(cx - gap - size, cy, cx - gap, cy + 1, color);
        // Right arm
        ctx.method_25294(cx + gap, cy, cx + gap + size, cy + 1, color);
        // Top only — no bottom
        ctx.method_25294(cx, cy - gap - size, cx + 1, cy - gap, color);
    }

    private static void renderAuctionAlerts(class_332 ctx, class_327 tr, int sw, int sh) {
        List<AuctionWatch> alerts = AuctionTracker.getActiveAlerts();
        if (alerts.isEmpty()) return;

        int x = 4;
        int y = 4;

        // Stack below other panels if visible
        LethalConfig config = LethalConfig.get();
        // Adds a fixed 81 px for the inventory panel rather than reading its configured Y.
        if (config.inventoryPanelEnabled) y += 81;
        boolean hasInfo = config.showCoords || config.showFps || config.showPing
                || config.showCompass || config.armorWarningEnabled;
        if (hasInfo) {
            // Counts the armor line whenever the warning is enabled, even on frames when the info
            // panel hides it; for example, three lines add 17 + 39 + 12 = 68 px.
            int infoLines = (config.showCoords ? 1 : 0) + (config.showFps || config.showPing ? 1 : 0)
                    + (config.showCompass ? 1 : 0) + (config.armorWarningEnabled ? 1 : 0);
            if (infoLines > 0) y += 17 + infoLines * 13 + 6 + 6;
        }

        // At most three alerts are drawn, in list order.
        for (int i = 0; i < Math.min(3, alerts.size()); i++) {
            AuctionWatch w = alerts.get(i);
            String priceStr  = PriceParser.format(w.lastLowest);
            String targetStr = PriceParser.format(w.targetPrice);
            String nameLine  = "§l" + w.itemName;
            String priceLine = "§a" + priceStr + " §8<= §e" + targetStr;

            // Widths are measured with every two-character § code removed, so formatting codes add
            // no width.
            int nameW  = tr.method_1727(nameLine.replaceAll("§.", ""));
            int priceW = tr.method_1727(priceLine.replaceAll("§.", ""));
            // The box fits the wider of the name and price lines plus 22 px; each alert is 30 px
            // tall with a 3 px gap below it.
            int pw     = Math.max(nameW, priceW) + 22;
            int ph     = 30;

            ctx.method_25294(x + 2, y + 2, x + pw + 2, y + ph + 2, 0x44000000);
            ctx.method_25294(x, y, x + pw, y + ph, 0xEE040408);
            ctx.method_25294(x, y, x + pw, y + 2, GOLD);
            ctx.method_25294(x, y, x + 3, y + ph, GOLD);
            ctx.method_25294(x + pw - 1, y, x + pw, y + ph, 0xFF222215);
            ctx.method_25294(x, y + ph - 1, x + pw, y + ph, 0xFF222215);

            ctx.method_51433(tr, "§6★ " + nameLine, x + 6, y + 4, GOLD, true);
            ctx.method_51433(tr, priceLine, x + 6, y + 16, TEXT, false);
            y += ph + 3;
        }

        // Alerts beyond the first three are summarised in one grey line, e.g. five alerts give "+2
        // more alerts".
        if (alerts.size() > 3) {
            ctx.method_51433(tr, "§8+" + (alerts.size() - 3) + " more alerts",
                    x + 4, y, TEXT_DIM, false);
        }
    }

}

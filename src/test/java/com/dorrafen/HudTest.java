/*
 * Starts the client with a config that turns on every panel tested here, then feeds items, moves,
 * players, chat and ticks through client commands and reads the results back from the frame. Panel
 * values are read as text rows through Game.line or screenText, while radar dots and crosshair
 * shapes are found by scanning fixed pixel boxes of the frame image for one exact colour. All
 * tests share one client and one LethalConfig, so tests that flip a setting or add a player undo
 * it before they end.
 */
package com.dorrafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrafen.config.LethalConfig;
import com.dorrafen.features.SessionTracker;

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The HUD's panels, fed by the game's ticks, inventory, world and chat. */
class HudTest {
    static Game game;

    @BeforeAll
    static void start() {
        game = new Game("{\"showCoords\": true, \"showCompass\": true, \"killFeedEnabled\": true,"
                + " \"radarEnabled\": true, \"proximityAlertsEnabled\": true, \"amethystTimerEnabled\": true,"
                + " \"banTimerEnabled\": true, \"armorWarningEnabled\": true, \"totemPopAlertEnabled\": true}");
        game.run("join");
    }

    @Test
    void inventoryPanelCountsMainSlotsAndOffHand() {
        // Totems count the main slots plus the off-hand, 2 + 1 = 3, and the two crystal stacks add
        // to 24; GAPPLES shows 5, so the enchanted apples are not counted with them.
        game.run("clear", "give totem_of_undying 2", "offhand totem_of_undying", "give end_crystal 16",
                "give end_crystal 8", "give respawn_anchor 3", "give golden_apple 5",
                "give enchanted_golden_apple 7", "armor chest 10 528", "tick 5");
        assertEquals("TOTEMS 3", game.line("TOTEMS"));
        assertEquals("CRYSTALS 24", game.line("CRYSTALS"));
        assertEquals("ANCHORS 3", game.line("ANCHORS"));
        assertEquals("GAPPLES 5", game.line("GAPPLES"));
        // Clearing again shows the panel drops to zero instead of keeping its last count.
        game.run("clear", "tick 5");
        assertEquals("TOTEMS 0", game.line("TOTEMS"));
    }

    @Test
    void infoPanelShowsCoordsPingAndCompass() {
        game.run("move 10.7 64 -5.2 90", "ping 120", "fps 25");
        String text = game.screenText();
        // Coordinates are floored, not rounded: 10.7 gives 10 and -5.2 gives -6.
        assertTrue(text.contains("XYZ 10 / 64 / -6"), text);
        assertTrue(text.contains("FPS 25  MS 120ms"), text);
        // A yaw of 90 reads as west, and -180 later reads as north.
        assertTrue(text.contains("DIR  W"), text);
        game.run("move 10.7 64 -5.2 -180");
        assertTrue(game.screenText().contains("DIR  N"));
    }

    @Test
    void killFeedShowsKillsFromChat() {
        game.run("chat You killed Steve_42");
        assertTrue(game.screenText().contains("✖ Steve_42"));
    }

    @Test
    void radarAndProximityBannerWarnThenDanger() {
        game.run("move 0 64 0", "player Bob 30 64 0", "tick");
        String text = game.screenText();
        // At 30 blocks Bob raises the nearby banner and counts as one on the radar; at 10 blocks
        // the banner turns to danger.
        assertTrue(text.contains("PLAYER NEARBY") && text.contains("Bob  (30 blocks)"), text);
        assertTrue(text.contains("1 NEARBY"), text);
        game.run("player Bob 10 64 0", "tick");
        assertTrue(game.screenText().contains("⚠  DANGER  ⚠"));
        game.run("leave Bob", "tick");
        text = game.screenText();
        // Once Bob leaves, both banners go and the radar reads CLEAR.
        assertFalse(text.contains("DANGER") || text.contains("PLAYER NEARBY"), text);
        assertTrue(text.contains("CLEAR"), text);
    }

    @Test
    void rotatingRadarDrawsWhatIsAheadAboveCentreAndTheRightSideRight() {
        LethalConfig.get().radarRotates = true;
        // Facing west: Bob (red, 10 blocks) is ahead, Cat (yellow, 30 blocks) to the north is on the right.
        game.run("move 0 64 0 90", "player Bob -10 64 0", "player Cat 0 64 -30", "tick");
        int[] bob = radarDot(0xFF2244), cat = radarDot(0xFFBB00);
        game.run("leave Bob", "leave Cat", "tick");
        // The flag is reset before the asserts run, so a failed assert cannot leave the radar
        // rotating for later tests.
        LethalConfig.get().radarRotates = false;
        // The radar's centre is (900, 480), the middle of the scanned box, so Bob ahead must sit
        // straight above it and Cat straight to its right, within one pixel.
        assertTrue(bob[1] < 480 && Math.abs(bob[0] - 900) <= 1, bob[0] + "," + bob[1]);
        assertTrue(cat[0] > 900 && Math.abs(cat[1] - 480) <= 1, cat[0] + "," + cat[1]);
    }

    /** Centre of the radar's pixels of this colour (the radar spans 850..950, 430..530). */
    private static int[] radarDot(int rgb) {
        // Averages the x and y of every pixel with exactly this RGB inside the radar box; the
        // alpha byte is masked off so only colour is compared.
        BufferedImage img = game.client.frame().image;
        int n = 0, sx = 0, sy = 0;
        for (int y = 430; y < 530; y++)
            for (int x = 850; x < 950; x++)
                if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) { n++; sx += x; sy += y; }
        // With no match n would be zero and the division below would fail, so a missing dot is
        // reported first.
        assertTrue(n > 0, "no radar dot " + Integer.toHexString(rgb));
        return new int[]{sx / n, sy / n};
    }

    @Test
    void amethystTimerTracksAnItemUntilItLeaves() {
        game.run("clear", "give diamond_pickaxe 1 Amethyst Pickaxe", "tick 20");
        String text = game.screenText();
        // A tracked item starts from three days, so just after it appears the countdown reads 71h
        // 59m.
        assertTrue(text.contains("AMETHYST") && text.contains("Amethyst Pickaxe — 71h 59m"), text);
        game.run("clear", "tick 20");
        assertFalse(game.screenText().contains("Amethyst Pickaxe"));
    }

    @Test
    void deathStartsTheBanTimerAndCountsASessionDeath() {
        game.run("chat You killed Alex");
        // Counts are read first because other tests in this class also report kills; the expected
        // ratio is kills over deaths plus one, to one decimal.
        int kills = SessionTracker.getSessionKills(), deaths = SessionTracker.getSessionDeaths();
        game.run("chat You died!");
        assertEquals(deaths + 1, SessionTracker.getSessionDeaths());
        assertEquals(String.format("%.1f", (double) kills / (deaths + 1)), SessionTracker.getKDRatio());
        // The death message starts the ban countdown; the welcome message ends it and zeroes
        // banEndTimeMs.
        assertTrue(game.screenText().contains("BANNED  47h 59m"));
        game.run("chat Welcome back, Player!");
        assertFalse(game.screenText().contains("BANNED"));
        assertEquals(0, LethalConfig.get().banEndTimeMs);
    }

    @Test
    void armorWarningBelowThreshold() {
        game.run("armor head 100 400");
        // Only the second reading is low enough to raise the warning.
        assertFalse(game.screenText().contains("ARMOR"));
        game.run("armor head 350 400");
        String text = game.screenText();
        assertTrue(text.contains("ARMOR  12%"), text);
        assertEquals("ARMOR 12", game.line("ARMOR"));
        game.run("armor head 0 400");
    }

    @Test
    void crosshairStylesDrawDifferentShapes() {
        LethalConfig c = LethalConfig.get();
        // Cyan, (0, 255, 255), is the colour crosshairPixels looks for as 0x00FFFF.
        c.crosshairEnabled = true;
        c.crosshairR = 0; c.crosshairG = 255; c.crosshairB = 255;
        Set<Set<Integer>> shapes = new HashSet<>();
        for (int style = 0; style < 6; style++) {
            c.crosshairStyle = style;
            Set<Integer> shape = crosshairPixels();
            assertFalse(shape.isEmpty(), "style " + style);
            shapes.add(shape);
        }
        // Styles 0 to 5 each draw a nonempty pixel set, and six distinct sets in the outer set
        // prove no two styles draw the same shape.
        assertEquals(6, shapes.size());
        // A style number outside 0 to 5 draws nothing.
        c.crosshairStyle = 9;
        assertTrue(crosshairPixels().isEmpty());
        c.crosshairEnabled = false;
    }

    /** Pixels of the crosshair's colour around the screen's centre. */
    private static Set<Integer> crosshairPixels() {
        // Scans a 40 by 40 box around the centre and keys each matching pixel as y * 1000 + x,
        // which stays unique because x is below 1000.
        BufferedImage img = game.client.frame().image;
        Set<Integer> out = new HashSet<>();
        for (int y = 250; y < 290; y++)
            for (int x = 460; x < 500; x++)
                if ((img.getRGB(x, y) & 0xFFFFFF) == 0x00FFFF) out.add(y * 1000 + x);
        return out;
    }
}

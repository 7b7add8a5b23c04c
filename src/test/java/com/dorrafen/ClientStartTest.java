/*
 * Starts the client over a config.json written beforehand with a radar flag, a saved calculator
 * price and an API key, then checks startup, the key bindings and the Mod Menu entry against that
 * state. All tests share one Game and the live LethalConfig, so each test that opens a screen
 * closes it with escape for the next.
 */
package com.dorrafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrafen.config.LethalConfig;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod as Fabric starts it, its key bindings and its Mod Menu entry. */
class ClientStartTest {
    static Game game;

    @BeforeAll
    static void start() {
        game = new Game("{\"radarEnabled\": true, \"lastPriceInput\": \"750K\", \"apiKey\": \"k1\"}");
        game.run("join", "tick 5");
    }

    @Test
    void startReadsTheConfigAndWritesEveryFile() {
        // Only config.json existed before start, so every other file here is written by the mod as
        // it starts.
        for (String f : new String[]{"config.json", "notes.json", "gambling.json", "profiles.json", "auction_watches.json"})
            assertTrue(Files.exists(Game.CONFIG.resolve(f)), f);
        assertTrue(game.screenText().contains("RADAR"));
        assertEquals("k1", LethalConfig.get().apiKey);
    }

    @Test
    void calculatorStartsFromTheSavedPrice() {
        game.run("key g", "tick");
        game.click("Calculator");
        String text = game.screenText();
        // The field shows the saved text as typed, while the per-spawner line is reformatted: 750K
        // becomes 750.0K.
        assertTrue(text.contains("750K") && text.contains("Per spawner:  750.0K"), text);
        game.run("key escape");
    }

    @Test
    void keyBindingsOpenTheScreenAndToggleOverlays() {
        game.run("key g", "tick");
        assertEquals("com.dorrafen.gui.LethalScreen", game.run("screen"));
        game.run("key escape");
        assertEquals("none", game.run("screen"));

        LethalConfig c = LethalConfig.get();
        // The r and p keys flip the flags from whatever they were, so the values are read just
        // before pressing them.
        boolean radar = c.radarEnabled, prox = c.proximityAlertsEnabled;
        game.run("key r", "key p", "tick");
        assertEquals(!radar, c.radarEnabled);
        assertEquals(!prox, c.proximityAlertsEnabled);

        game.run("key h", "tick");
        // With the HUD off, the inventory panel's TOTEMS row is no longer drawn.
        assertFalse(c.hudEnabled);
        assertFalse(game.screenText().contains("TOTEMS"));
        // Toggle-all follows the HUD flag: everything comes on together.
        game.run("key y", "tick");
        assertTrue(c.hudEnabled && c.radarEnabled && c.proximityAlertsEnabled && c.amethystTimerEnabled);
        assertTrue(game.screenText().contains("TOTEMS"));
    }

    @Test
    void modMenuOpensTheSettingsAndClosesBackToItsScreen() {
        game.run("modmenu");
        assertEquals("com.dorrafen.gui.LethalScreen", game.run("screen"));
        assertTrue(game.screenText().contains("LETHAL"));
        game.run("key escape");
        // Closing the settings screen returns to the Mod Menu screen it was opened from; the
        // second escape leaves that one too.
        assertEquals("net.minecraft.client.main.ModsScreen", game.run("screen"));
        game.run("key escape");
    }
}

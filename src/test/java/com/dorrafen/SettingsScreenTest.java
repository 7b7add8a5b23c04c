/*
 * Opens the mod's settings screen and works each tab as a player would: scrolling the sidebar,
 * clicking labels, dragging sliders and typing into fields found by their placeholders. Assertions
 * read back the frame's text or the shared LethalConfig, and several also read config.json to show
 * a change was saved. One client serves every test, and openScreen reopens the screen before each
 * test only when an earlier one closed it.
 */
package com.dorrafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrafen.config.LethalConfig;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings screen's tabs, driven by clicks, drags and typing. */
class SettingsScreenTest {
    static Game game;

    @BeforeAll
    static void start() {
        game = new Game(null);
        game.run("join");
    }

    @BeforeEach
    void openScreen() {
        // Pressing g is skipped when a screen is already open, so a test that ends inside the
        // screen hands it on as it was.
        if (game.run("screen").equals("none")) game.run("key g", "tick");
    }

    /** The sidebar shows ten of the 13 tabs: scroll it to the end that has this one, then click it. */
    private static void tab(String name) {
        // Calculator, Notes and Player sit at the top of the sidebar and the other tabs toward the
        // bottom, so three notches up or down reach the right end.
        boolean top = List.of("Calculator", "Notes", "Player").contains(name);
        for (int i = 0; i < 3; i++) game.run("scroll 200 300 " + (top ? 1 : -1));
        game.click(name);
    }

    private static String config() throws Exception {
        return Files.readString(Game.CONFIG.resolve("config.json"));
    }

    @Test
    void calculatorPricesTheWholeGrid() throws Exception {
        tab("Calculator");
        // The field is found by its placeholder; 2.5M for each of the 16 spawners of a 4x4 grid
        // gives 40.00M.
        game.type("2.5M  /  500K  /  1B", "2.5M");
        game.click("4x4");
        String text = game.screenText();
        assertTrue(text.contains("Grid: 4x4 (16 spawners)"), text);
        assertTrue(text.contains("Per spawner:  2.50M") && text.contains("Total:  40.00M"), text);

        // ctrl+x empties the field, and 1 000 with a space fails to parse, so the hint appears.
        game.run("key ctrl+x", "type 1 000");
        assertTrue(game.screenText().contains("Invalid — try: 2.5M, 500K, 1B"));
        // The two escapes close the screen, which saves the price as typed and the 4x4 choice as
        // grid index 2.
        game.run("key ctrl+x", "type 750K", "key escape", "key escape");
        assertTrue(config().contains("\"lastPriceInput\": \"750K\""));
        assertEquals(2, LethalConfig.get().lastGridIndex);
    }

    @Test
    void notesNeedAPriceAndShowProfit() {
        tab("Notes");
        game.click("+ Add");
        // Adding with both prices empty shows the hint instead of adding a note.
        assertTrue(game.screenText().contains("Enter at least a bought or sold price."));
        game.type("Optional label", "Spawner flip");
        game.type("e.g. 1.5M", "1.5M");
        game.type("e.g. 2M", "2M");
        game.click("+ Add");
        String text = game.screenText();
        assertFalse(text.contains("Enter at least"), text);
        assertEquals("Spawner flip", LethalConfig.getNotes().get(0).label);
        // Prices show as typed, while the profit, 2M - 1.5M, is reformatted as +500.0K.
        assertTrue(text.contains("Buy: 1.5M") && text.contains("Sell: 2M") && text.contains("+500.0K"), text);

        // Five notes take two pages; deleting one on the second page brings the first back into view.
        for (String label : List.of("n1", "n2", "n3", "n4")) {
            game.type("Optional label", label);
            game.type("e.g. 1.5M", "1M");
            game.click("+ Add");
        }
        game.click("▼", 2);
        game.click("x");
        // lines().contains matches n4 as a whole text, so a label that only contains n4 would not
        // pass.
        assertTrue(game.screenText().lines().toList().contains("n4"), game.screenText());
    }

    @Test
    void gamblingEntriesNeedPlayerAndValidAmount() {
        tab("Gambling");
        game.click("+Win");
        // Each failed add shows its own hint: first the empty fields, then an amount that does not
        // parse.
        assertTrue(game.screenText().contains("Fill in player & amount."));
        game.type("Player name", "Steve");
        game.type("e.g. 1.5M", "lots");
        game.click("+Win");
        assertTrue(game.screenText().contains("Invalid amount."));
        game.run("key ctrl+x", "type 1.5M");
        game.click("+Win");
        game.run("key ctrl+x", "type 500K");
        game.click("-Loss");
        String text = game.screenText();
        // One win of 1.5M and one loss of 500K give a net of +1.00M.
        assertTrue(text.contains("In: 1.50M") && text.contains("Out: 500.0K") && text.contains("Net: +1.00M"), text);
    }

    @Test
    void configProfilesSaveLoadAndDelete() {
        tab("Configs");
        int size = LethalConfig.get().radarSize;
        game.type("Profile name...", "Night");
        game.click("Save Current");
        assertTrue(game.screenText().contains("Night"));
        // The radar size changes only after saving, so loading the profile must put the saved
        // value back.
        LethalConfig.get().radarSize = size + 1;
        game.click("Load");
        assertEquals(size, LethalConfig.get().radarSize);
        game.click("Del");
        // Del removes the only profile, so the list is empty both on screen and in LethalConfig.
        assertTrue(game.screenText().contains("No saved configs yet."));
        assertTrue(LethalConfig.getProfiles().isEmpty());
    }

    @Test
    void togglesAndSlidersChangeAndSaveTheConfig() throws Exception {
        LethalConfig c = LethalConfig.get();
        tab("Combat");
        game.click("Proximity Alerts");
        // Dragging past the right end pins the slider at its maximum, 150 for alert range, and the
        // change reaches config.json.
        game.slide("Alert Range", true);
        assertTrue(c.proximityAlertsEnabled);
        assertEquals(150, c.alertRange);
        assertTrue(config().contains("\"alertRange\": 150"));

        tab("HUD");
        game.click("Inventory Panel");
        assertFalse(c.inventoryPanelEnabled);
        game.click("Enable HUD");
        // Turning the HUD off shows the notice; the second click turns it back on for later tests.
        assertTrue(game.screenText().contains("All overlays are hidden while HUD is disabled."));
        game.click("Enable HUD");
        assertTrue(c.hudEnabled);

        tab("Radar");
        game.click("Enable Radar");
        // Dragging past the left end gives the minimum, 60 for radar size.
        game.slide("Radar Size", false);
        assertTrue(c.radarEnabled);
        assertEquals(60, c.radarSize);

        tab("Timers");
        game.click("Amethyst Timers");
        // Warn Before tops out at 24 hours.
        game.slide("Warn Before", true);
        assertTrue(c.amethystTimerEnabled);
        assertEquals(24, c.amethystWarnHours);

        tab("Crosshair");
        game.click("Enable Custom Crosshair");
        // Circle is stored as style 3, and Red dragged to its minimum is 0, written to
        // config.json.
        game.click("Circle");
        game.slide("Red", false);
        assertTrue(c.crosshairEnabled);
        assertEquals(3, c.crosshairStyle);
        assertEquals(0, c.crosshairR);
        assertTrue(config().contains("\"crosshairR\": 0"));
    }

    @Test
    void rowsScrolledOutOfViewTakeNoClicksOrDrags() {
        LethalConfig c = LethalConfig.get();
        boolean prox = c.proximityAlertsEnabled;
        int range = c.alertRange;
        tab("Combat");
        // Six notches lift the first toggle and slider above the content clip, behind the header.
        for (int i = 0; i < 6; i++) game.run("scroll 400 300 -1");
        // Both the click and the drag land where the first rows now sit, hidden under the header.
        game.run("click 330 70", "drag 500 106 700 106");
        // Scrolling back the same six notches restores the tab's view for later tests.
        for (int i = 0; i < 6; i++) game.run("scroll 400 300 1");
        assertEquals(prox, c.proximityAlertsEnabled);
        assertEquals(range, c.alertRange);
    }

    @Test
    void fieldEditingKeysAndEscapeSavesTheApiKey() throws Exception {
        tab("Player");
        game.click("Show");
        // Show makes the key field's text readable; ctrl+backspace then deletes 2M back to the
        // space, leaving buy followed by the cursor mark.
        game.type("Paste API key here", "buy 2M");
        game.run("key ctrl+backspace");
        assertTrue(game.screenText().contains("buy _"));
        game.run("key backspace");
        assertTrue(game.screenText().contains("buy_"));
        // The copied text buykey-1 is the whole field; ctrl+x cuts it, leaving the field unset
        // with the clipboard unchanged.
        game.run("type key-1", "key ctrl+c");
        assertEquals("buykey-1", game.run("clipboard"));
        game.run("key ctrl+x");
        assertEquals("buykey-1", game.run("clipboard"));
        assertTrue(game.screenText().contains("(not set)"));
        // The clipboard holds k-9, a tab character and tab; pasting drops the tab character, so
        // two pastes give k-9tabk-9tab.
        game.run("clipboard k-9\ttab", "key ctrl+v", "key ctrl+v");
        assertTrue(game.screenText().contains("k-9tabk-9tab_"));

        // The first escape leaves the screen open; only the second closes it, which saves the key.
        game.run("key escape");
        assertEquals("com.dorrafen.gui.LethalScreen", game.run("screen"));
        game.run("key escape");
        assertEquals("none", game.run("screen"));
        assertEquals("k-9tabk-9tab", LethalConfig.get().apiKey);
        assertTrue(config().contains("\"apiKey\": \"k-9tabk-9tab\""));
    }
}

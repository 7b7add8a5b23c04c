/*
 * Runs a local HTTP server with sample data on a free port, points the mod's API calls at it
 * through the lethal.apiBase property, then drives the Player, Leaderboard and Auction tabs and
 * calls LethalAPI directly. Requests answer asynchronously, so screen tests poll the frame with
 * awaitText and direct calls wait on CompletableFutures for up to five seconds. Each test starts
 * with the sample key set and the screen open, and tests empty the fields they typed into so the
 * next test finds them by placeholder again.
 */
package com.dorrafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.dorrafen.api.LethalAPI;
import com.dorrafen.config.LethalConfig;
import com.dorrafen.data.AuctionWatch;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import webapi.WebApiServer;

/** The Player, Leaderboard and Auction tabs, key check and auction alerts against the stand-in web API. */
class WebApiTest {
    static final String KEY = "sample-key-0001";
    static HttpServer server;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port; the data file is found under the directory in
        // the basedir property.
        server = WebApiServer.start(0, Path.of(System.getProperty("basedir"), "stubs/webapi/sample-data.json"));
        System.setProperty("lethal.apiBase", "http://127.0.0.1:" + server.getAddress().getPort());
        game = new Game(null);
        game.run("join");
    }

    /**
     * Stops the server with no delay once every test has run.
     */
    @AfterAll
    static void stop() { server.stop(0); }

    @BeforeEach
    void openScreenWithKey() {
        // Restores the key, since some tests blank or change it.
        LethalConfig.get().apiKey = KEY;
        if (game.run("screen").equals("none")) game.run("key g", "tick");
    }

    /** Lets the API calls run until this text is on screen. */
    private static String awaitText(String expected) {
        // Polls up to 100 times with 50 ms waits, about five seconds, before failing with the
        // screen's current text.
        for (int i = 0; i < 100; i++) {
            String text = game.screenText();
            if (text.contains(expected)) return text;
            game.run("wait 50");
        }
        fail("no \"" + expected + "\" in:\n" + game.screenText());
        return null;
    }

    /** Clears a focused field and types into it. */
    private static void retype(String text) {
        game.run("key ctrl+x", "type " + text);
    }

    /** Empties the field that shows this text; fields keep their text across screens. */
    private static void clear(String shown) {
        // Clicking the shown text focuses that field before it is emptied.
        game.click(shown);
        game.run("key ctrl+x", "key enter");
    }

    @Test
    void playerLookupAndStats() {
        game.click("Player");
        game.click("Single Player");
        game.click("Lookup");
        awaitText("Enter a username.");
        game.type("Username", "ashwing");
        game.click("Lookup");
        // Typed in lowercase, the name comes back as Ashwing with its rank in brackets.
        awaitText("Ashwing [Member]");
        awaitText("Spawn");
        game.type("Username", "Ashwing");
        game.click("Stats");
        String text = awaitText("Money: 50.08M  Shards: 133.0K");
        assertTrue(text.contains("Kills: 2662  Deaths: 622") && text.contains("Mobs: 85419"), text);
        retype("Nobody");
        game.click("Stats");
        awaitText("Player not found.");
        // Both fields are emptied so later tests can find them by placeholder again.
        clear("ashwing");
        clear("Nobody");
    }

    @Test
    void compareTwoPlayers() {
        game.click("Player");
        game.click("Compare Two");
        game.type("Username", "Ashwing");
        game.type("Username", "BrickTide");
        game.click("Compare Stats");
        // The two requests answer in either order: wait for both columns.
        awaitText("Kills: 1768");
        String text = awaitText("Kills: 2662");
        // Each column shows its player's name next to that player's money.
        assertTrue(text.contains("Ashwing") && text.contains("50.08M"), text);
        assertTrue(text.contains("BrickTide") && text.contains("429.07M"), text);
        clear("Ashwing");
        clear("BrickTide");
    }

    @Test
    void verifyTellsAGoodKeyFromABadOne() {
        game.click("Player");
        game.click("Show");
        // Once shown, the key appears twice; the second text is the field that gets clicked and
        // edited.
        game.click(KEY, 2);
        retype("wrong-key");
        game.click("Verify");
        awaitText("Status: Invalid");
        retype(KEY);
        game.click("Verify");
        awaitText("Status: Valid");
        // A valid key is kept in the config after verifying.
        assertEquals(KEY, LethalConfig.get().apiKey);
        game.click("Save");
    }

    @Test
    void leaderboardNeedsAKeyThenListsTheTopTen() {
        // With an empty key the tab shows the hint instead of a list; the key is restored before
        // asking for kills.
        LethalConfig.get().apiKey = "";
        game.click("Leaderboard");
        game.click("Money");
        awaitText("No API key — set it in Player tab.");
        LethalConfig.get().apiKey = KEY;
        game.click("Kills");
        String text = awaitText("#10  BrickTide  1.8K");
        // Values show in compact form, 4.6K and 1.8K, and no row past #10 is listed.
        assertTrue(text.contains("Top 10 — kills") && text.contains("#1  Cinderfell  4.6K"), text);
        assertFalse(text.contains("#11"), text);
    }

    @Test
    void auctionBrowseWatchAndRemove() {
        game.click("Auction");
        game.type("e.g. diamond sword, totem", "end crystal");
        game.click("Browse");
        String text = awaitText("Found 3 listings");
        // Listings come in order of stack size, 16, 32 then 64, and 176.0K for 16 crystals is
        // 11.0K each.
        assertTrue(text.indexOf("End Crystal x16") < text.indexOf("End Crystal x32")
                && text.indexOf("End Crystal x32") < text.indexOf("End Crystal x64"), text);
        assertTrue(text.contains("176.0K (11.0K/ea)"), text);

        game.type("e.g. 1.5M, 500K", "200K");
        game.click("+ Watch");
        // The target field is emptied and keeps the focus.
        game.run("type 100K");
        game.click("+ Watch");
        // A second watch for the same item is refused, so only one watch exists.
        awaitText("Already watching \"end crystal\". Remove it first.");
        assertEquals(1, LethalConfig.getAuctionWatches().size());
        game.click("x");
        assertTrue(LethalConfig.getAuctionWatches().isEmpty());
        // The target field still holds 100K and is emptied before the item field.
        game.run("key ctrl+x", "key enter");
        clear("end crystal");
    }

    @Test
    void pollerSetsTheLowestPriceAndTheHudAlerts() {
        game.click("Auction");
        game.type("e.g. diamond sword, totem", "totem");
        game.type("e.g. 1.5M, 500K", "160K");
        game.click("+ Watch");
        AuctionWatch totem = LethalConfig.getAuctionWatches().get(0);
        // The loop ends once the poller replaces the negative lastLowest a new watch starts with,
        // or after 100 waits.
        for (int i = 0; i < 100 && totem.lastLowest < 0; i++) game.run("wait 50");
        // 150,000 is at or below the 160K target, so the screen alerts, and after the two escapes
        // the HUD does too.
        assertEquals(150_000, totem.lastLowest);
        awaitText("▼ 150.0K BELOW TARGET");
        game.run("key escape", "key escape");
        String hud = game.screenText();
        assertTrue(hud.contains("★ totem") && hud.contains("150.0K <= 160.0K"), hud);

        // A target under the cheapest listing does not alert.
        totem.targetPrice = 100_000;
        // The check follows straight after lowering the target, with no tick or wait.
        assertFalse(game.screenText().contains("★ totem"));
        // The watch is removed directly, and the screen is reopened so the item field can be
        // emptied.
        LethalConfig.removeAuctionWatch(0);
        game.run("key g", "tick");
        clear("totem");
    }

    @Test
    void errorsReachTheCallbacks() throws Exception {
        CompletableFuture<LethalAPI.ApiResponse<LethalAPI.LookupResult>> lookup = new CompletableFuture<>();
        LethalConfig.get().apiKey = "wrong";
        LethalAPI.lookupPlayer("Ashwing", lookup::complete);
        // A wrong key comes back as an error text in the callback, not as an exception.
        assertEquals("Invalid / missing API key.", lookup.get(5, TimeUnit.SECONDS).error());

        LethalConfig.get().apiKey = KEY;
        CompletableFuture<LethalAPI.ApiResponse<List<LethalAPI.LeaderboardEntry>>> board = new CompletableFuture<>();
        LethalAPI.getLeaderboard("nonsense", 1, board::complete);
        // An unknown category is answered with 404 and reported as Server error (404).
        assertEquals("Server error (404).", board.get(5, TimeUnit.SECONDS).error());

        CompletableFuture<Double> lowest = new CompletableFuture<>();
        LethalAPI.getAuctionLowest("no such item", lowest::complete);
        // An unknown item reports -1 as its lowest price.
        assertEquals(-1.0, lowest.get(5, TimeUnit.SECONDS));
    }
}

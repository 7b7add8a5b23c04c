/*
 * Drives chat and action-bar lines through the client and checks what the mod's parser makes of
 * them: the balance and shard displays, and payments logged to the gambling list. One Game is
 * started for the whole class, so both tests share its parser state and config; the balance test
 * needs no balance seen yet, and the payment test needs capture to start off.
 */
package com.dorrafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrafen.config.LethalConfig;
import com.dorrafen.data.GamblingEntry;
import com.dorrafen.features.ChatParser;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Chat and action-bar messages reaching the mod's parser. */
class ChatParserTest {
    static Game game;

    @BeforeAll
    static void start() {
        game = new Game(null);
        game.run("join");
    }

    @Test
    void balanceSalesAndShards() {
        // Until a full balance or shard count is seen, a shard gain and a sale leave both displays
        // at the placeholder rather than counting up from zero.
        assertEquals("§8?", ChatParser.getBalanceDisplay());
        game.run("chat +500 shards");
        assertEquals("§8?", ChatParser.getShardsDisplay());
        game.run("chat Sold 1 Sword for $1M");
        assertEquals("§8?", ChatParser.getBalanceDisplay());

        game.run("chat Your balance: $1,500,000");
        assertEquals("1.50M", ChatParser.getBalanceDisplay());
        game.run("chat Sold 64 Diamond for $500K");
        // A sale adds to the known balance: 1.50M + 500K = 2.00M.
        assertEquals("2.00M", ChatParser.getBalanceDisplay());
        game.run("actionbar Money: 3.25M");
        assertEquals("3.25M", ChatParser.getBalanceDisplay());

        game.run("chat You now have 1,200 shards");
        assertEquals("1.2K", ChatParser.getShardsDisplay());
        // The absolute count sets the base, so +300 gives 1,500, shown as 1.5K.
        game.run("chat +300 shards");
        assertEquals("1.5K", ChatParser.getShardsDisplay());
    }

    @Test
    void paymentsAreCapturedOnlyWhileCaptureIsOn() {
        // Capture is off at start, so this payment is not logged.
        game.run("chat Steve paid you 50M.");
        assertTrue(LethalConfig.getGambling().isEmpty());

        game.run("key g", "tick");
        game.click("Gambling");
        game.click("Auto-capture paused");
        assertTrue(LethalConfig.get().gamblingCapture);
        game.run("key escape");

        game.run("chat Steve paid you 50M.", "chat You paid Alex_9 $20,000.", "chat Bob: Steve paid you 1M.");
        // The quoted payment inside another player's chat line is not counted, and the newest
        // entry comes first: the SENT payment, typed second, sits at index 0.
        List<GamblingEntry> log = LethalConfig.getGambling();
        assertEquals(2, log.size());
        assertEquals("SENT", log.get(0).type);
        assertEquals("Alex_9", log.get(0).player);
        assertEquals(20_000, log.get(0).amount);
        assertTrue(log.get(1).isReceived());
        assertEquals(50_000_000, log.get(1).amount);
    }
}

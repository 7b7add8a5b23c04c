/*
 * Checks models and formatters directly, with no client: auction watch thresholds, loading from a
 * broken config file, note profit, kill-feed fading, amethyst and ban countdowns, and API display
 * formats. Ages are built with ago, a timestamp that many milliseconds before now, so each
 * expected remaining time is a fixed span minus that age. Settings such as amethystWarnHours and
 * banEndTimeMs are written straight into the shared LethalConfig.
 */
package com.dorrafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrafen.api.LethalAPI;
import com.dorrafen.config.LethalConfig;
import com.dorrafen.data.AuctionWatch;
import com.dorrafen.data.Note;
import com.dorrafen.features.AmethystTracker.TrackedItem;
import com.dorrafen.features.BanTimer;
import com.dorrafen.features.KillFeed.KillEntry;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: thresholds, formats and edge values. */
class RulesTest {

    private static long ago(long ms) { return System.currentTimeMillis() - ms; }

    @Test
    void auctionWatchAlertsAtOrBelowTargetOnlyOnceAPriceIsKnown() {
        AuctionWatch w = new AuctionWatch("totem", 100);
        // A fresh watch has no price yet and never alerts; 100 equals the target and alerts, while
        // 100.5 is above it and does not.
        assertFalse(w.shouldAlert());
        w.lastLowest = 100;
        assertTrue(w.shouldAlert());
        w.lastLowest = 100.5;
        assertFalse(w.shouldAlert());
    }

    @Test
    void aCorruptConfigFileLosesNoOtherSavedList() throws Exception {
        Files.createDirectories(Game.CONFIG);
        // A config.json cut off after its first brace must neither stop notes.json from loading
        // nor lead load to overwrite it.
        Files.writeString(Game.CONFIG.resolve("config.json"), "{");
        Files.writeString(Game.CONFIG.resolve("notes.json"), "[{\"label\": \"kept\"}]");
        LethalConfig.load();
        assertEquals("kept", LethalConfig.getNotes().get(0).label);
        assertTrue(Files.readString(Game.CONFIG.resolve("notes.json")).contains("kept"));
    }

    @Test
    void noteProfitTreatsMissingOrInvalidPricesAsZero() {
        // Profit is sold minus bought, with a missing or unreadable price as zero: 2M - 1.5M =
        // 500K, 0 - 1.5M = -1.5M and 2M - 0 = 2M.
        assertEquals(500_000, new Note("a", "1.5M", "2M", null).getProfitRaw());
        assertEquals(-1_500_000, new Note("a", "1.5M", "", null).getProfitRaw());
        assertEquals(2_000_000, new Note("a", "junk", "2M", null).getProfitRaw());
        assertEquals("500.0K", Note.formatPrice(500_000));
    }

    @Test
    void killFeedEntriesFadeInTheirLastSecond() {
        // With 5 as the lifetime, an entry is opaque at 3 s old, about half faded (near 128) at
        // 4.5 s and gone at 5 s; isDone turns true only once the age passes 5 s.
        assertEquals(255, new KillEntry("a", ago(3_000)).alpha(5));
        int half = new KillEntry("a", ago(4_500)).alpha(5);
        assertTrue(half > 100 && half < 140, "alpha " + half);
        assertEquals(0, new KillEntry("a", ago(5_000)).alpha(5));
        assertFalse(new KillEntry("a", ago(4_900)).isDone(5));
        assertTrue(new KillEntry("a", ago(5_100)).isDone(5));
    }

    @Test
    void amethystItemsWarnBeforeThreeDaysAndThenExpire() {
        LethalConfig.get().amethystWarnHours = 4;
        long day = 86_400_000L;
        TrackedItem fresh = new TrackedItem("x", ago(0));
        assertFalse(fresh.isWarning() || fresh.isExpired());
        // Three days less 5,430,000 ms leaves 1h 30m 30s, inside the 4-hour warning, and the
        // seconds are dropped from the string.
        TrackedItem late = new TrackedItem("x", ago(3 * day - 5_430_000));
        assertTrue(late.isWarning());
        assertEquals("1h 30m", late.getRemainingString());
        TrackedItem old = new TrackedItem("x", ago(3 * day + 1));
        // Past three days the item is expired, stops warning, and its remainder shows 0m.
        assertTrue(old.isExpired() && !old.isWarning());
        assertEquals("0m", old.getRemainingString());
    }

    @Test
    void banCountdownFormatsAndEnds() {
        // 3,723,900 ms is 1h 2m 3.9s; the fraction is dropped, giving 1h 2m 3s.
        LethalConfig.get().banEndTimeMs = System.currentTimeMillis() + 3_723_900;
        assertTrue(BanTimer.isBanned());
        assertEquals("1h 2m 3s", BanTimer.getCountdownString());
        LethalConfig.get().banEndTimeMs = System.currentTimeMillis() - 1;
        assertFalse(BanTimer.isBanned());
        assertEquals("Expired", BanTimer.getCountdownString());
    }

    @Test
    void apiValuesFormatForDisplay() {
        // Dollar signs and commas are stripped before formatting; n/a comes back unchanged and a
        // blank string becomes 0.
        assertEquals("1.5K", LethalAPI.formatMoney("$1,500"));
        assertEquals("2.50B", LethalAPI.formatMoney("2500000000"));
        assertEquals("n/a", LethalAPI.formatMoney("n/a"));
        assertEquals("0", LethalAPI.formatMoney(" "));
        assertEquals("Totem", LethalAPI.stripColor("§6§lTotem "));

        // 6,400 for 64 items gives 100 each, and 90,061 s is 1d 1h 1m 1s, shown as 1d 1h.
        LethalAPI.AuctionEntry stack = new LethalAPI.AuctionEntry("Crystal", 64, 6_400, "s", 90_061);
        assertEquals("100/ea", stack.pricePerUnit());
        assertEquals("1d 1h", stack.formattedTime());
        // One item shows no per-unit price, 999.9 is cut to 999, and 3,700 s reads 1h 1m; a time
        // of 0 reads expired.
        LethalAPI.AuctionEntry one = new LethalAPI.AuctionEntry("Sword", 1, 999.9, "s", 3_700);
        assertEquals("", one.pricePerUnit());
        assertEquals("999", one.formattedPrice());
        assertEquals("1h 1m", one.formattedTime());
        assertEquals("expired", new LethalAPI.AuctionEntry("x", 1, 1, "s", 0).formattedTime());
    }
}

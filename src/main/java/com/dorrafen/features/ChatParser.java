/*
 * Reads every incoming game message, chat and action bar alike, and updates cached balance and
 * shard values, reports kills to SessionTracker, and, when gambling capture is on, records
 * payments as gambling entries. Both handlers in register pass the trimmed text to parse. parse
 * runs each pattern group on its own, so one message can update several values. Balance and shards
 * start at -1, meaning unknown, and relative updates (sales, shard rewards) apply only after an
 * absolute value has been seen. Amounts go through parseAmount, and the display getters format the
 * cached values with formatLarge.
 */
package com.dorrafen.features;

import com.dorrafen.config.LethalConfig;
import com.dorrafen.data.GamblingEntry;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

/**
 * Parses Lethal chat messages in real time.
 *
 * Handles:
 *   - Balance updates         → caches locally for real-time display
 *   - Shard changes           → caches locally
 *   - Kill credits            → feeds SessionTracker + KillFeed
 *   - Sales                   → tracks balance increase
 *   - Gambling sent/received  → stores GamblingEntry
 */
@Environment(EnvType.CLIENT)
public class ChatParser {

    // Cached real-time values (-1 = unknown)
    private static double balance  = -1;
    /**
     * Set outright by a shard total message and raised by reward messages; stays -1 until the
     * first total arrives.
     */
    private static double shards   = -1;

    // ── Balance patterns ──────────────────────────────────────────────────────
    private static final Pattern BAL_COLON = Pattern.compile(
        "(?i)(?:your\\s+)?balance[:\\s]+\\$?([\\d,]+(?:\\.\\d+)?[KkMmBb]?)");
    /**
     * Tried only when BAL_COLON finds nothing in the same message.
     */
    private static final Pattern BAL_MONEY = Pattern.compile(
        "(?i)\\bmoney[:\\s]+\\$?([\\d,]+(?:\\.\\d+)?[KkMmBb]?)");

    // ── Shard patterns ────────────────────────────────────────────────────────
    private static final Pattern SHARD_PAT = Pattern.compile(
        "(?i)(?:shards?[:\\s]+|you (?:now )?have )([\\d,]+)\\s*shard");
    // shard gains ("+X shards")
    private static final Pattern SHARD_REWARD = Pattern.compile(
        "(?i)\\+([\\d,]+)\\s*shards?");

    // ── Kill patterns ─────────────────────────────────────────────────────────
    private static final Pattern KILL_PAT = Pattern.compile(
        "(?i)you (?:killed|eliminated)\\s+(\\S+)");

    // ── Sale patterns ─────────────────────────────────────────────────────────
    private static final Pattern SALE_PAT = Pattern.compile(
        "(?i)sold .+ for \\$?([\\d,]+(?:\\.\\d+)?[KkMmBb]?)");

    // ── Gambling patterns (Lethal real format) ────────────────────────────────
    // Received: "<player> paid you 50M."
    private static final Pattern GAMBLE_RECV = Pattern.compile(
        "(?i)^([A-Za-z0-9_]+)\\s+paid\\s+you\\s+\\$?([\\d,]+(?:\\.\\d+)?[KkMmBb]?)[.,]?\\s*$");
    // Sent: "You paid <player> 50M."
    private static final Pattern GAMBLE_SENT = Pattern.compile(
        "(?i)^You\\s+paid\\s+([A-Za-z0-9_]+)\\s+\\$?([\\d,]+(?:\\.\\d+)?[KkMmBb]?)[.,]?\\s*$");

    public static void register() {
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // The two handlers split messages by the overlay flag, so this class parses each
            // message once.
            if (overlay) return; // overlay messages are handled below
            // Trimming matters because the gambling patterns use matches() anchored at ^, so
            // leading whitespace would make them fail.
            parse(message.getString().trim());
        });

        // Also parse overlay messages (action bar shows balance in some servers)
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (overlay) parse(message.getString().trim());
        });
    }

    private static void parse(String raw) {
        // Balance
        for (Pattern p : new Pattern[]{BAL_COLON, BAL_MONEY}) {
            Matcher m = p.matcher(raw);
            // The first pattern that finds a match replaces the cached balance, and the break
            // keeps BAL_MONEY from overriding it.
            if (m.find()) {
                balance = parseAmount(m.group(1));
                break;
            }
        }

        // Shards
        Matcher sm = SHARD_PAT.matcher(raw);
        if (sm.find()) {
            // An absolute total replaces the cache, and the reward check is skipped for this
            // message.
            shards = parseAmount(sm.group(1));
        } else {
            // Reward "+X shards"
            Matcher sr = SHARD_REWARD.matcher(raw);
            // A reward is added only when the total is known: a cache of 120 plus "+15 shards"
            // gives 135, while an unknown cache stays -1.
            if (sr.find() && shards >= 0) shards += parseAmount(sr.group(1));
        }

        // Kill feed
        Matcher km = KILL_PAT.matcher(raw);
        if (km.find()) {
            // Passes the first run of non-space characters after the verb, so any trailing
            // punctuation stays part of the name.
            SessionTracker.onKill(km.group(1));
        }

        // Sales
        Matcher salm = SALE_PAT.matcher(raw);
        // As with shard rewards, a sale raises the balance only after a balance has been parsed.
        if (salm.find() && balance >= 0) {
            // Sale adds to balance
            balance += parseAmount(salm.group(1));
        }

        // Gambling tracking when enabled
        if (LethalConfig.get().gamblingCapture) {
            // One timestamp, without year or seconds, is shared by both payment checks for this
            // message.
            String ts = LocalDateTime.now().format(
                DateTimeFormatter.ofPattern("MM/dd HH:mm"));

            Matcher gr = GAMBLE_RECV.matcher(raw);
            // matches() requires the whole trimmed message to be the payment line, so the same
            // words inside a longer message are ignored.
            if (gr.matches()) {
                double amt = parseAmount(gr.group(2));
                // parseAmount returns 0 for unparsable text, so this drops zero and failed
                // amounts.
                if (amt > 0) {
                    LethalConfig.addGambling(new GamblingEntry(
                        GamblingEntry.Type.RECEIVED, gr.group(1), amt, ts));
                }
            }

            Matcher gs = GAMBLE_SENT.matcher(raw);
            if (gs.matches()) {
                double amt = parseAmount(gs.group(2));
                if (amt > 0) {
                    LethalConfig.addGambling(new GamblingEntry(
                        GamblingEntry.Type.SENT, gs.group(1), amt, ts));
                }
            }
        }
    }

    public static String  getBalanceDisplay() {
        // Shows a placeholder string until a balance has been parsed.
        if (balance < 0) return "§8?";
        return formatLarge(balance);
    }
    public static String  getShardsDisplay() {
        if (shards < 0) return "§8?";
        return formatLarge(shards);
    }

    private static double parseAmount(String s) {
        // Strips commas, then treats a trailing k, m or b in either case as a multiplier:
        // "1,250.5K" becomes 1250.5 × 1,000 = 1,250,500, and "50M" gives 50,000,000.
        if (s == null || s.isEmpty()) return 0.0;
        s = s.replace(",", "").trim();
        try {
            char last = Character.toLowerCase(s.charAt(s.length() - 1));
            if (last == 'k') return Double.parseDouble(s.substring(0, s.length()-1)) * 1_000;
            if (last == 'm') return Double.parseDouble(s.substring(0, s.length()-1)) * 1_000_000;
            if (last == 'b') return Double.parseDouble(s.substring(0, s.length()-1)) * 1_000_000_000;
            // Any text Double.parseDouble rejects, such as a bare suffix, yields 0 instead of
            // throwing.
            return Double.parseDouble(s);
        } catch (NumberFormatException e) { return 0.0; }
    }

    public static String formatLarge(double v) {
        // Picks the largest unit the value reaches: 1,234,567 gives "1.23M", 1,500 gives "1.5K",
        // and values below 1,000 are rounded to a whole number with no suffix.
        if (v >= 1_000_000_000) return String.format("%.2fB", v / 1_000_000_000.0);
        if (v >= 1_000_000)     return String.format("%.2fM", v / 1_000_000.0);
        if (v >= 1_000)         return String.format("%.1fK", v / 1_000.0);
        return String.format("%.0f", v);
    }
}

/*
 * Wraps the DonutSMP HTTP API for the client: player lookup, stats, leaderboard pages, auction
 * searches and API-key checks, plus two string helpers used for display. Each public fetch starts
 * a virtual thread, sends its request through one shared HttpClient with a Bearer token taken from
 * LethalConfig, parses the JSON with Gson and passes the outcome to the callback on that
 * background thread, not the caller's. Failures reach the callback as an ApiResponse holding an
 * error string, or as -1.0 or false for the auction-price and key checks, rather than as thrown
 * exceptions.
 */
package com.dorrafen.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dorrafen.config.LethalConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * All DonutSMP API calls. Runs on virtual threads — never blocks the render thread.
 * Auth via Bearer token. Results are delivered to the given callbacks.
 */
public class LethalAPI {

    // The lethal.apiBase setting points the mod at another server, such as a local stand-in.
    private static final String BASE = System.getProperty("lethal.apiBase", "https://api.donutsmp.net");
    /**
     * One client serves every request; its 8-second connect timeout is separate from the 10-second
     * whole-request timeout set on each request.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(8))
            .build();
    private static final Gson GSON = new Gson();

    /**
     * Returns a builder for BASE + path with auth and JSON headers; callers add the HTTP method
     * and build. The key is read at each call, so a key changed in the config applies to the next
     * request.
     */
    private static HttpRequest.Builder base(String path) {
        return HttpRequest.newBuilder()
                .uri(URI.create(BASE + path))
                .header("Authorization", "Bearer " + LethalConfig.get().apiKey)
                .header("Content-Type", "application/json")
                .timeout(Duration.ofSeconds(10));
    }

    // ── Money formatter (shared) ──────────────────────────────────────────────

    public static String formatMoney(String raw) {
        if (raw == null || raw.isBlank()) return "0";
        // Commas and dollar signs are removed before parsing, then the value is scaled by the
        // largest unit it reaches: "$1,234,567" becomes 1234567 and then "1.23M", 2500 gives
        // "2.5K", 999 gives "999"; anything that fails to parse is returned unchanged.
        try {
            double v = Double.parseDouble(raw.replace(",", "").replace("$", "").trim());
            if (v >= 1_000_000_000) return String.format("%.2fB", v / 1_000_000_000);
            if (v >= 1_000_000)     return String.format("%.2fM", v / 1_000_000);
            if (v >= 1_000)         return String.format("%.1fK", v / 1_000);
            return String.format("%.0f", v);
        } catch (Exception e) { return raw; }
    }

    /**
     * Removes Minecraft § formatting codes (the section sign plus one colour or style character,
     * either case) and trims; null becomes an empty string so callers can keep calling string
     * methods on the result.
     */
    public static String stripColor(String s) {
        return s == null ? "" : s.replaceAll("§[0-9a-fk-orA-FK-OR]", "").trim();
    }

    // ── Player Lookup ─────────────────────────────────────────────────────────

    public static void lookupPlayer(String username, Consumer<ApiResponse<LookupResult>> cb) {
        Thread.ofVirtual().start(() -> {
            try {
                HttpRequest req = base("/v1/lookup/" + username).GET().build();
                HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                // A 401 means the key was rejected; any other non-200 status is reported as a
                // missing player. A missing field in the result throws and ends up in the catch as
                // a request failure.
                if (resp.statusCode() == 401) { cb.accept(err("Invalid / missing API key.")); return; }
                if (resp.statusCode() != 200) { cb.accept(err("Player not found.")); return; }
                JsonObject root = GSON.fromJson(resp.body(), JsonObject.class);
                JsonObject r = root.getAsJsonObject("result");
                cb.accept(ok(new LookupResult(
                        r.get("username").getAsString(),
                        r.get("rank").getAsString(),
                        r.get("location").getAsString()
                )));
            } catch (Exception e) {
                cb.accept(err("Request failed: " + e.getMessage()));
            }
        });
    }

    public static void getStats(String username, Consumer<ApiResponse<StatsResult>> cb) {
        Thread.ofVirtual().start(() -> {
            try {
                HttpRequest req = base("/v1/stats/" + username).GET().build();
                HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                if (resp.statusCode() == 401) { cb.accept(err("Invalid / missing API key.")); return; }
                if (resp.statusCode() != 200) { cb.accept(err("Player not found.")); return; }
                JsonObject root = GSON.fromJson(resp.body(), JsonObject.class);
                // The whole result object is mapped onto StatsResult by Gson, so the JSON keys
                // must match the record's snake_case component names.
                StatsResult sr = GSON.fromJson(root.getAsJsonObject("result"), StatsResult.class);
                cb.accept(ok(sr));
            } catch (Exception e) {
                cb.accept(err("Request failed: " + e.getMessage()));
            }
        });
    }

    // ── Leaderboard ───────────────────────────────────────────────────────────

    public static void getLeaderboard(String cat, int page, Consumer<ApiResponse<List<LeaderboardEntry>>> cb) {
        Thread.ofVirtual().start(() -> {
            try {
                HttpRequest req = base("/v1/leaderboards/" + cat + "/" + page).GET().build();
                HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                if (resp.statusCode() == 401) { cb.accept(err("Invalid / missing API key.")); return; }
                // Unlike the player calls, other statuses are reported with their code, since a
                // bad category or page is not a missing player.
                if (resp.statusCode() != 200) { cb.accept(err("Server error (" + resp.statusCode() + ").")); return; }
                JsonObject root = GSON.fromJson(resp.body(), JsonObject.class);
                JsonArray arr = root.getAsJsonArray("result");
                List<LeaderboardEntry> list = new ArrayList<>();
                // Positions are counted from the page number, assuming ten entries per page: page
                // 3 starts at (3 - 1) * 10 + 1 = 21.
                int pos = (page - 1) * 10 + 1;
                for (JsonElement el : arr) {
                    JsonObject obj = el.getAsJsonObject();
                    String name = obj.has("username") ? obj.get("username").getAsString() : "?";
                    // The score is read from "value", else from "money", and shortened by
                    // formatMoney; an entry with neither shows "?".
                    String val  = obj.has("value")
                            ? formatMoney(obj.get("value").getAsString())
                            : obj.has("money") ? formatMoney(obj.get("money").getAsString()) : "?";
                    list.add(new LeaderboardEntry(pos++, name, val));
                }
                cb.accept(ok(list));
            } catch (Exception e) {
                cb.accept(err("Request failed: " + e.getMessage()));
            }
        });
    }

    // ── Auction House ─────────────────────────────────────────────────────────

    /** JSON body for an auction search, sorted by lowest price. Quotes are stripped from the search. */
    private static String auctionJson(String search) {
        // Gson escapes the string when serialising, so only the quote removal and trim change what
        // is searched for.
        String safe = search.replace("\"","").trim();
        JsonObject body = new JsonObject();
        body.addProperty("search", safe);
        body.addProperty("sort", "lowest_price");
        return GSON.toJson(body);
    }

    /** POST to auction/list/{page} with JSON body; falls back to GET on 405/500. */
    private static JsonArray doAuctionFetch(int page, String search) throws Exception {
        HttpRequest req = HttpRequest.newBuilder()
                .uri(URI.create(BASE + "/v1/auction/list/" + page))
                .header("Authorization", "Bearer " + LethalConfig.get().apiKey)
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(auctionJson(search)))
                .timeout(Duration.ofSeconds(10)).build();
        HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
        // If POST is rejected (405 or 500), fall back to GET
        if (resp.statusCode() == 405 || resp.statusCode() == 500) {
            // The GET retry carries no body, so the search filter is not sent and the page comes
            // back unfiltered; both public auction methods filter by name afterwards, which keeps
            // their results correct either way.
            req = HttpRequest.newBuilder()
                    .uri(URI.create(BASE + "/v1/auction/list/" + page))
                    .header("Authorization", "Bearer " + LethalConfig.get().apiKey)
                    .GET().timeout(Duration.ofSeconds(10)).build();
            resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
        }
        // Any final status other than 200 gives null, and a body without a "result" array also
        // gives null, since getAsJsonArray returns null for an absent member.
        if (resp.statusCode() != 200) return null;
        JsonObject root = GSON.fromJson(resp.body(), JsonObject.class);
        return root.getAsJsonArray("result");
    }

    /** Parse one auction result element into an AuctionEntry. */
    private static AuctionEntry parseAuctionEntry(JsonElement el) {
        // Missing fields fall back to defaults: empty name, count 1, price 0, seller "?" and time
        // left 0, which formattedTime shows as "expired". Colour codes are stripped from the name
        // so callers match against plain text.
        JsonObject entry = el.getAsJsonObject();
        String rawName = ""; int count = 1;
        if (entry.has("item")) {
            JsonObject item = entry.getAsJsonObject("item");
            if (item.has("display_name")) rawName = item.get("display_name").getAsString();
            if (item.has("count"))        count   = item.get("count").getAsInt();
        }
        double price   = entry.has("price") ? entry.get("price").getAsDouble() : 0;
        String seller  = "?";
        if (entry.has("seller") && entry.getAsJsonObject("seller").has("name"))
            seller = entry.getAsJsonObject("seller").get("name").getAsString();
        long timeLeft  = entry.has("time_left") ? entry.get("time_left").getAsLong() : 0;
        return new AuctionEntry(stripColor(rawName), count, price, seller, timeLeft);
    }

    /** Lowest matching price on page 1 of the auction search, or -1 if none is found. */
    public static void getAuctionLowest(String itemSearch, Consumer<Double> cb) {
        Thread.ofVirtual().start(() -> {
            try {
                JsonArray results = doAuctionFetch(1, itemSearch);
                if (results == null || results.isEmpty()) { cb.accept(-1.0); return; }
                // Matching is a case-insensitive substring test on the stripped name, so "diamond"
                // also matches "Diamond Sword", and an empty search matches every entry. Only page
                // 1 is examined.
                String search = itemSearch.trim().toLowerCase();
                double lowest = Double.MAX_VALUE; boolean found = false;
                for (JsonElement el : results) {
                    AuctionEntry e = parseAuctionEntry(el);
                    if (!e.name().toLowerCase().contains(search)) continue;
                    // Only non-negative prices count; found records whether any entry matched, so
                    // Double.MAX_VALUE is never passed to the callback.
                    if (e.price() >= 0 && e.price() < lowest) { lowest = e.price(); found = true; }
                }
                cb.accept(found ? lowest : -1.0);
            } catch (Exception e) { cb.accept(-1.0); }
        });
    }

    public static void getAuctionPage(String itemSearch, int page, Consumer<ApiResponse<List<AuctionEntry>>> cb) {
        Thread.ofVirtual().start(() -> {
            try {
                // Checked before any request so a missing key gets its own message instead of a
                // failed call.
                if (LethalConfig.get().apiKey.isBlank()) {
                    cb.accept(err("API key not set — enter it in the Player tab.")); return;
                }
                JsonArray results = doAuctionFetch(page, itemSearch);
                // Null here covers both a non-200 status and a body without a result array.
                if (results == null) { cb.accept(err("Server error — check your API key in the Player tab.")); return; }
                String search = itemSearch.trim().toLowerCase();
                List<AuctionEntry> list = new ArrayList<>();
                for (JsonElement el : results) {
                    AuctionEntry e = parseAuctionEntry(el);
                    // A blank search keeps every entry; otherwise the same case-insensitive
                    // substring filter as getAuctionLowest applies, so a page can hold fewer
                    // entries than the server returned.
                    if (!search.isBlank() && !e.name().toLowerCase().contains(search)) continue;
                    list.add(e);
                }
                cb.accept(ok(list));
            } catch (Exception e) { cb.accept(err("Request failed: " + e.getMessage())); }
        });
    }

    // ── Key validation ────────────────────────────────────────────────────────

    public static void validateKey(String key, Consumer<Boolean> cb) {
        // Tests the given key rather than the saved one by requesting page 1 of the money
        // leaderboard; only a 200 counts as valid, and any exception reports false.
        Thread.ofVirtual().start(() -> {
            try {
                HttpRequest req = HttpRequest.newBuilder()
                        .uri(URI.create(BASE + "/v1/leaderboards/money/1"))
                        .header("Authorization", "Bearer " + key)
                        .GET().timeout(Duration.ofSeconds(8)).build();
                HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                cb.accept(resp.statusCode() == 200);
            } catch (Exception ignored) { cb.accept(false); }
        });
    }

    // ── Type helpers ──────────────────────────────────────────────────────────

    public record ApiResponse<T>(T result, String error) {
        /**
         * The ok() and err() factories each set exactly one of result and error; this check looks
         * only at error.
         */
        public boolean ok() { return error == null; }
    }
    private static <T> ApiResponse<T> ok(T r)    { return new ApiResponse<>(r, null); }
    private static <T> ApiResponse<T> err(String e){ return new ApiResponse<>(null, e); }

    public record LookupResult(String username, String rank, String location) {}
    /**
     * Component names mirror the JSON keys because getStats relies on Gson matching them by name.
     */
    public record StatsResult(
            String broken_blocks, String deaths, String kills, String mobs_killed,
            String money, String money_made_from_sell, String money_spent_on_shop,
            String placed_blocks, String playtime, String shards) {}
    public record LeaderboardEntry(int position, String username, String value) {}
    public record AuctionEntry(String name, int count, double price, String seller, long timeLeftSeconds) {
        /**
         * The price is cut to a whole number before formatting, so 1999.99 becomes 1999 and shows
         * as "2.0K".
         */
        public String formattedPrice() { return formatMoney(String.valueOf((long) price)); }
        /**
         * Shown only for stacks above one: a price of 640 for 64 items gives 10 each and "10/ea";
         * a single item gives an empty string.
         */
        public String pricePerUnit()   { return count > 1 ? formatMoney(String.valueOf((long)(price/count))) + "/ea" : ""; }
        public String formattedTime() {
            long s = timeLeftSeconds;
            if (s <= 0) return "expired";
            // Above a day it shows days and hours, above an hour hours and minutes, else minutes:
            // 90061 s is 25 h and gives "1d 1h", 3720 s gives "1h 2m", and 59 s gives "0m".
            long h = s / 3600, m = (s % 3600) / 60;
            if (h >= 24) return (h / 24) + "d " + (h % 24) + "h";
            if (h > 0)   return h + "h " + m + "m";
            return m + "m";
        }
    }
}

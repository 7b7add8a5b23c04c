// Stand-in for the game server's web API (a game's server is not rebuilt): a small HTTP server on
// 127.0.0.1 that answers the routes LethalAPI calls, in the shapes it reads, from a JSON data file
// (sample-data.json beside this file). Run: WebApiServer <port> <data file>.
package webapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class WebApiServer {
    private static final int LEADERBOARD_PAGE = 10, AUCTION_PAGE = 10;
    private static final Gson GSON = new Gson();

    private final JsonObject data;

    private WebApiServer(JsonObject data) { this.data = data; }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Web API stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts serving the data file on 127.0.0.1 at this port (0 for any free one). */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new WebApiServer(data)::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            if (!("Bearer " + data.get("key").getAsString()).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, error("Unauthorized"));
                return;
            }
            String[] p = ex.getRequestURI().getPath().split("/");
            String route = p.length > 2 ? p[2] : "";
            boolean get = ex.getRequestMethod().equals("GET");
            switch (route) {
                case "lookup" -> {
                    JsonObject pl = player(p[3]);
                    if (pl == null) { send(ex, 404, error("Player not found")); return; }
                    JsonObject r = new JsonObject();
                    for (String f : new String[]{"username", "rank", "location"}) r.add(f, pl.get(f));
                    send(ex, 200, result(r));
                }
                case "stats" -> {
                    JsonObject pl = player(p[3]);
                    if (pl == null) send(ex, 404, error("Player not found"));
                    else send(ex, 200, result(pl.get("stats")));
                }
                case "leaderboards" -> leaderboard(ex, p[3], Integer.parseInt(p[4]));
                case "auction" -> {
                    String search = "";
                    if (!get) search = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                            .getAsJsonObject().get("search").getAsString();
                    auction(ex, Integer.parseInt(p[4]), search, !get);
                }
                default -> send(ex, 404, error("Unknown route"));
            }
        } catch (RuntimeException e) {
            send(ex, 400, error("Bad request: " + e.getMessage()));
        }
    }

    private JsonObject player(String name) {
        for (JsonElement el : data.getAsJsonArray("players")) {
            JsonObject pl = el.getAsJsonObject();
            if (pl.get("username").getAsString().equalsIgnoreCase(name)) return pl;
        }
        return null;
    }

    /** Players ordered by the stat, highest first, ten a page from page 1. */
    private void leaderboard(HttpExchange ex, String category, int page) throws IOException {
        List<JsonObject> players = new ArrayList<>();
        for (JsonElement el : data.getAsJsonArray("players")) {
            JsonObject pl = el.getAsJsonObject();
            if (!pl.getAsJsonObject("stats").has(category)) { send(ex, 404, error("Unknown leaderboard")); return; }
            players.add(pl);
        }
        players.sort(Comparator.comparingDouble((JsonObject pl) -> pl.getAsJsonObject("stats").get(category).getAsDouble()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject pl : page(players, page, LEADERBOARD_PAGE)) {
            JsonObject e = new JsonObject();
            e.add("username", pl.get("username"));
            e.add("value", pl.getAsJsonObject("stats").get(category));
            out.add(e);
        }
        send(ex, 200, result(out));
    }

    /** POST: listings whose plain name holds the search text, cheapest first; GET: all listings. */
    private void auction(HttpExchange ex, int page, String search, boolean filter) throws IOException {
        String needle = search.toLowerCase(Locale.ROOT);
        List<JsonObject> listings = new ArrayList<>();
        for (JsonElement el : data.getAsJsonArray("listings")) {
            JsonObject l = el.getAsJsonObject();
            String name = l.getAsJsonObject("item").get("display_name").getAsString().replaceAll("§.", "");
            if (!filter || name.toLowerCase(Locale.ROOT).contains(needle)) listings.add(l);
        }
        if (filter) listings.sort(Comparator.comparingDouble(l -> l.get("price").getAsDouble()));
        JsonArray out = new JsonArray();
        page(listings, page, AUCTION_PAGE).forEach(out::add);
        send(ex, 200, result(out));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject result(JsonElement r) {
        JsonObject o = new JsonObject();
        o.add("result", r);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}

// Stand-in for Fabric Loader: the config folder, and the entrypoints that fabric.mod.json names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    /** config/ under the working directory, as for a game started there. */
    public Path getConfigDir() { return Path.of("config").toAbsolutePath(); }

    /** Creates each class that fabric.mod.json lists under this entrypoint key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        try (Reader r = new InputStreamReader(
                FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject entrypoints = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) return out;
            for (JsonElement name : entrypoints.getAsJsonArray(key))
                out.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
        } catch (Exception e) {
            throw new IllegalStateException("Could not load entrypoint '" + key + "': " + e, e);
        }
        return out;
    }
}

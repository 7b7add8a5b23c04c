package com.dorrafen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

/**
 * The stand-in game client with the mod loaded from fabric.mod.json, in a fresh config folder
 * under the test's working directory, driven by the client's own commands.
 */
final class Game {
    static final Path CONFIG = Path.of("config", "lethal");

    final Main client;

    /** Starts the game; a given config.json is in place before the mod loads it. */
    Game(String configJson) {
        try {
            // The whole "config" folder is removed, so each Game starts with no saved files.
            if (Files.exists(CONFIG.getParent()))
                try (Stream<Path> files = Files.walk(CONFIG.getParent())) {
                    // Reverse path order deletes children before their folders. Deleting a
                    // non-empty folder would fail.
                    for (Path f : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
                }
            // With null, no config.json exists when the mod starts.
            if (configJson != null) {
                Files.createDirectories(CONFIG);
                Files.writeString(CONFIG.resolve("config.json"), configJson);
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        // The client is built only after the files are in place, because the mod reads them while
        // loading.
        client = new Main();
    }

    /** Runs commands; any "?" answer fails the test. Returns what they printed. */
    String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String c : commands) {
            String o = client.run(c);
            // A failed command names itself and its answer in the failure message.
            assertFalse(o.startsWith("?"), c + " -> " + o);
            out.append(o);
        }
        return out.toString();
    }

    /** Every text of one frame: x, y and the text. */
    List<String[]> texts() {
        List<String[]> out = new ArrayList<>();
        // Each frame text reads "x y text". A limit of 3 keeps any spaces inside the text.
        for (String t : client.frame().texts) out.add(t.split(" ", 3));
        return out;
    }

    /** The texts of one frame, one a line. */
    String screenText() {
        return texts().stream().map(t -> t[2]).collect(Collectors.joining("\n"));
    }

    /** All texts on the row of the first text that is this label, left to right. */
    String line(String label) {
        List<String[]> all = texts();
        String[] at = find(all, label);
        // Texts on one row share the same y string exactly.
        return all.stream().filter(t -> t[1].equals(at[1]))
                .sorted(Comparator.comparingInt(t -> Integer.parseInt(t[0])))
                .map(t -> t[2]).collect(Collectors.joining(" "));
    }

    /** Clicks just inside the first text that is this label. */
    void click(String label) { click(label, 1); }

    /** Clicks just inside the nth text that is this label. */
    void click(String label, int nth) {
        List<String[]> same = texts().stream().filter(t -> t[2].equals(label)).toList();
        if (same.size() < nth) fail("no text \"" + label + "\" (" + nth + ") on screen");
        String[] t = same.get(nth - 1);
        // The +2/+3 offset clicks just inside the text's top-left corner rather than on its edge.
        run("click " + (Integer.parseInt(t[0]) + 2) + " " + (Integer.parseInt(t[1]) + 3));
    }

    /** Clicks a field by its placeholder and types into it. */
    void type(String placeholder, String text) {
        click(placeholder);
        run("type " + text);
    }

    /** Drags a slider, found by its label, past its right end (max) or its left end (min). */
    void slide(String label, boolean toMax) {
        String[] t = find(texts(), label);
        // The track sits 6 px left of the label and 19 px below it. The drag starts 200 px in and
        // ends 520 px right or 60 px left, past either end.
        int x = Integer.parseInt(t[0]) - 6, y = Integer.parseInt(t[1]) + 19;
        run("drag " + (x + 200) + " " + y + " " + (toMax ? x + 520 : x - 60) + " " + y);
    }

    private static String[] find(List<String[]> all, String label) {
        for (String[] t : all) if (t[2].equals(label)) return t;
        fail("no text \"" + label + "\" on screen");
        // This line is never reached, because fail throws. The return only satisfies the compiler.
        return null;
    }
}

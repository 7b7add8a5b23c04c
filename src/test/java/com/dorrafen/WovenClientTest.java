package com.dorrafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mixins as the game applies them: the client started through the launcher in a child JVM,
 * as the README starts it, since classes woven there are not the ones this test loads.
 */
class WovenClientTest {
    @TempDir
    Path dir;

    @Test
    void totemPopFromTheServerFlashesForOwnPopsOnly() throws Exception {
        String[] frames = client("{\"totemPopAlertEnabled\": true}", "join", "player Bob 5 64 5",
                "status Bob 35", "status me 34", "text", "screen", "status me 35", "text").split("\nnone\n");
        assertFalse(frames[0].contains("TOTEM POPPED"), frames[0]);
        assertTrue(frames[1].contains("TOTEM POPPED"), frames[1]);
    }

    @Test
    void customCrosshairReplacesTheGamesCrosshair() throws Exception {
        client("{\"crosshairEnabled\": false}", "join", "shot off.png");
        assertEquals(17, whitePixelsAtCentre("off.png"));
        client("{\"crosshairEnabled\": true, \"crosshairR\": 0}", "join", "shot on.png");
        assertEquals(0, whitePixelsAtCentre("on.png"));
    }

    /** Starts the client with this config, types the commands and returns what it printed. */
    private String client(String configJson, String... commands) throws Exception {
        Files.createDirectories(dir.resolve("config/lethal"));
        Files.writeString(dir.resolve("config/lethal/config.json"), configJson);
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher")
                .directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);
        assertFalse(out.startsWith("?") || out.contains("\n?"), out);
        return out;
    }

    private int whitePixelsAtCentre(String shot) throws Exception {
        BufferedImage img = ImageIO.read(dir.resolve(shot).toFile());
        int white = 0;
        for (int y = 250; y < 290; y++)
            for (int x = 460; x < 500; x++)
                if ((img.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF) white++;
        return white;
    }
}

// Stand-in for the game client. It loads the mod as Fabric does (the entrypoints that
// fabric.mod.json names), then plays the game's part from typed commands, one a line: world,
// inventory, chat, ticks, keys, mouse and frames. It reaches the mod only through entrypoints,
// registered events, key bindings and the screens the mod opens. See the README for the commands.
// The launcher stand-in (net.fabricmc.loader.launch.Launcher) starts it with the mixins woven.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import org.lwjgl.glfw.GLFW;

public class Main {
    public final class_310 client = new class_310();
    private final List<ModMenuApi> modMenu;
    private int mouseX, mouseY;

    /** Fabric's part: each "client" entrypoint is created and initialised; "modmenu" ones are kept. */
    public Main() {
        // Only "client" entrypoints are run here, unlike Fabric Loader, which runs every "main"
        // entrypoint before the "client" ones.
        for (ClientModInitializer init : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class))
            init.onInitializeClient();
        modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Main game = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().equals("quit")) break;
            String out = game.run(line);
            if (!out.isEmpty()) System.out.println(out);
        }
        System.exit(0);
    }

    /** Runs one command and returns what it prints; "" for none. */
    public String run(String line) {
        String cmd = line.trim();
        if (cmd.isEmpty() || cmd.startsWith("#")) return "";
        String[] a = cmd.split("\\s+");
        String rest = cmd.substring(a[0].length()).trim();
        try {
            return command(a, rest);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return "? malformed: " + cmd;
        } catch (Exception e) {
            return "? " + e;
        }
    }

    private String command(String[] a, String rest) throws Exception {
        class_746 me = client.field_1724;
        switch (a[0]) {
            case "join" -> join();
            case "give" -> {
                class_1661 inv = me.method_31548();
                int free = 0;
                while (free < inv.main.length && !inv.main[free].method_7960()) free++;
                if (free == inv.main.length) return "? inventory full";
                inv.main[free] = stack(a);
            }
            case "offhand" -> me.method_5673(class_1304.field_6171, stack(a));
            case "clear" -> {
                Arrays.fill(me.method_31548().main, class_1799.field_8037);
                me.method_5673(class_1304.field_6171, class_1799.field_8037);
            }
            case "armor" -> {
                List<String> slots = List.of("feet", "legs", "chest", "head");
                int i = slots.indexOf(a[1]);
                if (i < 0) return "? armor slot is head, chest, legs or feet";
                String piece = List.of("boots", "leggings", "chestplate", "helmet").get(i);
                class_1799 s = new class_1799(class_1792.byId("diamond_" + piece), 1);
                s.damage = Integer.parseInt(a[2]);
                s.maxDamage = Integer.parseInt(a[3]);
                me.method_5673(class_1304.values()[i], s);
            }
            case "move" -> {
                me.method_5814(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                if (a.length > 4) me.method_36456(Float.parseFloat(a[4]));
            }
            case "player" -> {
                class_742 p = find(a[1]);
                if (p == null) client.field_1687.players.add(p = new class_742(a[1]));
                p.method_5814(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            }
            case "leave" -> client.field_1687.players.remove(find(a[1]));
            case "ping" -> client.method_1562().method_2871(me.method_5667()).latency = Integer.parseInt(a[1]);
            case "fps" -> client.currentFps = Integer.parseInt(a[1]);
            case "status" -> {
                class_1309 e = a[1].equals("me") ? me : find(a[1]);
                if (e == null) return "? no player " + a[1];
                e.method_5711(Byte.parseByte(a[2]));
            }
            case "chat", "actionbar" -> ClientReceiveMessageEvents.GAME.invoker()
                    .onReceiveGameMessage(class_2561.method_43470(rest), a[0].equals("actionbar"));
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) {
                    if (client.field_1687 != null) client.field_1687.time++;
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            case "wait" -> Thread.sleep(Long.parseLong(a[1]));
            case "key" -> key(a[1]);
            case "type" -> {
                class_437 s = screen();
                rest.codePoints().forEach(cp -> s.method_25400(new class_11905(cp)));
            }
            case "click" -> {
                int x = Integer.parseInt(a[1]), y = Integer.parseInt(a[2]);
                int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                class_11909 c = pointAt(x, y, button);
                screen().method_25402(c, false);
                screen().method_25406(c);
            }
            case "drag" -> drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
            case "scroll" -> {
                pointAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), 0);
                screen().method_25401(mouseX, mouseY, 0, Double.parseDouble(a[3]));
            }
            case "clipboard" -> {
                if (rest.isEmpty()) return client.field_1774.method_1460();
                client.field_1774.method_1455(rest);
            }
            case "modmenu" -> {
                for (ModMenuApi api : modMenu) client.method_1507(api.getModConfigScreenFactory().create(new ModsScreen()));
            }
            case "screen" -> { return client.field_1755 == null ? "none" : client.field_1755.getClass().getName(); }
            case "text" -> { return String.join("\n", frame().texts); }
            case "shot" -> ImageIO.write(frame().image, "png", new File(a[1]));
            default -> { return "? unknown command: " + a[0]; }
        }
        return "";
    }

    /** The local player enters a new world with a player-list entry of its own. */
    private void join() {
        class_746 me = new class_746("Player");
        client.field_1724 = me;
        client.field_1687 = new class_638();
        client.field_1687.players.add(me);
        client.networkHandler = new class_634();
        client.networkHandler.entries.put(me.method_5667(), new class_640());
    }

    /** {@code <item> [count] [name…]} from a give or offhand command. */
    private static class_1799 stack(String[] a) {
        int nameAt = 2, count = 1;
        if (a.length > 2 && a[2].matches("\\d+")) { count = Integer.parseInt(a[2]); nameAt = 3; }
        class_1799 s = new class_1799(class_1792.byId(a[1].toLowerCase(Locale.ROOT)), count);
        if (a.length > nameAt) s.customName = String.join(" ", Arrays.copyOfRange(a, nameAt, a.length));
        return s;
    }

    private class_742 find(String name) {
        for (class_742 p : client.field_1687.method_18456())
            if (p.method_5477().getString().equals(name)) return p;
        return null;
    }

    private class_437 screen() {
        if (client.field_1755 == null) throw new IllegalStateException("no screen is open");
        return client.field_1755;
    }

    /** Moves the mouse there; the game draws a frame before the input reaches the screen. */
    private class_11909 pointAt(int x, int y, int button) {
        mouseX = x;
        mouseY = y;
        if (client.field_1755 != null) frame();
        return new class_11909(x, y, button);
    }

    /** Press at 1, drag in small steps as the mouse moves, release at 2. */
    private void drag(int x1, int y1, int x2, int y2) {
        screen().method_25402(pointAt(x1, y1, 0), false);
        int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 8);
        for (int i = 1; i <= steps; i++) {
            int px = mouseX, py = mouseY;
            class_11909 c = pointAt(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, 0);
            screen().method_25403(c, mouseX - px, mouseY - py);
        }
        screen().method_25406(new class_11909(x2, y2, 0));
    }

    /** A key to the open screen, or with none open, to the key bindings. */
    private void key(String name) {
        boolean ctrl = name.startsWith("ctrl+");
        String k = ctrl ? name.substring(5) : name;
        int code = switch (k) {
            case "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            default -> {
                if (k.length() != 1 || !Character.isLetterOrDigit(k.charAt(0)))
                    throw new IllegalArgumentException("unknown key " + k);
                // GLFW key codes for letters and digits are their upper-case ASCII codes.
                yield Character.toUpperCase(k.charAt(0));
            }
        };
        if (client.field_1755 != null) {
            pointAt(mouseX, mouseY, 0);
            client.field_1755.method_25404(new class_11908(code, ctrl ? GLFW.GLFW_MOD_CONTROL : 0));
        } else {
            class_304.method_1420(code);
        }
    }

    /** One frame: in a world with no screen open the game's crosshair, the HUD callbacks, then the open screen. */
    public class_332 frame() {
        class_332 ctx = new class_332(new BufferedImage(class_1041.WIDTH, class_1041.HEIGHT, BufferedImage.TYPE_INT_ARGB));
        ctx.method_25294(0, 0, class_1041.WIDTH, class_1041.HEIGHT, 0xFF3A5F2A);
        class_9779 tickCounter = new class_9779() {};
        if (client.field_1687 != null && client.field_1755 == null) client.field_1705.method_1736(ctx, tickCounter);
        HudRenderCallback.EVENT.invoker().onHudRender(ctx, tickCounter);
        if (client.field_1755 != null) client.field_1755.method_25394(ctx, mouseX, mouseY, 0f);
        return ctx;
    }
}

/*
 * Registers five key bindings in one category, plus a client tick listener that uses up their
 * presses. register must run before the first tick, because the listener reads the static fields
 * it assigns. A press either opens the settings screen or flips flags on the shared LethalConfig
 * and saves it at once.
 */
package com.dorrafen.keybind;

import com.dorrafen.config.LethalConfig;
import com.dorrafen.gui.LethalScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * LethalKeybinds — registers the GUI and toggle keys under the "lethal" key category.
 */
@Environment(EnvType.CLIENT)
public class LethalKeybinds {

    /**
     * All five bindings share this category, built from the id lethal:lethal.
     */
    private static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655("lethal", "lethal"));

    private static class_304 openGui;
    private static class_304 toggleHud;
    private static class_304 toggleRadar;
    private static class_304 toggleProximity;
    private static class_304 toggleAll;

    public static void register() {
        // Default keys are G, H, R, P and Y, in the order below.
        openGui         = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.lethal.open_gui",         class_3675.class_307.field_1668, GLFW.GLFW_KEY_G, CATEGORY));
        toggleHud       = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.lethal.toggle_hud",       class_3675.class_307.field_1668, GLFW.GLFW_KEY_H, CATEGORY));
        toggleRadar     = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.lethal.toggle_radar",     class_3675.class_307.field_1668, GLFW.GLFW_KEY_R, CATEGORY));
        toggleProximity = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.lethal.toggle_proximity", class_3675.class_307.field_1668, GLFW.GLFW_KEY_P, CATEGORY));
        toggleAll       = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.lethal.toggle_all",       class_3675.class_307.field_1668, GLFW.GLFW_KEY_Y, CATEGORY));
        registerTick();
    }

    private static void registerTick() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each loop drains every press queued since the last tick, so presses between ticks
            // all count; two quick toggle presses cancel out.
            while (openGui.method_1436()) {
                // The screen opens only while client.field_1755 is null; presses at other times
                // are consumed and dropped.
                if (client.field_1755 == null)
                    client.method_1507(new LethalScreen(null));
            }
            while (toggleHud.method_1436()) {
                LethalConfig.get().hudEnabled = !LethalConfig.get().hudEnabled;
                // Saves after every flip, so each press writes the config.
                LethalConfig.save();
            }
            while (toggleRadar.method_1436()) {
                LethalConfig.get().radarEnabled = !LethalConfig.get().radarEnabled;
                LethalConfig.save();
            }
            while (toggleProximity.method_1436()) {
                LethalConfig.get().proximityAlertsEnabled = !LethalConfig.get().proximityAlertsEnabled;
                LethalConfig.save();
            }
            while (toggleAll.method_1436()) {
                // All four flags follow the opposite of hudEnabled, so mixed states become
                // uniform: with the HUD on and radar off, one press turns both off.
                boolean next = !LethalConfig.get().hudEnabled;
                LethalConfig.get().hudEnabled              = next;
                LethalConfig.get().radarEnabled            = next;
                LethalConfig.get().proximityAlertsEnabled  = next;
                LethalConfig.get().amethystTimerEnabled    = next;
                LethalConfig.save();
            }
        });
    }
}

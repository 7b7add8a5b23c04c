/*
 * Client entry point that Fabric runs at startup: it loads the configuration, then registers
 * keybinds, the tracking and chat features and the HUD, and starts the auction tracker.
 */
package com.dorrafen;

import com.dorrafen.config.LethalConfig;
import com.dorrafen.features.AmethystTracker;
import com.dorrafen.features.AuctionTracker;
import com.dorrafen.features.BanTimer;
import com.dorrafen.features.ChatParser;
import com.dorrafen.features.InventoryTracker;
import com.dorrafen.features.KillFeed;
import com.dorrafen.features.ProximityTracker;
import com.dorrafen.features.SessionTracker;
import com.dorrafen.features.TotemTracker;
import com.dorrafen.hud.LethalHud;
import com.dorrafen.keybind.LethalKeybinds;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class LethalMod implements ClientModInitializer {

    public static final String MOD_ID = "lethal";

    @Override
    public void onInitializeClient() {
        // Loaded before anything else so later setup and API calls see stored settings; LethalAPI,
        // for example, reads the key from LethalConfig.get() on every request.
        LethalConfig.load();

        LethalKeybinds.register();
        InventoryTracker.register();
        ProximityTracker.register();
        ChatParser.register();
        SessionTracker.register();
        TotemTracker.register();
        AmethystTracker.register();
        KillFeed.register();
        BanTimer.register();
        AuctionTracker.start();
        LethalHud.register();

    }
}

package com.dorrafen.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrafen.data.AuctionWatch;
import com.dorrafen.data.ConfigProfile;
import com.dorrafen.data.GamblingEntry;
import com.dorrafen.data.Note;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Holds the live settings plus four static lists, each persisted to its own JSON file under the
 * "lethal" config folder. Gson skips static fields, so config.json stores only the instance
 * fields, and the lists are written separately.
 */
public class LethalConfig
{
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path DIR = FabricLoader.getInstance().getConfigDir().resolve("lethal");
    private static final File CFG_FILE      = DIR.resolve("config.json").toFile();
    private static final File NOTES_FILE   = DIR.resolve("notes.json").toFile();
    private static final File GAMBLE_FILE  = DIR.resolve("gambling.json").toFile();
    private static final File PROFILES_FILE = DIR.resolve("profiles.json").toFile();
    private static final File AUCTION_FILE = DIR.resolve("auction_watches.json").toFile();

    /**
     * load() replaces this object, so any LethalConfig reference taken from get() before load()
     * keeps the old values.
     */
    private static LethalConfig INSTANCE = new LethalConfig();

    private static List<Note>          notes         = new ArrayList<>();
    private static List<GamblingEntry> gambling      = new ArrayList<>();
    private static List<AuctionWatch>  auctionWatches = new ArrayList<>();
    private static List<ConfigProfile> profiles      = new ArrayList<>();

    public String  apiKey            = "";

    /** Last selected grid index for Buy/Sell grid */
    public int lastGridIndex = 0;

    /** Last price entered */
    public String lastPriceInput = "";

    public static LethalConfig get() { return INSTANCE; }

    /**
     * These getters return the live lists. Changing a list through them does not call save(), so
     * the caller must save.
     */
    public static List<Note>          getNotes()    { return notes; }
    public static List<GamblingEntry> getGambling() { return gambling; }
    public static List<ConfigProfile> getProfiles() { return profiles; }

    /**
     * Notes and gambling entries are added at index 0, so the newest comes first. Profiles and
     * auction watches are appended at the end.
     */
    public static void addNote(Note n)          { notes.add(0, n); save(); }
    /**
     * An out-of-range index is ignored and nothing is saved.
     */
    public static void removeNote(int i)        { if (i >= 0 && i < notes.size())      { notes.remove(i); save(); } }
    public static void addGambling(GamblingEntry e) { gambling.add(0, e); save(); }
    public static void clearGambling()          { gambling.clear(); save(); }

    /** Toggle: capture gambling entries */
    public boolean  gamblingCapture        = false;

    /** HUD: master toggle */
    public boolean  hudEnabled             = true;
    /** HUD: show the mini inventory panel */
    public boolean  inventoryPanelEnabled  = true;
    /** Inventory Panel: x,y offset */
    public int inventoryPanelX     = 4;
    public int inventoryPanelY     = 4;
    public static void addProfile(ConfigProfile p)    { profiles.add(p); save(); }

    // ── Auction Watches ───────────────────────────────────────────────────────
    public static List<AuctionWatch> getAuctionWatches()   { return auctionWatches; }
    public static void addAuctionWatch(AuctionWatch w)     { auctionWatches.add(w); save(); }
    public static void removeAuctionWatch(int i)           { if (i >= 0 && i < auctionWatches.size()) { auctionWatches.remove(i); save(); } }
    public static void removeProfile(int i)     { if (i >= 0 && i < profiles.size())   { profiles.remove(i); save(); } }

    /** Snapshot current visual settings into a new ConfigProfile */
    public static ConfigProfile snapshot(String name) {
        LethalConfig c = INSTANCE;
        // The created field keeps its empty default.
        ConfigProfile p = new ConfigProfile(name);
        p.hudEnabled               = c.hudEnabled;
        p.inventoryPanelEnabled    = c.inventoryPanelEnabled;
        p.infoPanelEnabled         = c.infoPanelEnabled;
        p.showCoords               = c.showCoords;
        p.showFps                  = c.showFps;
        p.showPing                 = c.showPing;
        p.showCompass              = c.showCompass;
        p.armorWarningEnabled      = c.armorWarningEnabled;
        p.armorWarnPercent         = c.armorWarnPercent;
        p.crosshairEnabled         = c.crosshairEnabled;
        p.crosshairStyle           = c.crosshairStyle;
        p.crosshairSize            = c.crosshairSize;
        p.crosshairGap             = c.crosshairGap;
        p.crosshairR               = c.crosshairR;
        p.crosshairG               = c.crosshairG;
        p.crosshairB               = c.crosshairB;
        p.proximityAlertsEnabled   = c.proximityAlertsEnabled;
        p.alertRange               = c.alertRange;
        p.dangerRange              = c.dangerRange;
        p.totemPopAlertEnabled     = c.totemPopAlertEnabled;
        p.killFeedEnabled          = c.killFeedEnabled;
        p.killFeedDurationSec      = c.killFeedDurationSec;
        p.radarEnabled             = c.radarEnabled;
        p.radarRotates             = c.radarRotates;
        p.radarRange               = c.radarRange;
        p.radarSize                = c.radarSize;
        p.amethystTimerEnabled     = c.amethystTimerEnabled;
        p.amethystWarnHours        = c.amethystWarnHours;
        p.banTimerEnabled          = c.banTimerEnabled;
        return p;
    }

    /** Apply a saved ConfigProfile to the live config and save */
    public static void loadProfile(ConfigProfile p) {
        LethalConfig c = INSTANCE;
        c.hudEnabled             = p.hudEnabled;
        c.inventoryPanelEnabled  = p.inventoryPanelEnabled;
        c.infoPanelEnabled       = p.infoPanelEnabled;
        c.showCoords             = p.showCoords;
        c.showFps                = p.showFps;
        c.showPing               = p.showPing;
        c.showCompass            = p.showCompass;
        c.armorWarningEnabled    = p.armorWarningEnabled;
        c.armorWarnPercent       = p.armorWarnPercent;
        c.crosshairEnabled       = p.crosshairEnabled;
        c.crosshairStyle         = p.crosshairStyle;
        c.crosshairSize          = p.crosshairSize;
        c.crosshairGap           = p.crosshairGap;
        c.crosshairR             = p.crosshairR;
        c.crosshairG             = p.crosshairG;
        c.crosshairB             = p.crosshairB;
        c.proximityAlertsEnabled = p.proximityAlertsEnabled;
        c.alertRange             = p.alertRange;
        c.dangerRange            = p.dangerRange;
        c.totemPopAlertEnabled   = p.totemPopAlertEnabled;
        c.killFeedEnabled        = p.killFeedEnabled;
        c.killFeedDurationSec    = p.killFeedDurationSec;
        c.radarEnabled           = p.radarEnabled;
        c.radarRotates           = p.radarRotates;
        c.radarRange             = p.radarRange;
        c.radarSize              = p.radarSize;
        c.amethystTimerEnabled   = p.amethystTimerEnabled;
        c.amethystWarnHours      = p.amethystWarnHours;
        c.banTimerEnabled        = p.banTimerEnabled;
        save();
    }

    public static void load() {
        // Creates the folder first so that the save() at the end can write into it.
        DIR.toFile().mkdirs();
        // Each file is read on its own, so an unreadable one keeps its defaults and the rest
        // still load.
        if (CFG_FILE.exists())
            try (Reader r = new FileReader(CFG_FILE))
            { LethalConfig loaded = GSON.fromJson(r, LethalConfig.class); if (loaded != null) INSTANCE = loaded; }
            catch (Exception e) { System.err.println("[Lethal] Failed to load config: " + e.getMessage()); }
        if (NOTES_FILE.exists())
            try (Reader r = new FileReader(NOTES_FILE))
            { Type t = new TypeToken<List<Note>>(){}.getType(); List<Note> loaded = GSON.fromJson(r, t); if (loaded != null) notes = loaded; }
            catch (Exception e) { System.err.println("[Lethal] Failed to load notes: " + e.getMessage()); }
        if (GAMBLE_FILE.exists())
            try (Reader r = new FileReader(GAMBLE_FILE))
            { Type t = new TypeToken<List<GamblingEntry>>(){}.getType(); List<GamblingEntry> loaded = GSON.fromJson(r, t); if (loaded != null) gambling = loaded; }
            catch (Exception e) { System.err.println("[Lethal] Failed to load gambling: " + e.getMessage()); }
        if (AUCTION_FILE.exists())
            try (Reader r = new FileReader(AUCTION_FILE))
            { Type t = new TypeToken<List<AuctionWatch>>(){}.getType(); List<AuctionWatch> loaded = GSON.fromJson(r, t); if (loaded != null) auctionWatches = loaded; }
            catch (Exception e) { System.err.println("[Lethal] Failed to load auction watches: " + e.getMessage()); }
        if (PROFILES_FILE.exists())
            try (Reader r = new FileReader(PROFILES_FILE))
            { Type t = new TypeToken<List<ConfigProfile>>(){}.getType(); List<ConfigProfile> loaded = GSON.fromJson(r, t); if (loaded != null) profiles = loaded; }
            catch (Exception e) { System.err.println("[Lethal] Failed to load profiles: " + e.getMessage()); }
        // Rewrites every file, which also creates any that were absent. A file that failed to load
        // is overwritten with the defaults it was left at.
        save();
    }

    public static void save() {
        DIR.toFile().mkdirs();
        try {
            // FileWriter truncates each file before writing. An exception stops the remaining
            // writes, so earlier files are updated and later ones are left as they were.
            try (Writer w = new FileWriter(CFG_FILE))           { GSON.toJson(INSTANCE, w); }
            try (Writer w = new FileWriter(NOTES_FILE))         { GSON.toJson(notes, w); }
            try (Writer w = new FileWriter(GAMBLE_FILE))        { GSON.toJson(gambling, w); }
            try (Writer w = new FileWriter(PROFILES_FILE))      { GSON.toJson(profiles, w); }
            try (Writer w = new FileWriter(AUCTION_FILE))       { GSON.toJson(auctionWatches, w); }
        } catch (Exception e) { System.err.println("[Lethal] Failed to save config: " + e.getMessage()); }
    }

    // ── Info Panel (master toggle wraps fps/ping/coords/compass) ──────────────
    /** Master toggle: show the info panel in the HUD overlay */
    public boolean infoPanelEnabled = false;
    /** Sub-toggle: show player coordinates inside the info panel */
    public boolean showCoords       = false;
    /** Sub-toggle: show FPS counter inside the info panel */
    public boolean showFps          = true;
    /** Sub-toggle: show ping/latency inside the info panel */
    public boolean showPing         = true;
    /** Sub-toggle: show compass direction inside the info panel */
    public boolean showCompass      = false;

    // ── Radar ─────────────────────────────────────────────────────────────────
    /** Show the top-down player radar HUD */
    public boolean radarEnabled = false;
    /** Radar: true = compass-rotating, false = fixed north-up */
    public boolean radarRotates = false;
    /** Radar: detection radius in blocks */
    public int     radarRange   = 64;
    /** Radar: display size in pixels */
    public int     radarSize    = 100;
    /** Radar: position X — negative = offset from screen right edge */
    public int     radarX       = -110;
    /** Radar: position Y — negative = offset from screen bottom edge */
    public int     radarY       = -110;

    // ── Proximity Alerts ──────────────────────────────────────────────────────
    /** Warn when a player comes within alertRange blocks */
    public boolean proximityAlertsEnabled = false;
    /** Alert radius in blocks */
    public int     alertRange   = 40;

    /** Danger zone: distance in blocks for the DANGER-level alert */
    public int dangerRange = 20;

    // ── Totem Pop Alerts ──────────────────────────────────────────────────────
    /** Show a HUD alert when any player pops a totem of undying */
    public boolean totemPopAlertEnabled = false;

    // ── Kill Feed ─────────────────────────────────────────────────────────────
    /** Show a kill/death feed in the HUD */
    public boolean killFeedEnabled     = false;
    /** How long each entry stays visible, in seconds */
    public int     killFeedDurationSec = 6;

    // ── Ban / Ended Timer ─────────────────────────────────────────────────────
    /** Show a countdown timer in the HUD */
    public boolean banTimerEnabled = false;
    /** Unix epoch millis at which the timer should count down to */
    public long    banEndTimeMs    = 0L;

    // ── Armor Durability Warning ──────────────────────────────────────────────
    /** Warn when any equipped armor piece drops below armorWarnPercent % */
    public boolean armorWarningEnabled = false;
    /** Durability threshold (percent) at which the warning triggers */
    public int     armorWarnPercent    = 20;

    // ── Custom Crosshair ──────────────────────────────────────────────────────
    /** Replace the vanilla crosshair with a configurable custom one */
    public boolean crosshairEnabled = false;
    /** 0=Plus  1=Circle  2=Dot  3=X  4=Triangle */
    public int     crosshairStyle   = 0;
    /** Arm length in screen pixels */
    public int     crosshairSize    = 5;
    /** Centre gap in screen pixels */
    public int     crosshairGap     = 3;
    /** Crosshair colour — red */
    public int     crosshairR       = 255;
    /** Crosshair colour — green */
    public int     crosshairG       = 255;
    /** Crosshair colour — blue */
    public int     crosshairB       = 255;

    // ── Amethyst Timer ────────────────────────────────────────────────────────
    public boolean amethystTimerEnabled = false;
    public int     amethystWarnHours    = 4;

}

/*
 * Carries a named copy of the visual, alert, radar and timer settings so several can be kept in a
 * list and applied later. LethalConfig.snapshot fills one from the live config, and loadProfile
 * copies the same fields back and saves.
 */
package com.dorrafen.data;

public class ConfigProfile {
    public String name    = "New Config";
    public String created = "";

    // Visual / HUD toggles
    public boolean hudEnabled            = false;
    public boolean inventoryPanelEnabled = false;
    public boolean infoPanelEnabled      = false;
    public boolean showCoords            = false;
    public boolean showFps               = false;
    public boolean showPing              = false;
    public boolean showCompass           = false;
    public boolean armorWarningEnabled   = false;
    public int     armorWarnPercent      = 20;
    public boolean crosshairEnabled      = false;
    public int     crosshairStyle        = 0;
    public int     crosshairSize         = 5;
    public int     crosshairGap          = 3;
    public int     crosshairR            = 255;
    public int     crosshairG            = 255;
    public int     crosshairB            = 255;

    // Alerts / Misc
    public boolean proximityAlertsEnabled  = false;
    /**
     * alertRange and dangerRange are radii in blocks, copied one-to-one with the live fields of
     * the same names.
     */
    public int     alertRange              = 40;
    public int     dangerRange             = 20;
    public boolean totemPopAlertEnabled    = false;
    public boolean killFeedEnabled         = false;
    public int     killFeedDurationSec     = 6;

    // Radar
    public boolean radarEnabled  = false;
    public boolean radarRotates  = false;
    public int     radarRange    = 64;
    public int     radarSize     = 100;

    // Timers
    public boolean amethystTimerEnabled = false;
    public int     amethystWarnHours    = 4;
    public boolean banTimerEnabled      = false;

    /**
     * The no-argument constructor lets Gson build instances when reading saved profiles, so field
     * defaults cover any key absent from the JSON.
     */
    public ConfigProfile() {}
    public ConfigProfile(String name) { this.name = name; }
}

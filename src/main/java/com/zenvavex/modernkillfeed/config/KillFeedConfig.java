/*
 * Holds every kill-feed option as a mutable static field and persists them as pretty-printed JSON
 * through Gson. load prefers the per-user file, falls back to the defaultconfigs copy, clamps
 * numbers and replaces null strings. save serialises a ConfigData snapshot of the live statics,
 * with colors converted between ARGB ints and hex strings. The cycle methods advance a string
 * option through a fixed array and save after every step, and the getters map option names to
 * prefix symbols and animation durations.
 */
package com.zenvavex.modernkillfeed.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Modular config with:
 *  - Static fields for all editable options
 *  - Hex color serialisation/deserialisation
 *  - Animation speed to duration mapping
 *  - resetDefaults()
 */
public class KillFeedConfig {

    // ── File I/O ──────────────────────────────────────────────────────────────

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Per-user file under the Forge config directory; it is the only file that save ever writes.
     */
    private static final File CONFIG_FILE =
            FMLPaths.CONFIGDIR.get().resolve("modernkillfeed.json").toFile();
    /**
     * Pack-supplied defaults under the game directory's defaultconfigs folder, read only while the
     * per-user file does not exist yet.
     */
    private static final File DEFAULT_CONFIG_FILE =
            FMLPaths.GAMEDIR.get().resolve("defaultconfigs").resolve("modernkillfeed.json").toFile();

    // ── Position ──────────────────────────────────────────────────────────────

    /** Normalised 0–1 position of the feed on screen. */
    public static double posX = 1.00;
    /**
     * Like posX, load clamps this to 0–1.
     */
    public static double posY = 0.05;

    /** Scale 0.5–2.0 */
    public static float scale = 1.0f;

    /**
     * load replaces only a null value with RIGHT; any other string, including an unexpected one,
     * is kept as read.
     */
    public static String alignment = "RIGHT";

    /**
     * As with alignment, only null falls back to DOWN on load.
     */
    public static String flowDirection = "DOWN";

    // ── Entry behaviour ───────────────────────────────────────────────────────

    public static int   maxEntries      = 5;
    /**
     * load clamps this to 1–20 seconds and maxEntries to 1–15.
     */
    public static float durationSeconds = 5.0f;

    /** Controls which kill events appear in the feed. */
    public static String triggerFilter = "ALL";

    // ── Background ───────────────────────────────────────────────────────────
    // NONE | SOLID | GLASS | TACTICAL | CYBERPUNK | WARZONE | MINIMAL | ARCADE | ESPORTS | OUTLINE
    public static String  backgroundStyle  = "TACTICAL";
    /**
     * On load a value of zero or below becomes 0.70, and the result is then clamped to 0.1–1.0.
     */
    public static float   bgOpacity        = 0.70f;

    /** TEAM_ACCENT | CUSTOM | DARK | NONE */
    public static String  borderColorMode  = "TEAM_ACCENT";
    /**
     * Full ARGB int, but it is saved as #RRGGBB, so any alpha other than FF comes back as FF after
     * a save and load.
     */
    public static int     customBorderColor = 0xFF354256;
    public static boolean roundedCorners   = true;

    // ── Animation ────────────────────────────────────────────────────────────

    /** SLIDE_FADE | FADE | SLIDE | POP | NONE */
    public static String animIn    = "SLIDE_FADE";
    public static String animOut   = "FADE";
    /**
     * Any value that getAnimDurationMs does not recognise is treated as NORMAL, 320 ms.
     */
    public static String animSpeed = "NORMAL"; // FAST | NORMAL | SLOW | VERY_SLOW | INSTANT

    // ── Style elements ────────────────────────────────────────────────────────

    /** Prefix symbol before killer name:  NONE | KNIFE | DAGGER | SWORD | CROSSHAIR | SKULL | STAR | LIGHTNING | ARROW */
    public static String killerPrefix     = "NONE";
    /** Prefix symbol before victim name:  NONE | SKULL | GRAVE | CROSS | TARGET | X */
    public static String victimPrefix     = "NONE";
    /** Symbol between killer and victim name: SKULL | CROSSHAIR | ARROW | SWORD | LIGHTNING | NONE */
    public static String actionSymbol     = "SKULL";
    /**
     * Booleans have no null fallback in load; a key that is absent from the file keeps the value
     * the field held before loading.
     */
    public static boolean showHeadshotBadge  = false;
    /** Symbol used for the headshot badge. */
    public static String headshotSymbol      = "NONE";
    /** Weapon icon style: ICON | SILHOUETTE | TEXT */
    public static String weaponDisplayMode   = "ICON";
    public static boolean showWeaponIcon     = true;
    public static boolean showWeaponName     = false;
    public static boolean showDistance       = true;
    public static boolean fontBold           = false;
    public static boolean textShadow         = true;
    /** UPPERCASE player names instead of normal casing */
    public static boolean uppercaseNames     = false;

    /**
     * load clamps rowGap to 0–20; a negative value first becomes 3.
     */
    public static int rowGap     = 3;
    /**
     * load clamps this to 8–36 after a value of zero or below is turned into 20.
     */
    public static int entryHeight = 20; // Base height of a single entry box
    /**
     * load clamps this to 1–15 after a value of zero or below is turned into 5.
     */
    public static int elemGap     = 5; // Spacing between elements
    /**
     * load clamps this to 1–18 after a value of zero or below is turned into 7.
     */
    public static int boxPadding = 7; // Internal padding

    // ── Colors ───────────────────────────────────────────────────────────────

    public static int killerColorSelf  = 0xFF00E5FF;
    /**
     * All color fields are ARGB ints; the 0xFF top byte makes them opaque.
     */
    public static int killerColorOther = 0xFFFF4444;
    public static int victimColorSelf  = 0xFFFF4444;
    public static int victimColorOther = 0xFFFF5555;
    public static int weaponColor      = 0xFFAAAAAA;
    public static int distanceColor    = 0xFFCCCCCC;

    // ── Sound ────────────────────────────────────────────────────────────────

    public static boolean playSound  = true;
    /**
     * load clamps this to 0–1.
     */
    public static float   soundVolume = 0.7f;

    // ── Compatibility ─────────────────────────────────────────────────────────

    /**
     * When true (default) kill-feed events reported by the Combat Zone mod
     * are shown in this feed.
     */
    public static boolean compatCombatZone = true;

    /**
     * When true, Combat Zone kill events are filtered per arena.
     */
    public static boolean combatZoneFilterPerArena = true;

    // ── Persistence ──────────────────────────────────────────────────────────

    public static class ConfigData {
        // Position
        public double posX = KillFeedConfig.posX;
        /**
         * Each field initializer copies the live static at construction time, so new ConfigData()
         * in save is a snapshot of the current settings. Gson also builds the object through this
         * no-arg constructor when reading, so a key missing from the file keeps the live value
         * rather than a hard-coded default.
         */
        public double posY = KillFeedConfig.posY;
        public float  scale = KillFeedConfig.scale;
        public String alignment = KillFeedConfig.alignment;
        public String flowDirection = KillFeedConfig.flowDirection;
        // Behaviour
        public int    maxEntries = KillFeedConfig.maxEntries;
        public float  durationSeconds = KillFeedConfig.durationSeconds;
        public String triggerFilter = KillFeedConfig.triggerFilter;
        // Background
        public String  backgroundStyle = KillFeedConfig.backgroundStyle;
        public float   bgOpacity = KillFeedConfig.bgOpacity;
        public String  borderColorMode = KillFeedConfig.borderColorMode;
        /**
         * Stored as a hex string so the JSON holds readable #RRGGBB text; toHexColor drops the
         * alpha byte here.
         */
        public String  customBorderColor = toHexColor(KillFeedConfig.customBorderColor);
        public boolean roundedCorners = KillFeedConfig.roundedCorners;
        // Animation
        public String animIn    = KillFeedConfig.animIn;
        public String animOut   = KillFeedConfig.animOut;
        public String animSpeed = KillFeedConfig.animSpeed;
        // Style
        public String  killerPrefix = KillFeedConfig.killerPrefix;
        public String  victimPrefix = KillFeedConfig.victimPrefix;
        public String  actionSymbol = KillFeedConfig.actionSymbol;
        public boolean showHeadshotBadge = KillFeedConfig.showHeadshotBadge;
        public String  headshotSymbol = KillFeedConfig.headshotSymbol;
        public String  weaponDisplayMode = KillFeedConfig.weaponDisplayMode;
        public boolean showWeaponIcon = KillFeedConfig.showWeaponIcon;
        public boolean showWeaponName = KillFeedConfig.showWeaponName;
        public boolean showDistance = KillFeedConfig.showDistance;
        public boolean fontBold = KillFeedConfig.fontBold;
        public boolean textShadow = KillFeedConfig.textShadow;
        public boolean uppercaseNames = KillFeedConfig.uppercaseNames;
        public int     rowGap = KillFeedConfig.rowGap;
        public int     entryHeight = KillFeedConfig.entryHeight;
        public int     elemGap = KillFeedConfig.elemGap;
        public int     boxPadding = KillFeedConfig.boxPadding;
        // Colors (hex strings)
        public String killerColorSelf = toHexColor(KillFeedConfig.killerColorSelf);
        /**
         * Each color is written as #RRGGBB, and load parses it back with parseHexColor, adding
         * full alpha.
         */
        public String killerColorOther = toHexColor(KillFeedConfig.killerColorOther);
        public String victimColorSelf = toHexColor(KillFeedConfig.victimColorSelf);
        public String victimColorOther = toHexColor(KillFeedConfig.victimColorOther);
        public String weaponColor = toHexColor(KillFeedConfig.weaponColor);
        public String distanceColor = toHexColor(KillFeedConfig.distanceColor);
        // Sound
        public boolean playSound = KillFeedConfig.playSound;
        public float   soundVolume = KillFeedConfig.soundVolume;
        // Compat
        public boolean compatCombatZone = KillFeedConfig.compatCombatZone;
        public boolean combatZoneFilterPerArena = KillFeedConfig.combatZoneFilterPerArena;
    }

    /**
     * Must run before the statics are read for rendering; otherwise the field initializers stay in
     * effect.
     */
    public static void load() {
        File fileToLoad = CONFIG_FILE;
        // The defaults file is used only when no per-user file exists, so a player's own file
        // always wins.
        if (!CONFIG_FILE.exists() && DEFAULT_CONFIG_FILE.exists()) {
            fileToLoad = DEFAULT_CONFIG_FILE;
        }

        // With neither file present, save writes the current statics (the initial defaults on a
        // first start) and the method returns without parsing anything.
        if (!fileToLoad.exists()) {
            save(); // Write defaults to create the file
            return;
        }
        try (FileReader reader = new FileReader(fileToLoad)) {
            // Gson returns null for an empty file, and the guard below then leaves every field
            // unchanged. A parse error throws before any assignment, so a bad file also changes
            // nothing.
            ConfigData data = GSON.fromJson(reader, ConfigData.class);
            if (data != null) {
                // Position
                posX          = clamp(data.posX,          0, 1);
                posY          = clamp(data.posY,          0, 1);
                // A scale of 3 becomes 2.0 and 0.2 becomes 0.5.
                scale         = clamp(data.scale,         0.5f, 2f);
                // A string field is null only when the file gives null explicitly; a missing key
                // already carries the live value from the ConfigData constructor.
                alignment     = data.alignment     != null ? data.alignment     : "RIGHT";
                flowDirection = data.flowDirection != null ? data.flowDirection : "DOWN";
                // Behaviour
                maxEntries      = clamp(data.maxEntries, 1, 15);
                durationSeconds = clamp(data.durationSeconds, 1f, 20f);
                triggerFilter   = data.triggerFilter != null ? data.triggerFilter : "ALL";
                // Background
                backgroundStyle  = data.backgroundStyle  != null ? data.backgroundStyle  : "TACTICAL";
                // Trace: 0 is replaced by 0.70 and stays 0.70; 1.5 is kept and clamped to 1.0;
                // 0.05 is kept and clamped up to 0.1.
                bgOpacity        = clamp(data.bgOpacity > 0 ? data.bgOpacity : 0.70f, 0.1f, 1.0f);
                borderColorMode  = data.borderColorMode  != null ? data.borderColorMode  : "TEAM_ACCENT";
                // parseHexColor returns the given fallback for null, empty or malformed text, so a
                // bad color never aborts the rest of the load.
                customBorderColor = parseHexColor(data.customBorderColor, 0xFF354256);
                roundedCorners   = data.roundedCorners;
                // Animation
                animIn    = data.animIn    != null ? data.animIn    : "SLIDE_FADE";
                animOut   = data.animOut   != null ? data.animOut   : "FADE";
                animSpeed = data.animSpeed != null ? data.animSpeed : "NORMAL";
                // Style
                killerPrefix    = data.killerPrefix    != null ? data.killerPrefix    : "NONE";
                victimPrefix    = data.victimPrefix    != null ? data.victimPrefix    : "NONE";
                actionSymbol     = data.actionSymbol     != null ? data.actionSymbol     : "SKULL";
                showHeadshotBadge  = data.showHeadshotBadge;
                headshotSymbol     = data.headshotSymbol  != null ? data.headshotSymbol  : "CROSSHAIR";
                weaponDisplayMode = data.weaponDisplayMode != null ? data.weaponDisplayMode : "ICON";
                showWeaponIcon     = data.showWeaponIcon;
                showWeaponName      = data.showWeaponName;
                showDistance        = data.showDistance;
                fontBold           = data.fontBold;
                textShadow         = data.textShadow;
                uppercaseNames     = data.uppercaseNames;
                // Zero is a legal gap here, so only a negative value is replaced; for example -2
                // becomes 3.
                rowGap             = clamp(data.rowGap >= 0 ? data.rowGap : 3, 0, 20);
                // Trace: 0 becomes 20; 4 is kept and raised to 8; 50 is lowered to 36.
                entryHeight        = clamp(data.entryHeight > 0 ? data.entryHeight : 20, 8, 36);
                elemGap            = clamp(data.elemGap > 0 ? data.elemGap : 5, 1, 15);
                boxPadding         = clamp(data.boxPadding > 0 ? data.boxPadding : 7, 1, 18);
                // Colors
                killerColorSelf  = parseHexColor(data.killerColorSelf,  0xFF00E5FF);
                killerColorOther = parseHexColor(data.killerColorOther, 0xFFFF4444);
                victimColorSelf  = parseHexColor(data.victimColorSelf,  0xFFFF4444);
                victimColorOther = parseHexColor(data.victimColorOther, 0xFFFF5555);
                weaponColor      = parseHexColor(data.weaponColor,      0xFFAAAAAA);
                distanceColor    = parseHexColor(data.distanceColor,    0xFFCCCCCC);
                // Sound
                playSound   = data.playSound;
                // For example 1.3 becomes 1.0 and -0.2 becomes 0.
                soundVolume = clamp(data.soundVolume, 0f, 1f);
                // Compat
                compatCombatZone          = data.compatCombatZone;
                combatZoneFilterPerArena  = data.combatZoneFilterPerArena;
            }
        } catch (Exception e) {
            // The file is left as it is, so a hand edit with a slip can be repaired.
            System.err.println("[ModernKillFeed] Failed to load config: " + e.getMessage());
        }
        // Reached after reading the defaults file, or after a failed read of it. The per-user file
        // is still missing, so save writes the loaded or unchanged values into it, and later
        // starts read that file instead.
        if (!CONFIG_FILE.exists()) {
            save();
        }
    }

    /**
     * Failures are only printed to stderr; the in-memory values stay as they are either way.
     */
    public static void save() {
        try {
            // Creates the config directory if needed; the result is ignored, and a real failure
            // surfaces as an IOException from the writer below.
            CONFIG_FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                // The snapshot is taken here, so any static changed before this call is included.
                ConfigData data = new ConfigData();
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            System.err.println("[ModernKillFeed] Failed to save config: " + e.getMessage());
        }
    }

    /** Reset every option to its default value and immediately save. */
    public static void resetDefaults() {
        // These literals repeat the field initializers. Changing a default therefore means editing
        // the field, this method and the null or clamp fallbacks in load.
        posX = 1.00; posY = 0.05; scale = 1.0f; alignment = "RIGHT"; flowDirection = "DOWN";
        maxEntries = 5; durationSeconds = 5.0f; triggerFilter = "ALL";
        backgroundStyle = "TACTICAL"; bgOpacity = 0.70f; borderColorMode = "TEAM_ACCENT";
        customBorderColor = 0xFF354256; roundedCorners = true;
        animIn = "SLIDE_FADE"; animOut = "FADE"; animSpeed = "NORMAL";
        killerPrefix = "NONE"; victimPrefix = "NONE"; actionSymbol = "SKULL";
        showHeadshotBadge = false; headshotSymbol = "NONE"; weaponDisplayMode = "ICON";
        showWeaponIcon = true; showWeaponName = false; showDistance = true;
        fontBold = false; textShadow = true; uppercaseNames = false;
        rowGap = 3; entryHeight = 20; elemGap = 5; boxPadding = 7;
        killerColorSelf  = 0xFF00E5FF; killerColorOther = 0xFFFF4444;
        victimColorSelf  = 0xFFFF4444; victimColorOther = 0xFFFF5555;
        weaponColor      = 0xFFAAAAAA; distanceColor    = 0xFFCCCCCC;
        playSound = true; soundVolume = 0.7f;
        compatCombatZone = true;
        combatZoneFilterPerArena = true;
        // Persists at once, so the reset survives a restart without a separate save call.
        save();
    }

    // ── Prefix / symbol helpers ───────────────────────────────────────────────

    public static String getKillerPrefixStr() {
        // Case-insensitive lookup. Each symbol ends in a space so the killer name that follows is
        // spaced off. NONE or any unknown name gives an empty string, so nothing is prepended.
        // KNIFE and SWORD return the same character.
        switch (killerPrefix.toUpperCase()) {
            case "KNIFE":     return "\u2694 ";
            case "DAGGER":    return "\u2020 ";
            case "SWORD":     return "\u2694 ";
            case "CROSSHAIR": return "\u2316 ";
            case "SKULL":     return "\u2620 ";
            case "STAR":      return "\u2605 ";
            case "LIGHTNING": return "\u26A1 ";
            case "ARROW":     return "\u00BB ";
            default:          return "";
        }
    }

    /**
     * Same scheme as the killer prefix: trailing space, empty string for NONE or unknown names.
     * GRAVE returns the same character as the killer's DAGGER.
     */
    public static String getVictimPrefixStr() {
        switch (victimPrefix.toUpperCase()) {
            case "SKULL":     return "\u2620 ";
            case "GRAVE":     return "\u2020 ";
            case "CROSS":     return "\u271D ";
            case "TARGET":    return "\u25CE ";
            case "X":         return "\u2715 ";
            default:          return "";
        }
    }

    /**
     * Unlike the prefixes there is no trailing space, so any spacing around the symbol is left to
     * the caller.
     */
    public static String getActionSymbolStr() {
        switch (actionSymbol.toUpperCase()) {
            case "SKULL":     return "\u2620";
            case "CROSSHAIR": return "\u2316";
            case "ARROW":     return "\u2794";
            case "SWORD":     return "\u2694";
            case "LIGHTNING": return "\u26A1";
            default:          return "";
        }
    }

    // ── Cycle helpers ─────────────────────────────────────────────────────────

    public static final String[] STYLES = {
        "TACTICAL", "CYBERPUNK", "WARZONE", "MINIMAL",
        "ARCADE", "ESPORTS", "GLASS", "SOLID", "OUTLINE", "NONE"
    };
    /**
     * Linear, case-insensitive search for the current value. The match advances one step with
     * wrap-around, and the new value is saved immediately.
     */
    public static void cycleStyle() {
        for (int i = 0; i < STYLES.length; i++) {
            if (STYLES[i].equalsIgnoreCase(backgroundStyle)) {
                // Trace: NONE sits at index 9 of 10, so (9 + 1) % 10 = 0 and the style wraps back
                // to TACTICAL.
                backgroundStyle = STYLES[(i + 1) % STYLES.length];
                save(); return;
            }
        }
        // Reached when backgroundStyle matches no entry, including null since
        // equalsIgnoreCase(null) is false; the style restarts at the first entry.
        backgroundStyle = STYLES[0]; save();
    }

    /**
     * SWORD is accepted by getKillerPrefixStr but is not in this list, so cycling from SWORD finds
     * no match and falls back to NONE.
     */
    public static final String[] KILLER_PREFIXES = {
        "NONE", "KNIFE", "DAGGER", "CROSSHAIR", "SKULL", "STAR", "LIGHTNING", "ARROW"
    };
    /**
     * Same pattern as cycleStyle; an unmatched value resets to NONE.
     */
    public static void cycleKillerPrefix() {
        for (int i = 0; i < KILLER_PREFIXES.length; i++) {
            if (KILLER_PREFIXES[i].equalsIgnoreCase(killerPrefix)) {
                killerPrefix = KILLER_PREFIXES[(i + 1) % KILLER_PREFIXES.length];
                save(); return;
            }
        }
        killerPrefix = KILLER_PREFIXES[0]; save();
    }

    public static final String[] VICTIM_PREFIXES = {
        "NONE", "SKULL", "GRAVE", "CROSS", "TARGET", "X"
    };
    /**
     * Same pattern; the last entry X wraps to NONE.
     */
    public static void cycleVictimPrefix() {
        for (int i = 0; i < VICTIM_PREFIXES.length; i++) {
            if (VICTIM_PREFIXES[i].equalsIgnoreCase(victimPrefix)) {
                victimPrefix = VICTIM_PREFIXES[(i + 1) % VICTIM_PREFIXES.length];
                save(); return;
            }
        }
        victimPrefix = VICTIM_PREFIXES[0]; save();
    }

    /**
     * SKULL comes first, so an unmatched action symbol restarts at SKULL, the field's default.
     */
    public static final String[] ACTION_SYMBOLS = {
        "SKULL", "CROSSHAIR", "ARROW", "SWORD", "LIGHTNING", "NONE"
    };
    /**
     * Same search, advance and save pattern as the other cycle methods.
     */
    public static void cycleActionSymbol() {
        for (int i = 0; i < ACTION_SYMBOLS.length; i++) {
            if (ACTION_SYMBOLS[i].equalsIgnoreCase(actionSymbol)) {
                actionSymbol = ACTION_SYMBOLS[(i + 1) % ACTION_SYMBOLS.length];
                save(); return;
            }
        }
        actionSymbol = ACTION_SYMBOLS[0]; save();
    }

    /**
     * Order sets the sequence seen in the UI: TEAM_ACCENT, CUSTOM, DARK, NONE, then back to
     * TEAM_ACCENT.
     */
    public static final String[] BORDER_MODES = {"TEAM_ACCENT", "CUSTOM", "DARK", "NONE"};
    public static void cycleBorderColorMode() {
        for (int i = 0; i < BORDER_MODES.length; i++) {
            if (BORDER_MODES[i].equalsIgnoreCase(borderColorMode)) {
                borderColorMode = BORDER_MODES[(i + 1) % BORDER_MODES.length];
                save(); return;
            }
        }
        borderColorMode = BORDER_MODES[0]; save();
    }

    public static final String[] WEAPON_MODES = {"ICON", "SILHOUETTE", "TEXT"};
    /**
     * Three entries, so three calls return to the starting mode.
     */
    public static void cycleWeaponDisplayMode() {
        for (int i = 0; i < WEAPON_MODES.length; i++) {
            if (WEAPON_MODES[i].equalsIgnoreCase(weaponDisplayMode)) {
                weaponDisplayMode = WEAPON_MODES[(i + 1) % WEAPON_MODES.length];
                save(); return;
            }
        }
        weaponDisplayMode = WEAPON_MODES[0]; save();
    }

    /**
     * SLIDE_FADE is first, so an unknown entry animation resets to the default.
     */
    public static final String[] ANIMS_IN  = {"SLIDE_FADE", "FADE", "SLIDE", "POP", "NONE"};
    public static void cycleAnimIn() {
        for (int i = 0; i < ANIMS_IN.length; i++) {
            if (ANIMS_IN[i].equalsIgnoreCase(animIn)) {
                animIn = ANIMS_IN[(i + 1) % ANIMS_IN.length]; save(); return;
            }
        }
        animIn = ANIMS_IN[0]; save();
    }

    /**
     * Ordered differently from ANIMS_IN so that FADE, the exit default, is first and is the
     * fallback for an unmatched value.
     */
    public static final String[] ANIMS_OUT = {"FADE", "SLIDE_FADE", "SLIDE", "POP", "NONE"};
    public static void cycleAnimOut() {
        for (int i = 0; i < ANIMS_OUT.length; i++) {
            if (ANIMS_OUT[i].equalsIgnoreCase(animOut)) {
                animOut = ANIMS_OUT[(i + 1) % ANIMS_OUT.length]; save(); return;
            }
        }
        animOut = ANIMS_OUT[0]; save();
    }

    /**
     * FAST is first, so cycling from an unrecognised speed jumps to FAST, even though
     * getAnimDurationMs would have treated that value as NORMAL.
     */
    public static final String[] ANIM_SPEEDS = {"FAST", "NORMAL", "SLOW", "VERY_SLOW", "INSTANT"};
    public static void cycleAnimSpeed() {
        for (int i = 0; i < ANIM_SPEEDS.length; i++) {
            if (ANIM_SPEEDS[i].equalsIgnoreCase(animSpeed)) {
                animSpeed = ANIM_SPEEDS[(i + 1) % ANIM_SPEEDS.length]; save(); return;
            }
        }
        animSpeed = ANIM_SPEEDS[0]; save();
    }

    /** Returns animation duration in ms for the configured speed. */
    public static long getAnimDurationMs() {
        // Compared in upper case, so stored values match in any casing.
        switch (animSpeed.toUpperCase()) {
            // INSTANT still returns 80 ms, not zero.
            case "INSTANT":  return   80L;
            case "FAST":     return  160L;
            case "SLOW":     return  600L;
            case "VERY_SLOW":return 1000L;
            // Covers NORMAL and any unrecognised string.
            default:         return  320L;
        }
    }

    // ── Internal helpers ──────────────────────────────────────────────────────

    private static double clamp(double v, double lo, double hi) { return Math.max(lo, Math.min(hi, v)); }
    private static float  clamp(float  v, float  lo, float  hi) { return Math.max(lo, Math.min(hi, v)); }
    /**
     * Each overload caps v at hi and then raises it to lo; for example clamp(25, 1, 15) gives 15
     * and clamp(0, 1, 15) gives 1.
     */
    private static int    clamp(int    v, int    lo, int    hi) { return Math.max(lo, Math.min(hi, v)); }

    /** Parses a #RRGGBB or 0xAARRGGBB / 0xRRGGBB hex string. Returns defaultColor on parse failure. */
    public static int parseHexColor(String hex, int defaultColor) {
        // Null or empty input returns the fallback without parsing.
        if (hex == null || hex.isEmpty()) return defaultColor;
        try {
            // Surrounding spaces are removed first, so " #FF4444 " still parses.
            String clean = hex.trim();
            // Only one prefix is stripped, either # or 0x in either case; text without a prefix is
            // parsed as bare hex digits.
            if (clean.startsWith("#")) {
                clean = clean.substring(1);
            } else if (clean.startsWith("0x") || clean.startsWith("0X")) {
                clean = clean.substring(2);
            }
            // Parsed as a long so eight digits with a high alpha such as FF do not overflow. Empty
            // or non-hex text throws NumberFormatException, which the catch turns into the
            // fallback.
            long val = Long.parseLong(clean, 16);
            // Trace: "#FF4444" gives 0xFF4444, and the OR makes it 0xFFFF4444. "FFF" becomes
            // 0xFF000FFF because short forms are not expanded. Eight digits keep their own alpha.
            if (clean.length() <= 6) val |= 0xFF000000L; // add full alpha
            // The cast keeps the low 32 bits, so 0xFFFF4444 becomes a negative int, the usual ARGB
            // encoding.
            return (int) val;
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /** Converts an ARGB int to a #RRGGBB hex string (alpha dropped). */
    public static String toHexColor(int color) {
        // The mask removes the alpha byte and %06X pads to six upper-case digits; for example
        // 0xFF00E5FF becomes "#00E5FF" and 0xFF0000FF becomes "#0000FF".
        return String.format("#%06X", color & 0x00FFFFFF);
    }
}

/*
 * Reaches the optional combat_zone mod through reflection only. isCombatZonePresent checks the mod
 * list on the first call, caches the answer, and on a hit resolves the CodOverlay killFeed field
 * and four static GameManager methods. Each other method calls it first, so these lookups happen
 * lazily on first use. Each wrapper returns null, false or an empty list when the mod is absent, a
 * lookup failed, or the call throws or returns an unexpected type.
 */
package com.zenvavex.modernkillfeed.compat;

import com.zenvavex.modernkillfeed.config.KillFeedConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraftforge.fml.ModList;

public class CombatZoneCompat {
    /**
     * Once true, later calls return the cached flag without repeating the mod-list check or the
     * lookups.
     */
    private static boolean isChecked = false;
    private static boolean isCombatZoneLoaded = false;

    /**
     * These handles stay null when their lookup fails, and each wrapper checks its own handle, so
     * a missing member disables only that feature.
     */
    private static Field combatZoneFeedField = null;
    private static Method getPlayerArenaMethod = null;
    private static Method getArenaPlayersMethod = null;
    private static Method isClientInArenaMethod = null;
    private static Method getClientArenaNameMethod = null;

    /**
     * Returns true if the combat_zone mod is loaded.
     */
    public static boolean isCombatZonePresent() {
        if (!isChecked) {
            isCombatZoneLoaded = ModList.get().isLoaded("combat_zone");
            if (isCombatZoneLoaded) {
                // Initialize reflection fields once
                try {
                    Class<?> codOverlayClass = Class.forName("com.zenvavex.combatzone.client.CodOverlay");
                    combatZoneFeedField = codOverlayClass.getDeclaredField("killFeed");
                    combatZoneFeedField.setAccessible(true);
                } catch (Throwable t) {
                    System.out.println("[ModernKillFeed] CodOverlay.killFeed field not accessible: " + t.getMessage());
                }

                // This is a separate try from the field lookup, so a missing killFeed field does
                // not block the methods. Inside this block, a missing method leaves every later
                // handle null.
                try {
                    Class<?> gmClass = Class.forName("com.zenvavex.combatzone.game.GameManager");
                    getPlayerArenaMethod = gmClass.getMethod("getPlayerArena", UUID.class);
                    getArenaPlayersMethod = gmClass.getMethod("getArenaPlayers", String.class);
                    isClientInArenaMethod = gmClass.getMethod("isClientInArena");
                    getClientArenaNameMethod = gmClass.getMethod("getClientArenaName");
                } catch (Throwable t) {
                    System.out.println("[ModernKillFeed] CombatZone GameManager methods not accessible: " + t.getMessage());
                }
            }
            // This is set even when lookups fail, so a failure is logged once rather than on every
            // call.
            isChecked = true;
        }
        return isCombatZoneLoaded;
    }

    /**
     * Clears combat_zone's CodOverlay.killFeed list so it doesn't draw its own feed.
     */
    public static void suppressLegacyCombatZoneFeed() {
        if (!KillFeedConfig.compatCombatZone) return;
        if (isCombatZonePresent() && combatZoneFeedField != null) {
            try {
                // get(null) reads killFeed as a static field. Clearing inside synchronized(list)
                // excludes only code that also locks this same list.
                Object feedObj = combatZoneFeedField.get(null);
                if (feedObj instanceof List<?> list) {
                    synchronized (list) {
                        list.clear();
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Gets the arena name that the player is currently in, or null.
     */
    public static String getPlayerArena(UUID uuid) {
        if (!isCombatZonePresent() || getPlayerArenaMethod == null || uuid == null) return null;
        try {
            // The null receiver treats getPlayerArena as static, and a null or non-String result
            // becomes null.
            Object result = getPlayerArenaMethod.invoke(null, uuid);
            return result instanceof String ? (String) result : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Gets the list of UUIDs of all players inside the specified arena, or an empty list.
     */
    public static List<UUID> getArenaPlayers(String arenaName) {
        // A null or empty arena name returns the empty list without calling into combat_zone.
        if (!isCombatZonePresent() || getArenaPlayersMethod == null || arenaName == null || arenaName.isEmpty()) return Collections.emptyList();
        try {
            Object result = getArenaPlayersMethod.invoke(null, arenaName);
            if (result instanceof List<?>) {
                // The list is returned as combat_zone handed it, and its element types are not
                // checked.
                return (List<UUID>) result;
            }
        } catch (Throwable ignored) {
        }
        return Collections.emptyList();
    }

    /**
     * Checks if the local client player is currently inside a combat_zone arena.
     */
    public static boolean isClientInArena() {
        if (!isCombatZonePresent() || isClientInArenaMethod == null) return false;
        try {
            Object result = isClientInArenaMethod.invoke(null);
            // A null or non-Boolean result counts as not being in an arena.
            return result instanceof Boolean && (Boolean) result;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Gets the arena name of the local client player's active match, or null.
     */
    public static String getClientArenaName() {
        if (!isCombatZonePresent() || getClientArenaNameMethod == null) return null;
        try {
            Object result = getClientArenaNameMethod.invoke(null);
            return result instanceof String ? (String) result : null;
        } catch (Throwable t) {
            return null;
        }
    }
}

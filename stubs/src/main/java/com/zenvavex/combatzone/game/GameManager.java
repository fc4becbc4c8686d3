// Stand-in for the combat_zone mod (not that mod): which player is in which arena, and the local client's arena, in
// plain maps and a field that a run fills.
package com.zenvavex.combatzone.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameManager {
    /** Each player in a match, with the name of its arena. */
    public static final Map<UUID, String> playerArenas = new HashMap<>();
    /** The arena of the local client's match, or null. */
    public static String clientArenaName;

    public static String getPlayerArena(UUID player) {
        return playerArenas.get(player);
    }

    public static List<UUID> getArenaPlayers(String arena) {
        List<UUID> players = new ArrayList<>();
        playerArenas.forEach((player, name) -> {
            if (name.equals(arena)) players.add(player);
        });
        return players;
    }

    public static boolean isClientInArena() {
        return clientArenaName != null;
    }

    public static String getClientArenaName() {
        return clientArenaName;
    }
}

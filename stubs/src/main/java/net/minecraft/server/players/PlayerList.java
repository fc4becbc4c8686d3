// Stand-in for Minecraft 1.20.1 (not the game): the players connected to the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerPlayer m_11259_(UUID uuid) {
        return players.stream().filter(p -> p.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    /** Host side: the connected players. */
    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** Host side: a player connects. */
    public void join(ServerPlayer player) {
        players.add(player);
    }
}

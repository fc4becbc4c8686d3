// Stand-in for Minecraft 1.20.1 (not the game): the server, with its player list and overworld.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld = new ServerLevel(this);

    /** Host side: starts a server, which becomes the current one. */
    public MinecraftServer() {
        ServerLifecycleHooks.setCurrentServer(this);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /** Host side: the level players stand in. */
    public ServerLevel overworld() {
        return overworld;
    }
}

// Stand-in for Minecraft 1.20.1 (not the game): a player on the server, with what its connection received.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** Host side: each message sent to this player, as decoded on its side. */
    public final List<Object> received = new ArrayList<>();

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }
}

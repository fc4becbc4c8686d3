// Stand-in for Forge 47 (not Forge itself): knows the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Host side: the server sets itself here as it starts. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}

/*
 * Sets up a Forge network channel that carries kill-feed packets from server to clients, with
 * helpers to broadcast one packet to every connected player or to a single player. register() must
 * run before any send so the packet type is known to the channel.
 */
package com.zenvavex.modernkillfeed.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Handles all network packet registration and sending for ModernKillFeed.
 */
public class ModNetwork {

    /**
     * Client and server must hold exactly equal strings, because both acceptance checks below use
     * equals.
     */
    private static final String PROTOCOL_VERSION = "1.0";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("modernkillfeed", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Each registration takes the next id, so KillFeedPacket gets 0; both sides must register in
     * the same order.
     */
    private static int packetId = 0;

    public static void register() {
        // consumerMainThread runs handle on the game's main thread instead of the network thread.
        CHANNEL.messageBuilder(KillFeedPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(KillFeedPacket::encode)
                .decoder(KillFeedPacket::decode)
                .consumerMainThread(KillFeedPacket::handle)
                .add();
    }

    /** Send a kill packet to ALL connected players */
    public static void sendToAll(KillFeedPacket packet) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }

    /** Send a kill packet to a specific player */
    public static void sendToPlayer(ServerPlayer player, KillFeedPacket packet) {
        // The supplier names the one recipient; other players receive nothing.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}

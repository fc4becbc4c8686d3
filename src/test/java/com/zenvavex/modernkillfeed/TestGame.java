package com.zenvavex.modernkillfeed;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvavex.modernkillfeed.network.KillFeedPacket;

import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.javafmlmod.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Starts the game on the stand-in as a player would: the mod loaded through the loader, a server
 * with Steve (the local client), Alex and Kai, and the client connected as Steve.
 */
public final class TestGame {
    public static MinecraftServer server;
    public static ServerPlayer steve;
    public static ServerPlayer alex;
    public static ServerPlayer kai;
    public static Minecraft mc;

    public static void start() throws IOException {
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer();
        steve = join("Steve", 0, 0);
        alex = join("Alex", 6, 0);
        kai = join("Kai", 9, 4);
        mc = Minecraft.m_91087_();
        mc.connect(steve);
    }

    public static ServerPlayer join(String name, double x, double z) {
        ServerPlayer player = new ServerPlayer(server.overworld(), UUID.randomUUID(), name);
        player.setPos(x, 64, z);
        server.m_6846_().join(player);
        return player;
    }

    /** The last kill packet the player received, or null. */
    public static KillFeedPacket lastPacket(ServerPlayer player) {
        return player.received.isEmpty() ? null : (KillFeedPacket) player.received.get(player.received.size() - 1);
    }

    public static JsonObject savedConfig() throws IOException {
        return JsonParser.parseString(Files.readString(FMLPaths.CONFIGDIR.get().resolve("modernkillfeed.json"))).getAsJsonObject();
    }

    /** The widget of the open screen whose label starts so. */
    public static AbstractWidget widget(String labelStart) {
        return mc.f_91080_.children().stream().filter(w -> w.getMessage().getString().startsWith(labelStart))
                .findFirst().orElseThrow(() -> new AssertionError("No widget " + labelStart));
    }

    /** A left click in the middle of that widget, on a screen as last drawn. */
    public static void click(String labelStart) {
        mc.renderFrame();
        AbstractWidget w = widget(labelStart);
        mc.mouseClick(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0);
        mc.mouseRelease();
    }

    /** Drags a slider from its middle to its right end. */
    public static void dragToRightEnd(String labelStart) {
        mc.renderFrame();
        AbstractWidget w = widget(labelStart);
        double y = w.m_252907_() + w.m_93694_() / 2.0;
        mc.mouseClick(w.m_252754_() + w.m_5711_() / 2.0, y);
        mc.mouseDrag(w.m_252754_() + w.m_5711_() + 10, y);
        mc.mouseRelease();
    }
}

/*
 * Starts the mod: the constructor loads the config, registers the network channel and subscribes
 * DeathEventHandler and PlacedExplosiveTracker to the Forge bus on both sides. On the client only,
 * it adds listeners to the mod bus for the key mapping and the HUD overlay.
 */
package com.zenvavex.modernkillfeed;

import com.zenvavex.modernkillfeed.client.KillFeedKeybinds;
import com.zenvavex.modernkillfeed.client.KillFeedOverlay;
import com.zenvavex.modernkillfeed.config.KillFeedConfig;
import com.zenvavex.modernkillfeed.event.DeathEventHandler;
import com.zenvavex.modernkillfeed.event.PlacedExplosiveTracker;
import com.zenvavex.modernkillfeed.network.ModNetwork;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start. Loads the config, registers the channel and the server-side handlers on both
 * sides, and the key mapping and HUD overlay on the client only.
 */
@Mod("modernkillfeed")
public class ModernKillFeed {
    public ModernKillFeed() {
        KillFeedConfig.load();
        ModNetwork.register();
        // Registering a class, rather than an instance, subscribes its static @SubscribeEvent
        // methods, such as the tracker's entity-join handler.
        MinecraftForge.EVENT_BUS.register(DeathEventHandler.class);
        MinecraftForge.EVENT_BUS.register(PlacedExplosiveTracker.class);

        // The nested supplier keeps KillFeedKeybinds, KillFeedOverlay and the client event types
        // untouched on a dedicated server, where ServerStartTest expects no key mapping and no
        // overlay.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
            modBus.addListener(EventPriority.NORMAL, false, RegisterKeyMappingsEvent.class, KillFeedKeybinds::register);
            // The overlay is registered above all others under the id kill_feed.
            modBus.addListener(EventPriority.NORMAL, false, RegisterGuiOverlaysEvent.class,
                    event -> event.registerAboveAll("kill_feed", KillFeedOverlay.OVERLAY));
        });
    }
}

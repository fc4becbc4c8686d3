/*
 * Declares a client key mapping, bound by default to the O key under the mod's own category, that
 * opens the kill-feed config screen. register must be given the key-mapping registration event so
 * the mapping is known before ClientTickHandler polls it on each client tick.
 */
package com.zenvavex.modernkillfeed.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.zenvavex.modernkillfeed.client.gui.KillFeedConfigScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class KillFeedKeybinds {
    public static final KeyMapping OPEN_CONFIG_KEY = new KeyMapping(
            "key.modernkillfeed.open_config",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_O,
            "key.categories.modernkillfeed"
    );

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(OPEN_CONFIG_KEY);
    }

    @Mod.EventBusSubscriber(modid = "modernkillfeed", value = Dist.CLIENT)
    public static class ClientTickHandler {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Checking only the END phase makes the poll run once per tick, not once per phase.
            if (event.phase == TickEvent.Phase.END) {
                // Loops while OPEN_CONFIG_KEY.m_90859_ returns true and sets a new
                // KillFeedConfigScreen on each pass.
                while (OPEN_CONFIG_KEY.m_90859_()) {
                    Minecraft.m_91087_().m_91152_(new KillFeedConfigScreen());
                }
            }
        }
    }
}

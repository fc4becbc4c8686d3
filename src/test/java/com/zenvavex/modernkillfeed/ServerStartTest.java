/*
 * Loads the mod as a dedicated server and checks that the death handler is registered, while the
 * key mapping and HUD overlay, which are added only in the constructor's client branch, are
 * absent.
 */
package com.zenvavex.modernkillfeed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.javafmlmod.ModLoader;
import org.junit.jupiter.api.Test;

class ServerStartTest {

    @Test
    void dedicatedServerRegistersTheHandlersButNoClientParts() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        assertTrue(MinecraftForge.EVENT_BUS.hasListener(LivingDeathEvent.class));
        assertNull(KeyMapping.get(InputConstants.KEY_O));
        assertTrue(ForgeGui.OVERLAYS.isEmpty());
    }
}

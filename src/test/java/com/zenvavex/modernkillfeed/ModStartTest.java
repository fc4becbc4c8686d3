/*
 * Checks start-up in method-name order: the defaults written on a first load, then an edited file
 * read back with clamping and fallbacks, then the key mapping, overlay and handlers, with the O
 * key opening the settings screen. The order matters because b_ overwrites the config file that a_
 * reads, and the broken file b_ leaves behind must not affect c_, which reads no config.
 */
package com.zenvavex.modernkillfeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;
import com.zenvavex.modernkillfeed.client.KillFeedOverlay;
import com.zenvavex.modernkillfeed.client.gui.KillFeedConfigScreen;
import com.zenvavex.modernkillfeed.config.KillFeedConfig;

import java.nio.file.Files;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Runs tests alphabetically, so a_ sees the file written by TestGame.start before b_ replaces it.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class ModStartTest {

    @BeforeAll
    static void start() throws Exception {
        TestGame.start();
    }

    @Test
    void a_loadOnAnEmptyGameFolderWritesTheDefaults() throws Exception {
        // The file is the one written when the mod loaded during start, on an empty config folder.
        JsonObject saved = TestGame.savedConfig();
        assertEquals("TACTICAL", saved.get("backgroundStyle").getAsString());
        assertEquals("#00E5FF", saved.get("killerColorSelf").getAsString());
        assertEquals(5, saved.get("maxEntries").getAsInt());
        assertEquals("ALL", saved.get("triggerFilter").getAsString());
    }

    @Test
    void b_editedFileIsReadClampedWithBadColoursFallingBack() throws Exception {
        // maxEntries 99 is clamped to 15 and scale 0.1 is raised to 0.5. "#12345G" holds a non-hex
        // G, so killerColorSelf falls back to its default, 0xFF00E5FF, while "#112233" gains an
        // opaque alpha and becomes 0xFF112233.
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("modernkillfeed.json"),
                "{\"backgroundStyle\": \"ARCADE\", \"maxEntries\": 99, \"scale\": 0.1, \"killerColorSelf\": \"#12345G\","
                        + " \"weaponColor\": \"#112233\", \"playSound\": false}");
        KillFeedConfig.load();
        assertEquals("ARCADE", KillFeedConfig.backgroundStyle);
        assertEquals(15, KillFeedConfig.maxEntries);
        assertEquals(0.5f, KillFeedConfig.scale);
        assertEquals(0xFF00E5FF, KillFeedConfig.killerColorSelf);
        assertEquals(0xFF112233, KillFeedConfig.weaponColor);
        assertFalse(KillFeedConfig.playSound);

        // A file that no longer parses is kept for its owner to repair.
        String slip = "{\"backgroundStyle\": \"ARCADE\", \"maxEntries\": 9,}}";
        // The trailing comma and the extra brace make the JSON fail to parse. load must leave
        // these bytes as they are rather than writing defaults over them.
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("modernkillfeed.json"), slip);
        KillFeedConfig.load();
        assertEquals(slip, Files.readString(FMLPaths.CONFIGDIR.get().resolve("modernkillfeed.json")));
    }

    @Test
    void c_keyOverlayAndHandlersAreRegistered() {
        // The O key is bound to the mod's open-config mapping.
        assertEquals("key.modernkillfeed.open_config", KeyMapping.get(InputConstants.KEY_O).getName());
        assertTrue(ForgeGui.OVERLAYS.contains(KillFeedOverlay.OVERLAY));
        assertTrue(MinecraftForge.EVENT_BUS.hasListener(LivingDeathEvent.class));
        assertTrue(MinecraftForge.EVENT_BUS.hasListener(EntityJoinLevelEvent.class));

        // The tick handler found through its annotation turns the press into the screen.
        TestGame.mc.pressKey(InputConstants.KEY_O);
        // The press only becomes a screen on a tick.
        TestGame.mc.tick();
        assertInstanceOf(KillFeedConfigScreen.class, TestGame.mc.f_91080_);
        assertEquals("Kill Feed Settings", TestGame.mc.f_91080_.getTitle().getString());
    }
}

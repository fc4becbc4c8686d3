/*
 * Works the settings screen through TestGame helpers that draw a frame, find a widget by the start
 * of its label and click or drag at its centre. Each test resets the defaults and opens the screen
 * with O, so it starts on the first tab with default values. Most checks read both the live
 * KillFeedConfig field and the saved JSON, which shows that every change is written at once,
 * without pressing Done.
 */
package com.zenvavex.modernkillfeed.client.gui;

import static com.zenvavex.modernkillfeed.TestGame.click;
import static com.zenvavex.modernkillfeed.TestGame.dragToRightEnd;
import static com.zenvavex.modernkillfeed.TestGame.mc;
import static com.zenvavex.modernkillfeed.TestGame.savedConfig;
import static com.zenvavex.modernkillfeed.TestGame.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.zenvavex.modernkillfeed.TestGame;
import com.zenvavex.modernkillfeed.client.KillFeedOverlay;
import com.zenvavex.modernkillfeed.config.KillFeedConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The config screen, opened with O and worked by mouse and keys as a player would. */
class KillFeedConfigScreenTest {

    @BeforeAll
    static void start() throws Exception {
        TestGame.start();
    }

    /**
     * Opening through O and a tick, rather than building the screen directly, also exercises the
     * key handler.
     */
    @BeforeEach
    void openWithO() {
        KillFeedConfig.resetDefaults();
        mc.m_91152_(null);
        mc.pressKey(InputConstants.KEY_O);
        mc.tick();
        assertInstanceOf(KillFeedConfigScreen.class, mc.f_91080_);
    }

    @Test
    void buttonsCycleAndToggleTheirSettingAndSave() throws Exception {
        // One click cycles the theme from TACTICAL to CYBERPUNK, and the file already holds the
        // new value.
        click("Theme: TACTICAL");
        assertEquals("Theme: CYBERPUNK", widget("Theme:").getMessage().getString());
        assertEquals("CYBERPUNK", savedConfig().get("backgroundStyle").getAsString());

        click("Text");
        click("Sound: ON");
        assertEquals("Sound: OFF", widget("Sound:").getMessage().getString());
        assertFalse(savedConfig().get("playSound").getAsBoolean());
    }

    @Test
    void tabsShowOnlyTheirOwnWidgets() {
        // Widgets on other tabs exist but have f_93624_ clear. After switching to Colors, the
        // Theme button has both flags clear and the colour button has both set.
        assertTrue(widget("Theme:").f_93624_);
        assertFalse(widget("● Killer (You)").f_93624_);
        click("Colors");
        assertFalse(widget("Theme:").f_93624_ || widget("Theme:").f_93623_);
        assertTrue(widget("● Killer (You)").f_93624_ && widget("● Killer (You)").f_93623_);
    }

    @Test
    void slidersFollowThePointer() throws Exception {
        click("Layout");
        // Dragging to the right end gives the 15.0 s maximum, shown as both seconds and 15000 ms.
        dragToRightEnd("Stay Time");
        assertEquals(15.0f, KillFeedConfig.durationSeconds);
        assertEquals("Stay Time: 15.0s (15000ms)", widget("Stay Time").getMessage().getString());
        assertEquals(15.0f, savedConfig().get("durationSeconds").getAsFloat());

        click("Spacing");
        // The right end of Banner Height is 32 px.
        dragToRightEnd("Banner Height");
        assertEquals(32, KillFeedConfig.entryHeight);
        assertEquals("Banner Height: 32px", widget("Banner Height").getMessage().getString());
    }

    @Test
    void draggingThePreviewLeftMovesTheHudAndThePanel() throws Exception {
        // Finds the preview's drag handle by its drawn text. The panel starts at the left edge
        // because the feed defaults to the right.
        GuiGraphics.Drawn handle = mc.renderFrame().drawn().stream()
                .filter(d -> d.text().contains("PREVIEW")).findFirst().orElseThrow();
        assertTrue(widget("Layout").m_252754_() < 20);
        mc.mouseClick(handle.x() + 4, handle.y() + 4);
        // Dragging to x 30 puts the feed on the left, with posX under 0.1, and moves the panel
        // past a third of the width, to the opposite side.
        mc.mouseDrag(30, handle.y() + 4);
        mc.mouseRelease();

        assertEquals("LEFT", KillFeedConfig.alignment);
        assertTrue(KillFeedConfig.posX < 0.1, "posX " + KillFeedConfig.posX);
        assertEquals("LEFT", savedConfig().get("alignment").getAsString());
        assertTrue(widget("Layout").m_252754_() > Minecraft.GUI_WIDTH / 3);

        click("✔ Done");
        assertNull(mc.f_91080_);
        GuiGraphics hud = mc.renderFrame();
        assertFalse(hud.drawn().isEmpty());
        // After Done, every drawn HUD text lies in the left half.
        assertTrue(hud.drawn().stream().allMatch(d -> d.x() < Minecraft.GUI_WIDTH / 2));
    }

    @Test
    void testKillsResetAndSnapButtons() throws Exception {
        KillFeedOverlay.clearEntries();
        // Test Kills fills the feed with exactly maxEntries entries.
        click("★ Test Kills");
        assertEquals(KillFeedConfig.maxEntries, KillFeedOverlay.getEntries().size());

        click("Theme:");
        // Reset restores the default theme and relabels its button.
        click("↺ Reset");
        assertEquals("TACTICAL", KillFeedConfig.backgroundStyle);
        assertEquals("Theme: TACTICAL", widget("Theme:").getMessage().getString());

        // Each snap puts the panel on the side opposite the feed, as a drag does.
        click("Layout");
        click("Top-L");
        assertTrue(widget("Layout").m_252754_() > Minecraft.GUI_WIDTH / 3);
        assertTrue(widget("Top-R").f_93624_);
        click("Top-R");
        assertEquals(1.0, KillFeedConfig.posX);
        assertEquals("RIGHT", savedConfig().get("alignment").getAsString());
        assertTrue(widget("Layout").m_252754_() < 20);
        click("Btm-L");
        // Btm-L is expected to give posX 0.0, posY 0.7 and LEFT alignment, with the panel moved to
        // the right.
        assertEquals(0.0, KillFeedConfig.posX);
        assertEquals(0.7, KillFeedConfig.posY);
        assertEquals("Align: LEFT", widget("Align:").getMessage().getString());
        assertTrue(widget("Layout").m_252754_() > Minecraft.GUI_WIDTH / 3);
        click("Btm-R");
        assertEquals("RIGHT", KillFeedConfig.alignment);
        assertTrue(widget("Layout").m_252754_() < 20);
    }

    @Test
    void escapeSavesAndCloses() throws Exception {
        // The field is set directly, not through a widget, so Escape must save whatever the fields
        // hold when the screen closes.
        KillFeedConfig.backgroundStyle = "ESPORTS";
        mc.pressKey(InputConstants.KEY_ESCAPE);
        assertNull(mc.f_91080_);
        assertEquals("ESPORTS", savedConfig().get("backgroundStyle").getAsString());
    }

    @Test
    void colourPickerDonePassesTheColourAndCancelChangesNothing() throws Exception {
        click("Colors");
        // The default killer colour #00E5FF has a red of 0, so the slider starts at 0. Dragging it
        // to the end makes 255, giving #FFE5FF, or 0xFFFFE5FF.
        click("● Killer (You)  #00E5FF");
        assertInstanceOf(ColorPickerScreen.class, mc.f_91080_);
        assertEquals("Red: 0", widget("Red").getMessage().getString());
        dragToRightEnd("Red");
        assertEquals("Red: 255", widget("Red").getMessage().getString());
        click("✔ Done");

        assertInstanceOf(KillFeedConfigScreen.class, mc.f_91080_);
        assertEquals("● Killer (You)  #FFE5FF", widget("● Killer (You)").getMessage().getString());
        assertEquals(0xFFFFE5FF, KillFeedConfig.killerColorSelf);
        assertEquals("#FFE5FF", savedConfig().get("killerColorSelf").getAsString());

        click("● Killer (You)");
        dragToRightEnd("Blue");
        // Cancel after a blue drag, and Escape after a green drag, both return to the settings
        // screen and leave #FFE5FF unchanged in the label and in the file.
        click("✖ Cancel");
        assertInstanceOf(KillFeedConfigScreen.class, mc.f_91080_);
        click("● Killer (You)");
        dragToRightEnd("Green");
        mc.pressKey(InputConstants.KEY_ESCAPE);
        assertEquals("● Killer (You)  #FFE5FF", widget("● Killer (You)").getMessage().getString());
        assertEquals("#FFE5FF", savedConfig().get("killerColorSelf").getAsString());
    }
}

/*
 * Builds the settings panel for the kill feed: a 240px column with seven tabs of buttons and
 * sliders that mostly edit static fields of KillFeedConfig, plus a footer with Test, Reset and
 * Done. Every tab widget is created once in m_7856_ and kept in allConfigWidgets;
 * updateTabVisibility then hides them all and positions and shows only the current tab's set. Most
 * handlers change a config field, relabel their own button and call refresh, which saves and may
 * move the panel. The live preview is drawn by KillFeedOverlay, and the press, drag and release
 * handlers let the user drag it, rewriting alignment, posX and posY. The panel sits on the side
 * opposite the HUD, so whenever posX crosses 0.5 the whole layout is recomputed.
 */
package com.zenvavex.modernkillfeed.client.gui;

import com.zenvavex.modernkillfeed.client.KillFeedOverlay;
import com.zenvavex.modernkillfeed.config.KillFeedConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Config screen for Kill Feed customization.
 * Tabbed two-column setting grids, a draggable live preview and a Test Kills generator.
 */
public class KillFeedConfigScreen extends Screen {

    /**
     * Order matters: a tab's ordinal is its index in tabButtons, and both updateTabVisibility and
     * the render method rely on that. The first four values form the top row and the rest the
     * second row, whose widths are sized for exactly three buttons.
     */
    public enum ConfigTab {
        LAYOUT("Layout"),
        STYLE("Style"),
        ICONS("Icons"),
        TEXT("Text"),
        SPACING("Spacing"),
        COLORS("Colors"),
        FILTERS("Filters");

        public final String title;
        ConfigTab(String title) { this.title = title; }
    }

    /**
     * m_7856_ does not reset this field, so building the widgets again keeps the tab that was
     * open.
     */
    private ConfigTab currentTab = ConfigTab.STYLE;
    /**
     * While true, the drag handler moves the HUD and the render method draws the handle and frame
     * in the highlighted color. The press handler sets it and the release handler clears it.
     */
    private boolean isDragging = false;
    /**
     * Distance from the preview frame's top-left corner to the cursor at press time. The drag
     * handler subtracts it so the grabbed point stays under the cursor.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    /**
     * Left edge of the panel, which every widget position is derived from. When calculatePanelX
     * gives a new value, updateTabVisibility must run again, or the widgets stay where the old
     * panel was.
     */
    private int currentPanelX = 10;

    /**
     * The inner width is 240 - 12 = 228. Two half buttons of 112 plus a 4px gap fill it exactly.
     */
    private static final int PANEL_W = 240;

    /**
     * Index i holds the button for ConfigTab.values()[i].
     */
    private final List<Button> tabButtons = new ArrayList<>();

    // Layout widgets
    private Button btnAlign, btnFlow, btnScale, btnEntries;
    private AbstractSliderButton sliderDuration;
    private Button snapTL, snapTR, snapBL, snapBR;

    // Style widgets
    private Button btnBgStyle, btnBgOpacity, btnBorderMode, btnRoundedCorners, btnCustomBorderColor;
    private Button btnAnimIn, btnAnimOut, btnAnimSpeed;

    // Icons widgets
    private Button btnKillerPrefix, btnVictimPrefix, btnActionSymbol;
    private Button btnWeaponMode, btnWeaponIcon, btnWeaponName, btnDistance;

    // Text widgets
    private Button btnFontBold, btnTextShadow, btnUppercase;
    private Button btnSound, btnSoundVolume;

    // Spacing widgets
    private Button btnRowGap, btnElemGap, btnBoxPadding;
    private AbstractSliderButton sliderEntryHeight;

    // Colors widgets
    private Button btnKillerSelfColor, btnKillerOtherColor;
    private Button btnVictimSelfColor, btnVictimOtherColor;
    private Button btnWeaponColor, btnDistanceColor;
    private Button btnBorderColorSwatch;

    // Filters widgets
    private Button btnTriggerFilter;
    private Button btnCombatZone, btnArenaFilter;

    // Footer widgets
    private Button btnTest, btnReset, btnSave;

    /**
     * Holds only the tab-specific widgets. The tab buttons and the three footer buttons are kept
     * out, so hiding this list never hides them. A widget missing from this list would stay
     * visible on every tab.
     */
    private final List<AbstractWidget> allConfigWidgets = new ArrayList<>();

    public KillFeedConfigScreen() {
        super(Component.m_237115_("gui.modernkillfeed.title"));
    }

    /**
     * Puts the panel on the opposite side from the HUD. For example, with a width of 854 and posX
     * 0.2 the result is 854 - 240 - 10 = 604. With posX 0.5 or more the result is 10. The max
     * keeps the panel at x 10 or more on screens narrower than 260.
     */
    private int calculatePanelX() {
        return KillFeedConfig.posX < 0.5 ? Math.max(10, this.f_96543_ - PANEL_W - 10) : 10;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Both lists are cleared so that running this method again doesn't leave widgets from the
        // earlier pass, which would then be hidden and shown along with the new ones.
        allConfigWidgets.clear();
        tabButtons.clear();

        KillFeedOverlay.populateDefaultPreviewEntries();

        // Computed before any widget is created, because the tab row coordinates below are based
        // on it.
        this.currentPanelX = calculatePanelX();

        // With PANEL_W 240 this gives fullW 228 and halfW 112.
        final int btnH = 18;
        final int fullW = PANEL_W - 12;
        final int halfW = (fullW - 4) / 2;

        // Setup Tab Navigation Buttons
        ConfigTab[] tabs = ConfigTab.values();
        // 4 × 55 + 3 gaps of 2 = 226, and 3 × 74 + 2 × 2 = 226. Both rows fit in fullW.
        final int tabW1 = (fullW - 6) / 4; // 4 per row for tabs 0-3
        final int tabW2 = (fullW - 4) / 3; // 3 per row for tabs 4-6

        for (int i = 0; i < tabs.length; i++) {
            final ConfigTab tab = tabs[i];
            int tx, ty, tw;
            if (i < 4) {
                // updateTabVisibility works out these same x, y and width values again, so these
                // first values only matter until that call at the end of this method.
                tx = currentPanelX + 6 + i * (tabW1 + 2);
                ty = 25;
                tw = tabW1;
            } else {
                tx = currentPanelX + 6 + (i - 4) * (tabW2 + 2);
                ty = 43;
                tw = tabW2;
            }
            Button tb = Button.m_253074_(Component.m_237113_(tab.title), b -> {
                // The tab is switched before the layout pass, because updateTabVisibility decides
                // what to show from currentTab.
                currentTab = tab;
                updateTabVisibility();
            }).m_257505_(Tooltip.m_257550_(Component.m_237113_(tab.title + " Settings")))
                    .m_252987_(tx, ty, tw, 16).m_253136_();
            tabButtons.add(tb);
            m_142416_(tb);
        }

        // Initialize all tabs' widgets
        
        // --- LAYOUT TAB WIDGETS ---
        btnAlign = Button.m_253074_(Component.m_237113_("Align: " + KillFeedConfig.alignment), b -> {
            // Cycles RIGHT → LEFT → CENTER → RIGHT without regard to case. Any other stored value
            // goes to RIGHT.
            if ("RIGHT".equalsIgnoreCase(KillFeedConfig.alignment)) {
                KillFeedConfig.alignment = "LEFT";
            } else if ("LEFT".equalsIgnoreCase(KillFeedConfig.alignment)) {
                KillFeedConfig.alignment = "CENTER";
            } else {
                KillFeedConfig.alignment = "RIGHT";
            }
            b.m_93666_(Component.m_237113_("Align: " + KillFeedConfig.alignment));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Horizontal alignment: Right, Left, or Center.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnAlign);

        btnFlow = Button.m_253074_(Component.m_237113_("Flow: " + KillFeedConfig.flowDirection), b -> {
            // Toggles between DOWN and UP. Any value other than DOWN, in any case, becomes DOWN.
            KillFeedConfig.flowDirection = "DOWN".equalsIgnoreCase(KillFeedConfig.flowDirection) ? "UP" : "DOWN";
            b.m_93666_(Component.m_237113_("Flow: " + KillFeedConfig.flowDirection));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Flow direction: DOWN (newest at bottom) or UP (newest at top).")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnFlow);

        btnScale = Button.m_253074_(Component.m_237113_(String.format("Scale: %.1fx", KillFeedConfig.scale)), b -> {
            // Steps by 0.1 and wraps to 0.7 once the value passes 1.6. A stored value below the
            // range, such as 0.5, climbs in steps of 0.1 until it wraps.
            KillFeedConfig.scale += 0.1f;
            if (KillFeedConfig.scale > 1.6f) KillFeedConfig.scale = 0.7f;
            b.m_93666_(Component.m_237113_(String.format("Scale: %.1fx", KillFeedConfig.scale)));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Overall HUD scale (0.7x to 1.6x).")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnScale);

        btnEntries = Button.m_253074_(Component.m_237113_("Max Rows: " + KillFeedConfig.maxEntries), b -> {
            // Cycles 2 to 10, so 10 → 11 → 2. This handler saves and reseeds the preview directly
            // instead of calling refresh, so it skips refresh's panel-side check.
            KillFeedConfig.maxEntries++;
            if (KillFeedConfig.maxEntries > 10) KillFeedConfig.maxEntries = 2;
            b.m_93666_(Component.m_237113_("Max Rows: " + KillFeedConfig.maxEntries));
            KillFeedConfig.save();
            KillFeedOverlay.populateDefaultPreviewEntries(false);
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Maximum number of simultaneous kill feed entries (2 to 10).")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnEntries);

        // Stay time slider: 0..1 maps to 1.0s..15.0s, label shows seconds and milliseconds
        double initialDurVal = Math.max(0.0, Math.min(1.0, (KillFeedConfig.durationSeconds - 1.0f) / 14.0f));
        sliderDuration = new AbstractSliderButton(0, 0, fullW, btnH, Component.m_237113_(formatDurationLabel(KillFeedConfig.durationSeconds)), initialDurVal) {
            // Only the label changes here, using the same half-second rounding that is applied
            // when the value is committed. f_93577_ is read as the 0..1 track value that starts as
            // initialDurVal.
            @Override protected void m_5695_() {
                float secs = getDurationFromValue(this.f_93577_);
                this.m_93666_(Component.m_237113_(formatDurationLabel(secs)));
            }
            @Override protected void m_5697_() {
                // The rounded seconds are written back, saved, and the preview timers are
                // restarted, so the new stay time shows right away.
                float secs = getDurationFromValue(this.f_93577_);
                KillFeedConfig.durationSeconds = secs;
                KillFeedConfig.save();
                KillFeedOverlay.resetPreviewTimers(); // Restart preview timers with the new duration
            }
        };
        sliderDuration.m_257544_(Tooltip.m_257550_(Component.m_237113_("Adjust how long each kill message stays on screen (1.0s to 15.0s / 1000ms to 15000ms).")));
        registerWidget(sliderDuration);

        // Four snap buttons of 55px with three 2px gaps take 226 of the 228px width.
        final int snapW = (fullW - 6) / 4;
        snapTL = Button.m_253074_(Component.m_237113_("Top-L"), b -> {
            // Each snap preset also sets alignment and relabels btnAlign, because alignment
            // decides which edge posX refers to. posX 0.0 moves the panel to the right side, and
            // refresh catches that change.
            KillFeedConfig.posX = 0.0; KillFeedConfig.posY = 0.05; KillFeedConfig.alignment = "LEFT";
            btnAlign.m_93666_(Component.m_237113_("Align: " + KillFeedConfig.alignment));
            refresh();
        }).m_252987_(0, 0, snapW, btnH).m_253136_();
        registerWidget(snapTL);

        snapTR = Button.m_253074_(Component.m_237113_("Top-R"), b -> {
            KillFeedConfig.posX = 1.0; KillFeedConfig.posY = 0.05; KillFeedConfig.alignment = "RIGHT";
            btnAlign.m_93666_(Component.m_237113_("Align: " + KillFeedConfig.alignment));
            refresh();
        }).m_252987_(0, 0, snapW, btnH).m_253136_();
        registerWidget(snapTR);

        snapBL = Button.m_253074_(Component.m_237113_("Btm-L"), b -> {
            KillFeedConfig.posX = 0.0; KillFeedConfig.posY = 0.7; KillFeedConfig.alignment = "LEFT";
            btnAlign.m_93666_(Component.m_237113_("Align: " + KillFeedConfig.alignment));
            refresh();
        }).m_252987_(0, 0, snapW, btnH).m_253136_();
        registerWidget(snapBL);

        snapBR = Button.m_253074_(Component.m_237113_("Btm-R"), b -> {
            KillFeedConfig.posX = 1.0; KillFeedConfig.posY = 0.7; KillFeedConfig.alignment = "RIGHT";
            btnAlign.m_93666_(Component.m_237113_("Align: " + KillFeedConfig.alignment));
            refresh();
        }).m_252987_(0, 0, snapW, btnH).m_253136_();
        registerWidget(snapBR);

        // --- STYLE TAB WIDGETS ---
        btnBgStyle = Button.m_253074_(Component.m_237113_("Theme: " + KillFeedConfig.backgroundStyle), b -> {
            KillFeedConfig.cycleStyle();
            b.m_93666_(Component.m_237113_("Theme: " + KillFeedConfig.backgroundStyle));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("10 Themes: TACTICAL (CS2), CYBERPUNK, WARZONE, MINIMAL, ARCADE, ESPORTS, GLASS, SOLID, OUTLINE, NONE.")))
                .m_252987_(0, 0, fullW, btnH + 2).m_253136_();
        registerWidget(btnBgStyle);

        btnBgOpacity = Button.m_253074_(Component.m_237113_(String.format("Opacity: %.0f%%", KillFeedConfig.bgOpacity * 100)), b -> {
            // Finds the preset within 0.05 of the current value and advances to the next one. For
            // example, 0.62 matches 0.60 and goes to 0.75, and 1.00 wraps to 0.20. A value near no
            // preset, such as 0.50, restarts at 0.20.
            float[] opacities = {0.20f, 0.40f, 0.60f, 0.75f, 0.90f, 1.00f};
            float current = KillFeedConfig.bgOpacity;
            float next = opacities[0];
            for (int j = 0; j < opacities.length; j++) {
                if (Math.abs(opacities[j] - current) < 0.05f) {
                    next = opacities[(j + 1) % opacities.length];
                    break;
                }
            }
            KillFeedConfig.bgOpacity = next;
            b.m_93666_(Component.m_237113_(String.format("Opacity: %.0f%%", KillFeedConfig.bgOpacity * 100)));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Background opacity (20% to 100%).")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnBgOpacity);

        btnRoundedCorners = Button.m_253074_(Component.m_237113_("Corners: " + (KillFeedConfig.roundedCorners ? "Round" : "Sharp")), b -> {
            KillFeedConfig.roundedCorners = !KillFeedConfig.roundedCorners;
            b.m_93666_(Component.m_237113_("Corners: " + (KillFeedConfig.roundedCorners ? "Round" : "Sharp")));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Corner shape: Rounded pill corners or sharp rectangular edges.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnRoundedCorners);

        btnBorderMode = Button.m_253074_(Component.m_237113_("Border: " + KillFeedConfig.borderColorMode), b -> {
            KillFeedConfig.cycleBorderColorMode();
            b.m_93666_(Component.m_237113_("Border: " + KillFeedConfig.borderColorMode));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Border mode: TEAM_ACCENT (matches team color), CUSTOM, DARK, or NONE.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnBorderMode);

        // customBorderColor is also edited by btnBorderColorSwatch on the Colors tab. Each
        // button's callback relabels only that button.
        btnCustomBorderColor = colorPickerButton("Border Color", "Choose custom border color (used when Border = CUSTOM).", 
                () -> KillFeedConfig.customBorderColor, c -> KillFeedConfig.customBorderColor = c, halfW, btnH);
        registerWidget(btnCustomBorderColor);

        btnAnimIn = Button.m_253074_(Component.m_237113_("In: " + getAnimInLabel(KillFeedConfig.animIn)), b -> {
            KillFeedConfig.cycleAnimIn();
            b.m_93666_(Component.m_237113_("In: " + getAnimInLabel(KillFeedConfig.animIn)));
            KillFeedConfig.save();
            KillFeedOverlay.populateDefaultPreviewEntries(false);
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Entrance animation: SLIDE+FADE, FADE, SLIDE, POP (Zoom), or NONE.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnAnimIn);

        btnAnimOut = Button.m_253074_(Component.m_237113_("Out: " + getAnimOutLabel(KillFeedConfig.animOut)), b -> {
            KillFeedConfig.cycleAnimOut();
            b.m_93666_(Component.m_237113_("Out: " + getAnimOutLabel(KillFeedConfig.animOut)));
            KillFeedConfig.save();
            // The out-animation handler passes true here, where the in-animation and speed
            // handlers pass false.
            KillFeedOverlay.populateDefaultPreviewEntries(true);
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Exit animation: FADE, SLIDE+FADE, SLIDE, POP (Shrink), or NONE.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnAnimOut);

        btnAnimSpeed = Button.m_253074_(Component.m_237113_("Speed: " + getAnimSpeedLabel(KillFeedConfig.animSpeed)), b -> {
            KillFeedConfig.cycleAnimSpeed();
            b.m_93666_(Component.m_237113_("Speed: " + getAnimSpeedLabel(KillFeedConfig.animSpeed)));
            KillFeedConfig.save();
            KillFeedOverlay.populateDefaultPreviewEntries(false);
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Animation speed: INSTANT (80ms), FAST (160ms), NORMAL (320ms), SLOW (600ms), VERY SLOW (1000ms).")))
                .m_252987_(0, 0, fullW, btnH).m_253136_();
        registerWidget(btnAnimSpeed);

        // --- ICONS TAB WIDGETS ---
        btnKillerPrefix = Button.m_253074_(Component.m_237113_("Killer Ico: " + getSymbolLabel(KillFeedConfig.killerPrefix)), b -> {
            KillFeedConfig.cycleKillerPrefix();
            b.m_93666_(Component.m_237113_("Killer Ico: " + getSymbolLabel(KillFeedConfig.killerPrefix)));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Prefix icon before killer's name (⚔ Knife, † Dagger, ⌖ Aim, ☠ Skull, ★ Star).")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnKillerPrefix);

        btnVictimPrefix = Button.m_253074_(Component.m_237113_("Victim Ico: " + getSymbolLabel(KillFeedConfig.victimPrefix)), b -> {
            KillFeedConfig.cycleVictimPrefix();
            b.m_93666_(Component.m_237113_("Victim Ico: " + getSymbolLabel(KillFeedConfig.victimPrefix)));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Prefix icon before victim's name (☠ Skull, † Grave, ✝ Cross, ◎ Target).")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnVictimPrefix);

        btnActionSymbol = Button.m_253074_(Component.m_237113_("Action Ico: " + getSymbolLabel(KillFeedConfig.actionSymbol)), b -> {
            KillFeedConfig.cycleActionSymbol();
            b.m_93666_(Component.m_237113_("Action Ico: " + getSymbolLabel(KillFeedConfig.actionSymbol)));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Center action symbol between weapon and victim (e.g. ☠ Skull, ⌖ Aim, ➔ Arrow).")))
                .m_252987_(0, 0, fullW, btnH).m_253136_();
        registerWidget(btnActionSymbol);

        btnWeaponMode = Button.m_253074_(Component.m_237113_("Weapon: " + KillFeedConfig.weaponDisplayMode), b -> {
            KillFeedConfig.cycleWeaponDisplayMode();
            b.m_93666_(Component.m_237113_("Weapon: " + KillFeedConfig.weaponDisplayMode));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Weapon presentation: SILHOUETTE (2D weapon shape), ICON (3D item), or TEXT.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnWeaponMode);

        btnWeaponName = Button.m_253074_(Component.m_237113_("Wep Name: " + (KillFeedConfig.showWeaponName ? "ON" : "OFF")), b -> {
            KillFeedConfig.showWeaponName = !KillFeedConfig.showWeaponName;
            b.m_93666_(Component.m_237113_("Wep Name: " + (KillFeedConfig.showWeaponName ? "ON" : "OFF")));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Show weapon name in brackets [AK-47].")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnWeaponName);

        btnWeaponIcon = Button.m_253074_(Component.m_237113_("Wep Icon: " + (KillFeedConfig.showWeaponIcon ? "ON" : "OFF")), b -> {
            KillFeedConfig.showWeaponIcon = !KillFeedConfig.showWeaponIcon;
            b.m_93666_(Component.m_237113_("Wep Icon: " + (KillFeedConfig.showWeaponIcon ? "ON" : "OFF")));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Toggle weapon icon/silhouette.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnWeaponIcon);

        btnDistance = Button.m_253074_(Component.m_237113_("Distance: " + (KillFeedConfig.showDistance ? "ON" : "OFF")), b -> {
            KillFeedConfig.showDistance = !KillFeedConfig.showDistance;
            b.m_93666_(Component.m_237113_("Distance: " + (KillFeedConfig.showDistance ? "ON" : "OFF")));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Show kill distance in meters [14m].")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnDistance);

        // --- TEXT TAB WIDGETS ---
        btnFontBold = Button.m_253074_(Component.m_237113_("Bold: " + (KillFeedConfig.fontBold ? "ON" : "OFF")), b -> {
            KillFeedConfig.fontBold = !KillFeedConfig.fontBold;
            b.m_93666_(Component.m_237113_("Bold: " + (KillFeedConfig.fontBold ? "ON" : "OFF")));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Bold font for player names.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnFontBold);

        btnTextShadow = Button.m_253074_(Component.m_237113_("Shadow: " + (KillFeedConfig.textShadow ? "ON" : "OFF")), b -> {
            KillFeedConfig.textShadow = !KillFeedConfig.textShadow;
            b.m_93666_(Component.m_237113_("Shadow: " + (KillFeedConfig.textShadow ? "ON" : "OFF")));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Text drop shadow or clean flat text.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnTextShadow);

        btnUppercase = Button.m_253074_(Component.m_237113_("UPPERCASE: " + (KillFeedConfig.uppercaseNames ? "ON" : "OFF")), b -> {
            KillFeedConfig.uppercaseNames = !KillFeedConfig.uppercaseNames;
            b.m_93666_(Component.m_237113_("UPPERCASE: " + (KillFeedConfig.uppercaseNames ? "ON" : "OFF")));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Show player names in ALL-CAPS (e.g. NOVAFOX).")))
                .m_252987_(0, 0, fullW, btnH).m_253136_();
        registerWidget(btnUppercase);

        btnSound = Button.m_253074_(Component.m_237113_("Sound: " + (KillFeedConfig.playSound ? "ON" : "OFF")), b -> {
            KillFeedConfig.playSound = !KillFeedConfig.playSound;
            b.m_93666_(Component.m_237113_("Sound: " + (KillFeedConfig.playSound ? "ON" : "OFF")));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Play sound effect on kills.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnSound);

        btnSoundVolume = Button.m_253074_(Component.m_237113_(String.format("Volume: %.0f%%", KillFeedConfig.soundVolume * 100)), b -> {
            // Same cycling as opacity but with a 0.08 tolerance. For example, 0.75 matches 0.70
            // and goes to 1.0, and 1.0 wraps to 0.20. A value such as 0.5 is near no step and
            // restarts at 0.20.
            float[] vols = {0.20f, 0.40f, 0.70f, 1.0f};
            float next = vols[0];
            for (int j = 0; j < vols.length; j++) {
                if (Math.abs(vols[j] - KillFeedConfig.soundVolume) < 0.08f) {
                    next = vols[(j + 1) % vols.length];
                    break;
                }
            }
            KillFeedConfig.soundVolume = next;
            b.m_93666_(Component.m_237113_(String.format("Volume: %.0f%%", KillFeedConfig.soundVolume * 100)));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Sound effect volume.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnSoundVolume);

        // --- SPACING TAB WIDGETS ---
        double initialHeightVal = Math.max(0.0, Math.min(1.0, (KillFeedConfig.entryHeight - 10) / 22.0));
        sliderEntryHeight = new AbstractSliderButton(0, 0, fullW, btnH, Component.m_237113_("Banner Height: " + KillFeedConfig.entryHeight + "px"), initialHeightVal) {
            @Override protected void m_5695_() {
                // Track value 0.5 → round(10 + 11) = 21px. The same formula is used for the label
                // and the committed value, so they always agree.
                int h = (int) Math.round(10 + this.f_93577_ * 22);
                this.m_93666_(Component.m_237113_("Banner Height: " + h + "px"));
            }
            @Override protected void m_5697_() {
                int h = (int) Math.round(10 + this.f_93577_ * 22);
                KillFeedConfig.entryHeight = h;
                // Qualified with the outer class so the call plainly goes to the screen's refresh
                // from inside the anonymous slider.
                KillFeedConfigScreen.this.refresh();
            }
        };
        sliderEntryHeight.m_257544_(Tooltip.m_257550_(Component.m_237113_("Smoothly adjust row height (10px to 32px).")));

        btnRowGap = Button.m_253074_(Component.m_237113_("Row Gap: " + KillFeedConfig.rowGap + "px"), b -> {
            // Only an exact match advances. 12 wraps to 0, and a stored gap that is not in the
            // list, such as 5, restarts at 0.
            int[] gaps = {0, 1, 2, 3, 4, 6, 8, 10, 12};
            int next = gaps[0];
            for (int j = 0; j < gaps.length; j++) {
                if (gaps[j] == KillFeedConfig.rowGap) { next = gaps[(j + 1) % gaps.length]; break; }
            }
            KillFeedConfig.rowGap = next;
            b.m_93666_(Component.m_237113_("Row Gap: " + KillFeedConfig.rowGap + "px"));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Vertical gap between kill entries (0px to 12px).")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnRowGap);
        registerWidget(sliderEntryHeight);

        btnElemGap = Button.m_253074_(Component.m_237113_("Elem Gap: " + KillFeedConfig.elemGap + "px"), b -> {
            // A value not in the list, such as 4, restarts at 1. 9 wraps to 1.
            int[] elemGaps = {1, 2, 3, 5, 7, 9};
            int next = elemGaps[0];
            for (int j = 0; j < elemGaps.length; j++) {
                if (elemGaps[j] == KillFeedConfig.elemGap) { next = elemGaps[(j + 1) % elemGaps.length]; break; }
            }
            KillFeedConfig.elemGap = next;
            b.m_93666_(Component.m_237113_("Elem Gap: " + KillFeedConfig.elemGap + "px"));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Horizontal gap between names, weapon, and symbols.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnElemGap);

        btnBoxPadding = Button.m_253074_(Component.m_237113_("Padding: " + KillFeedConfig.boxPadding + "px"), b -> {
            // 14 wraps to 1, and a value not in the list, such as 3, restarts at 1.
            int[] paddings = {1, 2, 4, 6, 8, 10, 14};
            int next = paddings[0];
            for (int j = 0; j < paddings.length; j++) {
                if (paddings[j] == KillFeedConfig.boxPadding) { next = paddings[(j + 1) % paddings.length]; break; }
            }
            KillFeedConfig.boxPadding = next;
            b.m_93666_(Component.m_237113_("Padding: " + KillFeedConfig.boxPadding + "px"));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Horizontal inner padding of the banner.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnBoxPadding);

        // --- COLORS TAB WIDGETS ---
        btnKillerSelfColor = colorPickerButton("Killer (You)", "Color of your name when you score a kill.", 
                () -> KillFeedConfig.killerColorSelf, c -> KillFeedConfig.killerColorSelf = c, halfW, btnH);
        registerWidget(btnKillerSelfColor);

        btnKillerOtherColor = colorPickerButton("Killer (Other)", "Color of killer name when another player scores a kill.", 
                () -> KillFeedConfig.killerColorOther, c -> KillFeedConfig.killerColorOther = c, halfW, btnH);
        registerWidget(btnKillerOtherColor);

        btnVictimSelfColor = colorPickerButton("Victim (You)", "Color of your name when you die.", 
                () -> KillFeedConfig.victimColorSelf, c -> KillFeedConfig.victimColorSelf = c, halfW, btnH);
        registerWidget(btnVictimSelfColor);

        btnVictimOtherColor = colorPickerButton("Victim (Other)", "Color of the victim's name (enemies or mobs).", 
                () -> KillFeedConfig.victimColorOther, c -> KillFeedConfig.victimColorOther = c, halfW, btnH);
        registerWidget(btnVictimOtherColor);

        btnWeaponColor = colorPickerButton("Weapon Color", "Color of weapon silhouette / bracketed name.", 
                () -> KillFeedConfig.weaponColor, c -> KillFeedConfig.weaponColor = c, halfW, btnH);
        registerWidget(btnWeaponColor);

        btnDistanceColor = colorPickerButton("Distance Color", "Color of kill distance badge.", 
                () -> KillFeedConfig.distanceColor, c -> KillFeedConfig.distanceColor = c, halfW, btnH);
        registerWidget(btnDistanceColor);

        // Full-width version of the custom border color control, writing the same field as
        // btnCustomBorderColor.
        btnBorderColorSwatch = colorPickerButton("Border Color", "Custom border color (active when Border = CUSTOM).", 
                () -> KillFeedConfig.customBorderColor, c -> KillFeedConfig.customBorderColor = c, fullW, btnH);
        registerWidget(btnBorderColorSwatch);

        // --- FILTERS TAB WIDGETS ---
        btnTriggerFilter = Button.m_253074_(Component.m_237113_("Filter: " + getTriggerLabel(KillFeedConfig.triggerFilter)), b -> {
            // Cycles ALL → PLAYER_KILLER → PLAYER_INVOLVED → PVP_ONLY → ALL. Any unknown value
            // goes to ALL, which agrees with getTriggerLabel showing "All Deaths" for it.
            if ("ALL".equalsIgnoreCase(KillFeedConfig.triggerFilter)) {
                KillFeedConfig.triggerFilter = "PLAYER_KILLER";
            } else if ("PLAYER_KILLER".equalsIgnoreCase(KillFeedConfig.triggerFilter)) {
                KillFeedConfig.triggerFilter = "PLAYER_INVOLVED";
            } else if ("PLAYER_INVOLVED".equalsIgnoreCase(KillFeedConfig.triggerFilter)) {
                KillFeedConfig.triggerFilter = "PVP_ONLY";
            } else {
                KillFeedConfig.triggerFilter = "ALL";
            }
            b.m_93666_(Component.m_237113_("Filter: " + getTriggerLabel(KillFeedConfig.triggerFilter)));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Filter: All Deaths, Player Kills, You Involved, or PvP Only.")))
                .m_252987_(0, 0, fullW, btnH).m_253136_();
        registerWidget(btnTriggerFilter);

        // The label is inverted relative to the field: true shows "Hidden" and false shows
        // "Active".
        btnCombatZone = Button.m_253074_(Component.m_237113_("CZ Legacy Feed: " + (KillFeedConfig.compatCombatZone ? "Hidden" : "Active")), b -> {
            KillFeedConfig.compatCombatZone = !KillFeedConfig.compatCombatZone;
            b.m_93666_(Component.m_237113_("CZ Legacy Feed: " + (KillFeedConfig.compatCombatZone ? "Hidden" : "Active")));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Hide Combat Zone's legacy yellow text killfeed.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnCombatZone);

        btnArenaFilter = Button.m_253074_(Component.m_237113_("CZ Arena Filter: " + (KillFeedConfig.combatZoneFilterPerArena ? "ON" : "OFF")), b -> {
            KillFeedConfig.combatZoneFilterPerArena = !KillFeedConfig.combatZoneFilterPerArena;
            b.m_93666_(Component.m_237113_("CZ Arena Filter: " + (KillFeedConfig.combatZoneFilterPerArena ? "ON" : "OFF")));
            refresh();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Only show kills from your current Combat Zone arena match.")))
                .m_252987_(0, 0, halfW, btnH).m_253136_();
        registerWidget(btnArenaFilter);

        // Footer Action Buttons
        final int actW = (fullW - 4) / 3;
        btnTest = Button.m_253074_(Component.m_237113_("★ Test Kills"), b -> {
            KillFeedOverlay.populateDefaultPreviewEntries();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Spawns fresh sample kills for instant testing!")))
                .m_252987_(0, 0, actW, btnH).m_253136_();
        // Footer buttons go through m_142416_ directly rather than registerWidget, so the per-tab
        // hiding never touches them.
        m_142416_(btnTest);

        btnReset = Button.m_253074_(Component.m_237113_("↺ Reset"), b -> {
            KillFeedConfig.resetDefaults();
            m_232761_();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Reset all settings to default values.")))
                .m_252987_(0, 0, actW, btnH).m_253136_();
        m_142416_(btnReset);

        btnSave = Button.m_253074_(Component.m_237113_("✔ Done"), b -> {
            // Saves before calling m_7379_. The override of m_7379_ below saves as well.
            KillFeedConfig.save();
            m_7379_();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Save configuration and close menu.")))
                .m_252987_(0, 0, actW, btnH).m_253136_();
        m_142416_(btnSave);

        // Gives every widget its real position and shows only the current tab's set. Until this
        // runs, all widgets sit at the origin.
        updateTabVisibility();
    }

    /**
     * Adds the widget to allConfigWidgets so it follows the current tab, and to the screen through
     * m_142416_. updateTabVisibility rewrites its x, y and width on each layout pass.
     */
    private void registerWidget(AbstractWidget w) {
        allConfigWidgets.add(w);
        m_142416_(w);
    }

    /**
     * Called after most config changes. It always saves. It runs a full layout pass, which also
     * refills the preview, only when the panel must change sides. Otherwise it refills the preview
     * only if it has no entries.
     */
    private void refresh() {
        KillFeedConfig.save();
        // A snap can move the HUD across the midline: the panel then moves, and the preview
        // refills, as in a drag.
        if (calculatePanelX() != currentPanelX) updateTabVisibility();
        if (KillFeedOverlay.getEntries().isEmpty()) {
            KillFeedOverlay.populateDefaultPreviewEntries();
        }
    }

    private void updateTabVisibility() {
        // Every coordinate in this pass derives from this value. That is why drag and snap
        // handlers call this method when the panel side changes.
        this.currentPanelX = calculatePanelX();
        final int startX = currentPanelX + 6;
        final int fullW = PANEL_W - 12;
        final int halfW = (fullW - 4) / 2;
        // Content starts below the second tab row (43 + 16 = 59) and the divider drawn at y 62.
        // Each row step of 21 is an 18px button plus a 3px gap.
        final int contentY = 67;
        final int rowH = 21;

        // Update tab button bounds
        final int tabW1 = (fullW - 6) / 4; // 4 per row for tabs 0-3
        final int tabW2 = (fullW - 4) / 3; // 3 per row for tabs 4-6
        
        for (int i = 0; i < tabButtons.size(); i++) {
            Button tb = tabButtons.get(i);
            // Tab labels are set again from the enum on every pass, using the index-to-ordinal
            // match.
            tb.m_93666_(Component.m_237113_(ConfigTab.values()[i].title));
            if (i < 4) {
                tb.m_252865_(startX + i * (tabW1 + 2));
                tb.m_253211_(25);
                tb.m_93674_(tabW1);
            } else {
                tb.m_252865_(startX + (i - 4) * (tabW2 + 2));
                tb.m_253211_(43);
                tb.m_93674_(tabW2);
            }
        }

        // Hide all widgets
        for (AbstractWidget w : allConfigWidgets) {
            // Both flags are turned back on only by placeSingle, placeRow and place4, so any
            // widget that the switch below doesn't place stays hidden.
            w.f_93624_ = false;
            w.f_93623_ = false;
        }

        // cy moves down one row per placement, so the order of calls below sets the order of rows
        // on screen.
        int cy = contentY;
        switch (currentTab) {
            case LAYOUT -> {
                placeRow(btnAlign, btnFlow, startX, cy, halfW); cy += rowH;
                placeRow(btnScale, btnEntries, startX, cy, halfW); cy += rowH;
                placeSingle(sliderDuration, startX, cy, fullW); cy += rowH;
                final int snapW = (fullW - 6) / 4;
                place4(snapTL, snapTR, snapBL, snapBR, startX, cy, snapW); cy += rowH;
            }
            case STYLE -> {
                // The theme button is btnH + 2 = 20px tall, so the row step grows by 2 to keep the
                // gap.
                placeSingle(btnBgStyle, startX, cy, fullW); cy += rowH + 2;
                placeRow(btnBgOpacity, btnRoundedCorners, startX, cy, halfW); cy += rowH;
                placeRow(btnBorderMode, btnCustomBorderColor, startX, cy, halfW); cy += rowH;
                placeRow(btnAnimIn, btnAnimOut, startX, cy, halfW); cy += rowH;
                placeSingle(btnAnimSpeed, startX, cy, fullW); cy += rowH;
            }
            case ICONS -> {
                placeRow(btnKillerPrefix, btnVictimPrefix, startX, cy, halfW); cy += rowH;
                placeSingle(btnActionSymbol, startX, cy, fullW); cy += rowH;
                placeRow(btnWeaponMode, btnWeaponName, startX, cy, halfW); cy += rowH;
                placeRow(btnWeaponIcon, btnDistance, startX, cy, halfW); cy += rowH;
            }
            case TEXT -> {
                placeRow(btnFontBold, btnTextShadow, startX, cy, halfW); cy += rowH;
                placeSingle(btnUppercase, startX, cy, fullW); cy += rowH;
                placeRow(btnSound, btnSoundVolume, startX, cy, halfW); cy += rowH;
            }
            case SPACING -> {
                // The slider row gets the same extra 2px before the gap rows.
                placeSingle(sliderEntryHeight, startX, cy, fullW); cy += rowH + 2;
                placeRow(btnRowGap, btnElemGap, startX, cy, halfW); cy += rowH;
                placeSingle(btnBoxPadding, startX, cy, fullW); cy += rowH;
            }
            case COLORS -> {
                placeRow(btnKillerSelfColor, btnKillerOtherColor, startX, cy, halfW); cy += rowH;
                placeRow(btnVictimSelfColor, btnVictimOtherColor, startX, cy, halfW); cy += rowH;
                placeRow(btnWeaponColor, btnDistanceColor, startX, cy, halfW); cy += rowH;
                placeSingle(btnBorderColorSwatch, startX, cy, fullW); cy += rowH;
            }
            case FILTERS -> {
                placeSingle(btnTriggerFilter, startX, cy, fullW); cy += rowH;
                placeRow(btnCombatZone, btnArenaFilter, startX, cy, halfW); cy += rowH;
            }
        }

        // Bottom action bar sits at the bottom of the panel
        int panelY = 6;
        // The footer is pinned to the panel bottom: 6 + (height - 12) - 18 - 6 = height - 30. On a
        // 480-tall screen that puts it at y 450.
        int panelH = this.f_96544_ - 12;
        int bottomBtnH = 18;
        int bottomY = panelY + panelH - bottomBtnH - 6;
        
        final int actW = (fullW - 4) / 3;
        btnTest.m_252865_(startX);
        btnTest.m_253211_(bottomY);
        btnTest.m_93674_(actW);
        btnTest.setHeight(bottomBtnH);

        btnReset.m_252865_(startX + actW + 2);
        btnReset.m_253211_(bottomY);
        btnReset.m_93674_(actW);
        btnReset.setHeight(bottomBtnH);

        btnSave.m_252865_(startX + (actW + 2) * 2);
        btnSave.m_253211_(bottomY);
        btnSave.m_93674_(actW);
        btnSave.setHeight(bottomBtnH);

        // Refill the preview with sample kills
        KillFeedOverlay.populateDefaultPreviewEntries();
    }

    /**
     * Sets position and width and turns on both flags that were cleared for all widgets at the
     * start of updateTabVisibility.
     */
    private void placeSingle(AbstractWidget b, int x, int y, int w) {
        b.m_252865_(x); b.m_253211_(y); b.m_93674_(w); b.f_93624_ = true; b.f_93623_ = true;
    }

    /**
     * The second widget starts at x + halfW + 4. With startX 16 the pair sits at 16 and 132 and
     * ends at 244 = 16 + 228.
     */
    private void placeRow(AbstractWidget b1, AbstractWidget b2, int x, int y, int halfW) {
        b1.m_252865_(x); b1.m_253211_(y); b1.m_93674_(halfW); b1.f_93624_ = true; b1.f_93623_ = true;
        b2.m_252865_(x + halfW + 4); b2.m_253211_(y); b2.m_93674_(halfW); b2.f_93624_ = true; b2.f_93623_ = true;
    }

    /**
     * Places widgets at x + i × (snapW + 2). With x 16 and snapW 55 that gives 16, 73, 130 and
     * 187, and the last one ends at 242.
     */
    private void place4(AbstractWidget b1, AbstractWidget b2, AbstractWidget b3, AbstractWidget b4, int x, int y, int snapW) {
        AbstractWidget[] bs = {b1, b2, b3, b4};
        for (int i = 0; i < 4; i++) {
            bs[i].m_252865_(x + i * (snapW + 2));
            bs[i].m_253211_(y);
            bs[i].m_93674_(snapW);
            bs[i].f_93624_ = true;
            bs[i].f_93623_ = true;
        }
    }

    /**
     * The getter is read at click time, so the picker opens on the current stored color. After the
     * setter runs, the label is rebuilt from the getter, so it shows what was actually stored.
     * refresh then saves. The picker is given this screen as its first argument.
     */
    private Button colorPickerButton(String label, String tooltip, Supplier<Integer> getter, Consumer<Integer> setter, int w, int h) {
        return Button.m_253074_(buildColorMsg(label, getter.get()), b -> {
            Minecraft.m_91087_().m_91152_(new ColorPickerScreen(this, "Color: " + label, getter.get(), newColor -> {
                setter.accept(newColor);
                b.m_93666_(buildColorMsg(label, getter.get()));
                refresh();
            }));
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_(tooltip))).m_252987_(0, 0, w, h).m_253136_();
    }

    private Component buildColorMsg(String label, int color) {
        // Only the low 24 bits are printed, so 0xFF00E5FF shows as #00E5FF. The full value, alpha
        // included, is still what renderSwatch fills with.
        String hex = String.format("#%06X", color & 0xFFFFFF);
        return Component.m_237113_("● " + label + "  " + hex);
    }

    /**
     * Case-insensitive match. Null or any other value falls through to "All Deaths".
     */
    private static String getTriggerLabel(String filter) {
        if ("PLAYER_KILLER".equalsIgnoreCase(filter)) return "Player Kills";
        if ("PLAYER_INVOLVED".equalsIgnoreCase(filter)) return "You Involved";
        if ("PVP_ONLY".equalsIgnoreCase(filter)) return "PvP Only";
        return "All Deaths";
    }

    private static String getSymbolLabel(String symbolKey) {
        // Null and "NONE" are checked first, so toUpperCase never runs on null. Unknown keys also
        // show "None".
        if (symbolKey == null || "NONE".equalsIgnoreCase(symbolKey)) return "None";
        switch (symbolKey.toUpperCase()) {
            case "KNIFE"     -> { return "⚔ Knife"; }
            case "DAGGER"    -> { return "† Dagger"; }
            case "SWORD"     -> { return "⚔ Sword"; }
            case "CROSSHAIR" -> { return "⌖ Aim"; }
            case "SKULL"     -> { return "☠ Skull"; }
            case "STAR"      -> { return "★ Star"; }
            case "LIGHTNING" -> { return "⚡ Lightning"; }
            case "GRAVE"     -> { return "† Grave"; }
            case "CROSS"     -> { return "✝ Cross"; }
            case "TARGET"    -> { return "◎ Target"; }
            case "X"         -> { return "✕ Cross"; }
            case "ARROW"     -> { return "➔ Arrow"; }
            case "TEXT"      -> { return "HS Text"; }
            default          -> { return "None"; }
        }
    }

    private static String getAnimInLabel(String anim) {
        // Null and unrecognized values show "Slide+Fade", the same label as SLIDE_FADE.
        if (anim == null) return "Slide+Fade";
        switch (anim.toUpperCase()) {
            case "FADE" -> { return "Fade In"; }
            case "SLIDE" -> { return "Slide In"; }
            case "SLIDE_FADE" -> { return "Slide+Fade"; }
            case "POP" -> { return "Pop / Zoom"; }
            case "NONE" -> { return "None"; }
            default -> { return "Slide+Fade"; }
        }
    }

    private static String getAnimOutLabel(String anim) {
        // Null and unrecognized values show "Fade Out", the same label as FADE.
        if (anim == null) return "Fade Out";
        switch (anim.toUpperCase()) {
            case "FADE" -> { return "Fade Out"; }
            case "SLIDE" -> { return "Slide Out"; }
            case "SLIDE_FADE" -> { return "Slide+Fade"; }
            case "POP" -> { return "Pop / Shrink"; }
            case "NONE" -> { return "None"; }
            default -> { return "Fade Out"; }
        }
    }

    private static String getAnimSpeedLabel(String speed) {
        // Null and unrecognized speeds show the NORMAL label.
        if (speed == null) return "Normal (320ms)";
        switch (speed.toUpperCase()) {
            case "INSTANT" -> { return "Instant (80ms)"; }
            case "FAST" -> { return "Fast (160ms)"; }
            case "NORMAL" -> { return "Normal (320ms)"; }
            case "SLOW" -> { return "Slow (600ms)"; }
            case "VERY_SLOW" -> { return "Very Slow (1000ms)"; }
            default -> { return "Normal (320ms)"; }
        }
    }

    /**
     * Scales 0..1 to 1..15s and rounds to the nearest half second. For example, 0.52 → 8.28 →
     * round(16.56) / 2 = 8.5, and 0.5 → 8.0.
     */
    private static float getDurationFromValue(double val) {
        double rawSecs = 1.0 + (val * 14.0); // 1.0s to 15.0s, rounded to half seconds
        return (float) (Math.round(rawSecs * 2.0) / 2.0);
    }

    private static String formatDurationLabel(float secs) {
        // Milliseconds are truncated toward zero. Locale.ROOT keeps the decimal point as "." in
        // every locale, so 8.5 gives "Stay Time: 8.5s (8500ms)".
        int ms = (int) (secs * 1000f);
        return String.format(Locale.ROOT, "Stay Time: %.1fs (%dms)", secs, ms);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The frame and handle are worked out exactly as in the render method, so the clickable
        // area matches what is drawn. Change both together.
        if (button == 0) {
            int pad = 5;
            int frameX = KillFeedOverlay.previewScreenX - pad;
            int frameY = KillFeedOverlay.previewScreenY - 3;
            int frameW = KillFeedOverlay.previewScreenW + pad * 2;
            int frameH = KillFeedOverlay.previewScreenH + 6;
            
            // The handle sits 14px above the frame, but no higher than y 3. It is at least 140px
            // wide. For RIGHT it lines up with the frame's right edge, and for CENTER it is
            // centered. For example, frameW 100 with RIGHT gives handleX = frameX - 40.
            int handleY = Math.max(3, frameY - 14);
            int handleW = Math.max(frameW, 140);
            int handleX = frameX;
            if ("RIGHT".equalsIgnoreCase(KillFeedConfig.alignment)) {
                handleX = frameX + frameW - handleW;
            } else if ("CENTER".equalsIgnoreCase(KillFeedConfig.alignment)) {
                handleX = frameX + (frameW - handleW) / 2;
            }

            boolean clickedHandle = mouseX >= handleX && mouseX <= handleX + handleW && mouseY >= handleY && mouseY <= handleY + 12;
            boolean clickedFrame = mouseX >= frameX && mouseX <= frameX + frameW && mouseY >= frameY && mouseY <= frameY + frameH;

            if (clickedHandle || clickedFrame) {
                this.isDragging = true;
                // Both offsets are measured from the frame corner, not the handle, even when the
                // press lands on the handle.
                this.dragOffsetX = (int) (mouseX - frameX);
                this.dragOffsetY = (int) (mouseY - frameY);
                // The press is consumed here, so a widget under the frame or handle does not
                // receive it.
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        // Saving happens once when the drag ends. The drag handler itself only changes fields in
        // memory.
        if (button == 0 && isDragging) {
            isDragging = false;
            // Save config on drag completion
            KillFeedConfig.save();
            return true;
        }
        return super.m_6348_(mx, my, button);
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (isDragging) {
            // The preview width, at least 120, is used to keep the dragged box 2px from both
            // screen edges.
            int frameW = Math.max(120, KillFeedOverlay.previewScreenW);
            int newMinX = (int) (mx - dragOffsetX);
            newMinX = Math.max(2, Math.min(this.f_96543_ - frameW - 2, newMinX));
            
            // Determine alignment side from the horizontal center of the dragged frame
            double centerNorm = (newMinX + frameW / 2.0) / this.f_96543_;
            if (centerNorm < 0.35) {
                KillFeedConfig.alignment = "LEFT";
                KillFeedConfig.posX = Math.max(0.0, Math.min(1.0, newMinX / (double) this.f_96543_));
            } else if (centerNorm > 0.65) {
                KillFeedConfig.alignment = "RIGHT";
                KillFeedConfig.posX = Math.max(0.0, Math.min(1.0, (newMinX + frameW) / (double) this.f_96543_));
            } else {
                KillFeedConfig.alignment = "CENTER";
                KillFeedConfig.posX = Math.max(0.0, Math.min(1.0, (newMinX + frameW / 2.0) / this.f_96543_));
            }
            
            // The top of the dragged box, as a fraction of the screen height (f_96544_), clamped
            // to 0..1.
            KillFeedConfig.posY = Math.max(0.0, Math.min(1.0, (my - dragOffsetY) / this.f_96544_));
            // Keeps the align label in step, because dragging can change alignment.
            if (btnAlign != null) {
                btnAlign.m_93666_(Component.m_237113_("Align: " + KillFeedConfig.alignment));
            }
            
            // A full layout pass runs only when posX crosses the midline. That moves the panel and
            // every widget to the other side.
            if (calculatePanelX() != currentPanelX) {
                updateTabVisibility();
            }
            return true;
        }
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Draw order: dim backdrop, panel body and border, header text, tab marker, divider, color
        // swatches, preview, handle and frame. super is last, so the widgets are drawn after
        // everything else.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x6005070B);

        int panelY = 6;
        int panelH = this.f_96544_ - 12;
        g.m_280509_(currentPanelX, panelY, currentPanelX + PANEL_W, panelY + panelH, 0xEB0D1117);
        g.m_280637_(currentPanelX, panelY, PANEL_W, panelH, 0xFF00E5FF);

        Font font = Minecraft.m_91087_().f_91062_;
        g.m_280056_(font, "⚡ KILL FEED SETTINGS", currentPanelX + 8, 11, 0xFF00E5FF, true);
        // Right-aligned in the header: x = panel right edge - text width - 8.
        String posInfo = String.format("Pos: %.0f%%, %.0f%% | %.1fx", KillFeedConfig.posX * 100, KillFeedConfig.posY * 100, KillFeedConfig.scale);
        g.m_280056_(font, posInfo, currentPanelX + PANEL_W - font.m_92895_(posInfo) - 8, 11, 0xFF8899AA, false);

        // Draw active tab marker
        int tabIdx = currentTab.ordinal();
        // The bounds check skips the marker if the tab list is empty or shorter than the enum.
        if (tabIdx >= 0 && tabIdx < tabButtons.size()) {
            Button activeBtn = tabButtons.get(tabIdx);
            // Draws a 2px strip along the bottom edge of the active tab button.
            g.m_280509_(activeBtn.m_252754_(), activeBtn.m_252907_() + activeBtn.m_93694_() - 2, activeBtn.m_252754_() + activeBtn.m_5711_(), activeBtn.m_252907_() + activeBtn.m_93694_(), 0xFF00E5FF);
        }

        // Divider under tabs
        g.m_280509_(currentPanelX + 6, 62, currentPanelX + PANEL_W - 6, 63, 0xFF2A3442);

        // Draw color swatches on Colors tab
        if (currentTab == ConfigTab.COLORS) {
            // Only the Colors tab gets swatches. renderSwatch also skips hidden buttons, such as
            // btnCustomBorderColor when it is not shown.
            renderColorSwatches(g);
        }

        // Live Preview Frame
        KillFeedOverlay.render(g, pt, this.f_96543_, this.f_96544_, true);
        
        int pad = 5;
        // Same frame geometry as in the press handler. The fields are read after the
        // KillFeedOverlay.render call above.
        int frameX = KillFeedOverlay.previewScreenX - pad;
        int frameY = KillFeedOverlay.previewScreenY - 3;
        int frameW = KillFeedOverlay.previewScreenW + pad * 2;
        int frameH = KillFeedOverlay.previewScreenH + 6;
        
        int handleY = Math.max(3, frameY - 14);
        int handleW = Math.max(frameW, 140);
        int handleX = frameX;
        if ("RIGHT".equalsIgnoreCase(KillFeedConfig.alignment)) {
            handleX = frameX + frameW - handleW;
        } else if ("CENTER".equalsIgnoreCase(KillFeedConfig.alignment)) {
            handleX = frameX + (frameW - handleW) / 2;
        }

        g.m_280509_(handleX, handleY, handleX + handleW, handleY + 12, 0xD80D1117);
        g.m_280637_(handleX, handleY, handleW, 12, this.isDragging ? 0xFF00E5FF : 0xFF354256);
        String handleText = this.isDragging ? "✥ MOVING HUD..." : "✥ PREVIEW (DRAG TO MOVE)";
        g.m_280056_(font, handleText, handleX + (handleW - font.m_92895_(handleText)) / 2, handleY + 2, 0xFF00E5FF, true);
        
        // The frame fill and outline brighten while dragging, as the handle border does.
        g.m_280509_(frameX, frameY, frameX + frameW, frameY + frameH, this.isDragging ? 0x2500E5FF : 0x08000000);
        g.m_280637_(frameX, frameY, frameW, frameH, this.isDragging ? 0xFF00E5FF : 0x5000E5FF);

        super.m_88315_(g, mx, my, pt);
    }

    private void renderColorSwatches(GuiGraphics g) {
        renderSwatch(g, btnKillerSelfColor, KillFeedConfig.killerColorSelf);
        renderSwatch(g, btnKillerOtherColor, KillFeedConfig.killerColorOther);
        renderSwatch(g, btnVictimSelfColor, KillFeedConfig.victimColorSelf);
        renderSwatch(g, btnVictimOtherColor, KillFeedConfig.victimColorOther);
        renderSwatch(g, btnWeaponColor, KillFeedConfig.weaponColor);
        renderSwatch(g, btnDistanceColor, KillFeedConfig.distanceColor);
        renderSwatch(g, btnBorderColorSwatch, KillFeedConfig.customBorderColor);
    }

    private void renderSwatch(GuiGraphics g, Button btn, int color) {
        // Null and hidden buttons are skipped. The swatch is 14px wide, 20px in from the button's
        // right edge and inset 2px top and bottom. For example, a 112 × 18 button at x 16 gets a
        // swatch at x 108 that is 14px tall.
        if (btn == null || !btn.f_93624_) return;
        int sx = btn.m_252754_() + btn.m_5711_() - 20;
        int sy = btn.m_252907_() + 2;
        int sh = btn.m_93694_() - 4;
        g.m_280509_(sx, sy, sx + 14, sy + sh, color);
        g.m_280637_(sx, sy, 14, sh, 0xFF354256);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        // Saves on every path that goes through this method, including the Done button, before
        // handing off to super.
        KillFeedConfig.save();
        super.m_7379_();
    }
}

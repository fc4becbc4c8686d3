package com.zenvavex.modernkillfeed.client.gui;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Picks an opaque colour with red, green and blue sliders. Done hands the colour to onPicked and
 * returns to the parent screen; Cancel and Escape return with nothing changed.
 */
public class ColorPickerScreen extends Screen {

    private static final int PANEL_W = 200;
    private static final String[] CHANNELS = {"Red", "Green", "Blue"};

    private final Screen parent;
    private final Consumer<Integer> onPicked;
    /** Red, green and blue of the colour as it is now, 0–255 each. */
    private final int[] rgb;

    public ColorPickerScreen(Screen parent, String title, int initialColor, Consumer<Integer> onPicked) {
        super(Component.m_237113_(title));
        this.parent = parent;
        this.onPicked = onPicked;
        this.rgb = new int[] {(initialColor >> 16) & 0xFF, (initialColor >> 8) & 0xFF, initialColor & 0xFF};
    }

    /** The colour as it is now, as opaque 0xFFRRGGBB. */
    private int getColor() {
        return 0xFF000000 | (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        final int x = (this.f_96543_ - PANEL_W) / 2;
        final int y = this.f_96544_ / 2 - 50;
        final int halfW = (PANEL_W - 4) / 2;

        for (int i = 0; i < CHANNELS.length; i++) {
            final int channel = i;
            m_142416_(new AbstractSliderButton(x, y + i * 22, PANEL_W, 20,
                    Component.m_237113_(CHANNELS[channel] + ": " + rgb[channel]), rgb[channel] / 255.0) {
                @Override protected void m_5695_() {
                    this.m_93666_(Component.m_237113_(CHANNELS[channel] + ": " + (int) Math.round(this.f_93577_ * 255)));
                }
                @Override protected void m_5697_() {
                    rgb[channel] = (int) Math.round(this.f_93577_ * 255);
                }
            });
        }

        m_142416_(Button.m_253074_(Component.m_237113_("✔ Done"), b -> {
            onPicked.accept(getColor());
            Minecraft.m_91087_().m_91152_(parent);
        }).m_252987_(x, y + 92, halfW, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("✖ Cancel"), b -> m_7379_())
                .m_252987_(x + halfW + 4, y + 92, halfW, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC005070B);
        final int x = (this.f_96543_ - PANEL_W) / 2;
        final int y = this.f_96544_ / 2 - 50;
        Font font = Minecraft.m_91087_().f_91062_;
        g.m_280056_(font, this.f_96539_.getString(), x, y - 14, 0xFF00E5FF, true);

        // Swatch and hex of the colour as it is now
        g.m_280509_(x, y + 68, x + 40, y + 86, getColor());
        g.m_280637_(x, y + 68, 40, 18, 0xFF354256);
        g.m_280056_(font, String.format("#%06X", getColor() & 0xFFFFFF), x + 48, y + 73, 0xFFFFFFFF, true);

        super.m_88315_(g, mx, my, pt);
    }

    /** Cancel and Escape: back to the parent with nothing changed. */
    @Override
    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(parent);
    }
}

// Stand-in for Minecraft 1.20.1 (not the game): a slider. A click or drag sets its value f_93577_ (0..1) from the
// pointer; as the game does, a changed value calls m_5697_, and every set calls m_5695_.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    @Override
    public void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    public void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void renderContents(GuiGraphics g) {
        int handleX = m_252754_() + (int) (f_93577_ * (width - 8));
        g.m_280509_(handleX, m_252907_(), handleX + 8, m_252907_() + height, 0xFFA0A0A0);
    }

    private void setValueFromMouse(double mouseX) {
        double old = f_93577_;
        f_93577_ = Math.max(0.0, Math.min(1.0, (mouseX - (m_252754_() + 4)) / (width - 8)));
        if (old != f_93577_) m_5697_();
        m_5695_();
    }
}

// Stand-in for Minecraft 1.20.1 (not the game): a screen. Init clears its widgets and calls m_7856_; a click, drag
// or release reaches the screen's own override first, then the visible, active widget under the
// pointer; Escape calls m_7379_.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget dragged;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    protected void m_232761_() {
        children.clear();
        m_7856_();
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : children) {
            w.m_88315_(g, mouseX, mouseY, partialTick);
        }
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        AbstractWidget w = widgetAt(mouseX, mouseY);
        if (w == null || button != 0) return false;
        dragged = w;
        w.onClick(mouseX, mouseY);
        return true;
    }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragged == null || button != 0) return false;
        dragged.onDrag(mouseX, mouseY, dragX, dragY);
        return true;
    }

    public boolean m_6348_(double mouseX, double mouseY, int button) {
        dragged = null;
        return widgetAt(mouseX, mouseY) != null;
    }

    public boolean m_7043_() {
        return true;
    }

    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }

    /** Host side: sets the size and builds the widgets. */
    public void init(int width, int height) {
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    /** Host side: a key pressed while the screen is open. */
    public void keyPressed(int key) {
        if (key == InputConstants.KEY_ESCAPE) m_7379_();
    }

    /** Host side: the widgets, in the order they were added. */
    public List<AbstractWidget> children() {
        return children;
    }

    public Component getTitle() {
        return f_96539_;
    }

    private AbstractWidget widgetAt(double mouseX, double mouseY) {
        for (AbstractWidget w : children) {
            if (w.f_93624_ && w.f_93623_ && w.isMouseOver(mouseX, mouseY)) return w;
        }
        return null;
    }
}

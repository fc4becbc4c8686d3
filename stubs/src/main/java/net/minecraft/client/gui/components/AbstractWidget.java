// Stand-in for Minecraft 1.20.1 (not the game): a widget: bounds, message, tooltip, visible and active. A click,
// drag or release reaches it through its screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private int x;
    private int y;
    protected int width;
    protected int height;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public void m_252865_(int x) {
        this.x = x;
    }

    public void m_253211_(int y) {
        this.y = y;
    }

    public int m_5711_() {
        return width;
    }

    public int m_93694_() {
        return height;
    }

    public void m_93674_(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    /** Host side: the message shown on the widget. */
    public Component getMessage() {
        return message;
    }

    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        g.m_280509_(x, y, x + width, y + height, f_93623_ ? 0xFF3C3F46 : 0xFF26282C);
        g.m_280637_(x, y, width, height, isMouseOver(mouseX, mouseY) ? 0xFFFFFFFF : 0xFF000000);
        renderContents(g);
        var font = Minecraft.m_91087_().f_91062_;
        String text = message.getString();
        g.m_280056_(font, text, x + (width - font.m_92895_(text)) / 2, y + (height - 8) / 2, 0xFFFFFFFF, true);
    }

    /** Host side: what a widget draws between its frame and its message. */
    protected void renderContents(GuiGraphics g) {
    }

    /** Host side: true when the point lies on the widget. */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** Host side: a left click on the widget. */
    public void onClick(double mouseX, double mouseY) {
    }

    /** Host side: the pointer moves with the button held after a click on the widget. */
    public void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
    }
}

// Stand-in for Minecraft 1.20.1 (not the game): drawing into a BufferedImage at GUI coordinates times the GUI
// scale. It also notes each string and item it draws, with where it landed, so a run can read the
// frame back.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class GuiGraphics {
    /** Host side: a string or an item drawn, at its place in GUI coordinates. */
    public record Drawn(int x, int y, String text) {
    }

    private final BufferedImage image;
    private final Graphics2D g;
    private final int guiScale;
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(BufferedImage image, int guiScale) {
        this.image = image;
        this.guiScale = guiScale;
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        transform();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
        m_280509_(x, y, x + width, y + 1, color);
        m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** A colour with (almost) no alpha draws opaque, as the game's font does. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        transform();
        if (shadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | (color & 0xFF000000), true));
            font.draw(g, text, x + 1, y + 1);
        }
        g.setColor(new Color(color, true));
        font.draw(g, text, x, y);
        note(x, y, Font.strip(text));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** Items have no art here: a blank placeholder square. */
    public void m_280480_(ItemStack stack, int x, int y) {
        m_280509_(x, y, x + 16, y + 16, 0xFFB8B8B8);
        m_280637_(x, y, 16, 16, 0xFF5A5A5A);
        note(x, y, "[" + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + "]");
    }

    /** A stack of one has no count to show. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        g.setTransform(AffineTransform.getScaleInstance(guiScale, guiScale));
        g.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void m_280618_() {
        g.setClip(null);
    }

    /** Host side: the picture drawn so far. */
    public BufferedImage image() {
        return image;
    }

    /** Host side: the strings and items drawn so far, in order. */
    public List<Drawn> drawn() {
        return drawn;
    }

    private void transform() {
        AffineTransform t = AffineTransform.getScaleInstance(guiScale, guiScale);
        t.concatenate(pose.last());
        g.setTransform(t);
    }

    private void note(int x, int y, String text) {
        Point2D at = pose.last().transform(new Point2D.Double(x, y), null);
        drawn.add(new Drawn((int) Math.round(at.getX()), (int) Math.round(at.getY()), text));
    }
}

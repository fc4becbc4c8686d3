// Stand-in for Minecraft 1.20.1 (not the game): the client: its local player and level, font and current screen.
// A run connects it as one of the server's players, ticks it, presses keys, moves the mouse and
// renders frames: the registered overlays, then the current screen, into an image the size of the
// game's default 854x480 window at GUI scale 2 (427x240 GUI units).
package net.minecraft.client;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    public static final int GUI_SCALE = 2;
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font f_91062_ = new Font();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    private final ForgeGui gui = new ForgeGui();
    private double mouseX;
    private double mouseY;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Host side: joins the server as this player. */
    public void connect(ServerPlayer player) {
        f_91073_ = new ClientLevel();
        f_91074_ = new LocalPlayer(f_91073_, player.m_20148_(), player.m_7755_().getString());
    }

    /** Host side: one client tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host side: a key press goes to the open screen, else to the key mapping bound to it. */
    public void pressKey(int key) {
        if (f_91080_ != null) {
            f_91080_.keyPressed(key);
        } else {
            KeyMapping.click(key);
        }
    }

    /** Host side: a left click at a point in GUI units. */
    public void mouseClick(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_6375_(x, y, 0);
    }

    /** Host side: the pointer moves to a point with the left button held. */
    public void mouseDrag(double x, double y) {
        double dx = x - mouseX;
        double dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_7979_(x, y, 0, dx, dy);
    }

    /** Host side: the left button is let go. */
    public void mouseRelease() {
        if (f_91080_ != null) f_91080_.m_6348_(mouseX, mouseY, 0);
    }

    /** Host side: draws one frame over a plain sky and returns it. */
    public GuiGraphics renderFrame() {
        BufferedImage image = new BufferedImage(GUI_WIDTH * GUI_SCALE, GUI_HEIGHT * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(image, GUI_SCALE);
        g.m_280509_(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF7BA4D9);
        gui.render(g, 0.0f, GUI_WIDTH, GUI_HEIGHT);
        if (f_91080_ != null) {
            f_91080_.m_88315_(g, (int) mouseX, (int) mouseY, 0.0f);
        }
        return g;
    }
}

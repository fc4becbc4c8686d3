// Stand-in for Forge 47 (not Forge itself): the HUD, which draws the registered overlays in order.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public class ForgeGui {
    public static final List<IGuiOverlay> OVERLAYS = new ArrayList<>();

    public void render(GuiGraphics graphics, float partialTick, int width, int height) {
        for (IGuiOverlay overlay : OVERLAYS) {
            overlay.render(this, graphics, partialTick, width, height);
        }
    }
}

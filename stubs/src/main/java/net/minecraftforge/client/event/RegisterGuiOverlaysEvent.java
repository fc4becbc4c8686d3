// Stand-in for Forge 47 (not Forge itself): posted on each mod bus of a client; registered overlays draw on the HUD.
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        ForgeGui.OVERLAYS.add(overlay);
    }
}

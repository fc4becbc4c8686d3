// Stand-in for Forge 47 (not Forge itself): posted on each mod bus of a client; a registered mapping takes key presses.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        KeyMapping.activate(key);
    }
}

// Stand-in for Forge 47 (not Forge itself): posted on each mod bus of a client after common setup.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}

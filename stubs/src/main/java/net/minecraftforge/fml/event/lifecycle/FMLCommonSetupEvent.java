// Stand-in for Forge 47 (not Forge itself): posted on each mod bus after the mods are constructed.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}

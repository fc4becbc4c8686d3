// Stand-in for Forge 47 (not Forge itself): holds the game-wide (Forge) event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}

// Stand-in for Forge 47 (not Forge itself): which way a packet goes.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT
}

// Stand-in for Minecraft 1.20.1 (not the game): the sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}

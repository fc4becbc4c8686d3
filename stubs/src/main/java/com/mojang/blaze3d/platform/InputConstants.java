// Stand-in for Minecraft 1.20.1 (not the game): key codes (GLFW's).
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_O = 79;
    public static final int KEY_ESCAPE = 256;

    public enum Type { KEYSYM }
}

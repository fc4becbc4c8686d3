// Stand-in for Minecraft 1.20.1 (not the game): render state; drawing here is flat, so the depth test does nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }
}

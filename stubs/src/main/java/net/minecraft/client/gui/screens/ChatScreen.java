// Stand-in for Minecraft 1.20.1 (not the game): the chat screen, behind which the HUD still draws.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    public ChatScreen(String initial) {
        super(Component.m_237113_("Chat"));
    }
}

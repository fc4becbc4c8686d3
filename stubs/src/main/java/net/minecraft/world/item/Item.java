// Stand-in for Minecraft 1.20.1 (not the game): an item, with its English name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final String name;

    public Item(String name) {
        this.name = name;
    }

    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return "item." + id.m_135827_() + "." + id.m_135815_();
    }

    /** Host side: the name a stack of this item shows without a custom one. */
    public Component getName() {
        return Component.m_237113_(name);
    }
}

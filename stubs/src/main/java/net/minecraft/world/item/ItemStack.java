// Stand-in for Minecraft 1.20.1 (not the game): a stack of one item, with an optional custom name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null);

    private final Item item;
    private Component customName;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean m_41619_() {
        return item == null || item == Items.f_41852_;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item);
        copy.customName = customName;
        return copy;
    }

    public Component m_41786_() {
        return customName != null ? customName : m_41720_().getName();
    }

    public ItemStack m_41714_(Component name) {
        customName = name;
        return this;
    }

    /** Host side: the custom name, or null. */
    public Component getCustomName() {
        return customName;
    }
}

// Stand-in for Minecraft 1.20.1 (not the game): the item class the mod tells weapons apart by.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(String name) {
        super(name);
    }
}

// Stand-in for Minecraft 1.20.1 (not the game): a thrown item, of any type a run gives it.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrowableItemProjectile extends Projectile {
    private ItemStack item = ItemStack.f_41583_;

    public ThrowableItemProjectile(EntityType<?> type, Level level) {
        super(type, level);
    }

    public ItemStack m_7846_() {
        return item;
    }

    /** Host side: the item it was thrown as. */
    public void setItem(ItemStack item) {
        this.item = item;
    }
}

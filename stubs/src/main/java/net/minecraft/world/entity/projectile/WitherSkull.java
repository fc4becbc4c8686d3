// Stand-in for Minecraft 1.20.1 (not the game): a wither skull.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WitherSkull extends Projectile {
    public WitherSkull(Level level) {
        super(EntityType.WITHER_SKULL, level);
    }
}

// Stand-in for Minecraft 1.20.1 (not the game): a small fireball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SmallFireball extends Projectile {
    public SmallFireball(Level level) {
        super(EntityType.SMALL_FIREBALL, level);
    }
}

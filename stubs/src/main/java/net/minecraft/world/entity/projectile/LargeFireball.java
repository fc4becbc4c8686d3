// Stand-in for Minecraft 1.20.1 (not the game): a large fireball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class LargeFireball extends Projectile {
    public LargeFireball(Level level) {
        super(EntityType.FIREBALL, level);
    }
}

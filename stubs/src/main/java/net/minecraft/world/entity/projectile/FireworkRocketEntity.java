// Stand-in for Minecraft 1.20.1 (not the game): a firework rocket.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Projectile {
    public FireworkRocketEntity(Level level) {
        super(EntityType.FIREWORK_ROCKET, level);
    }
}

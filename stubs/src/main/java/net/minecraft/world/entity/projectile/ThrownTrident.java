// Stand-in for Minecraft 1.20.1 (not the game): a thrown trident.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    public ThrownTrident(Level level) {
        super(EntityType.TRIDENT, level);
    }
}

// Stand-in for Minecraft 1.20.1 (not the game): a projectile with an owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity implements TraceableEntity {
    private Entity owner;

    protected Projectile(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public Entity m_19749_() {
        return owner;
    }

    /** Host side: who shot or threw it. */
    public void setOwner(Entity owner) {
        this.owner = owner;
    }
}

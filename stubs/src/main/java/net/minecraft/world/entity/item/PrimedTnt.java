// Stand-in for Minecraft 1.20.1 (not the game): lit TNT, owned by whoever lit it.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity implements TraceableEntity {
    private final LivingEntity owner;

    public PrimedTnt(Level level, LivingEntity owner) {
        super(EntityType.TNT, level);
        this.owner = owner;
    }

    @Override
    public Entity m_19749_() {
        return owner;
    }
}

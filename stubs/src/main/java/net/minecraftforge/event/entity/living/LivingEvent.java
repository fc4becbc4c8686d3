// Stand-in for Forge 47 (not Forge itself): an event about one living entity.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingEvent extends Event {
    private final LivingEntity entity;
    private final DamageSource source;

    public LivingEvent(LivingEntity entity, DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    /** The damage of a hurt, damage or death event. */
    public DamageSource getSource() {
        return source;
    }
}

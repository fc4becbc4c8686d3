// Stand-in for Minecraft 1.20.1 (not the game): a cause of damage: its message id, the entity behind it, the
// entity that struck and where it came from.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;
    private final Vec3 sourcePosition;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity, Vec3 sourcePosition) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.sourcePosition = sourcePosition;
    }

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this(msgId, directEntity, causingEntity, null);
    }

    public DamageSource(String msgId) {
        this(msgId, null, null, null);
    }

    public String m_19385_() {
        return msgId;
    }

    public Entity m_7639_() {
        return causingEntity;
    }

    public Entity m_7640_() {
        return directEntity;
    }

    /** The given position, else where the direct entity is, else null. */
    public Vec3 m_7270_() {
        if (sourcePosition != null) return sourcePosition;
        return directEntity != null ? directEntity.position() : null;
    }
}

// Stand-in for Minecraft 1.20.1 (not the game): an entity as a plain object: id, type, level, position, name, tags
// and persistent data.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    private double x;
    private double y;
    private double z;

    protected Entity(EntityType<?> type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
    }

    protected Entity(EntityType<?> type, Level level) {
        this(type, level, UUID.randomUUID());
    }

    public UUID m_20148_() {
        return uuid;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public MinecraftServer m_20194_() {
        return level.getServer();
    }

    public Set<String> m_19880_() {
        return tags;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public double m_20188_() {
        return y + type.eyeHeight;
    }

    public float m_20206_() {
        return type.height;
    }

    public float m_20270_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * The game prefers a custom name and translates the type's description; here it is the type's
     * plain English name.
     */
    public Component m_7755_() {
        return Component.m_237113_(type.name);
    }

    /**
     * The game adds team formatting and a hover event; here the plain name is returned.
     */
    public Component m_5446_() {
        return m_7755_();
    }

    /** Host side: moves the entity. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Host side: the entity's position. */
    public Vec3 position() {
        return new Vec3(x, y, z);
    }
}

// Stand-in for Minecraft 1.20.1 (not the game): an entity that has an owner.
package net.minecraft.world.entity;

public interface TraceableEntity {
    /** getOwner */
    Entity m_19749_();
}

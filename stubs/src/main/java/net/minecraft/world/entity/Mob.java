// Stand-in for Minecraft 1.20.1 (not the game): a mob, such as a skeleton or zombie.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<?> type, Level level) {
        super(type, level, UUID.randomUUID());
    }
}

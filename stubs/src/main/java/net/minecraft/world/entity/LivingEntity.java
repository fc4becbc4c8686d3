// Stand-in for Minecraft 1.20.1 (not the game): a living entity. hurt posts the hurt and damage events, notes the
// attacker as last hurt-by and, when health is gone, posts the death event, as the game does.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20.0f;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private ItemStack mainHand = ItemStack.f_41583_;

    protected LivingEntity(EntityType<?> type, Level level, UUID uuid) {
        super(type, level, uuid);
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public LivingEntity m_21232_() {
        return lastHurtByMob;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    /** Nothing puts a stack in the off hand here. */
    public ItemStack m_21206_() {
        return ItemStack.f_41583_;
    }

    /** Host side: puts a stack in the main hand. */
    public void setMainHandItem(ItemStack stack) {
        mainHand = stack;
    }

    /** Host side: hurts the entity; returns false when it took no damage. */
    public boolean hurt(DamageSource source, float amount) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source))) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(this, source))) return false;
        health -= amount;
        if (health <= 0 && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            dead = true;
        }
        return true;
    }

    /** Host side: true once the entity has died. */
    public boolean isDead() {
        return dead;
    }
}

/*
 * Tests that PlacedExplosiveTracker records entities added to the overworld that count as
 * explosives, with their owner and the item they stand for. It also tests that a kill by such an
 * entity is credited to that owner with that item. Placed is a bare Entity whose only tie to its
 * placer is the owner given at construction. The three tests cover a claymore placed by alex, a
 * player's own primed TNT counted as a suicide, and which entity ids are tracked at all, including
 * a grenade whose item id differs from its entity id.
 */
package com.zenvavex.modernkillfeed.event;

import static com.zenvavex.modernkillfeed.TestGame.alex;
import static com.zenvavex.modernkillfeed.TestGame.lastPacket;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvavex.modernkillfeed.TestGame;
import com.zenvavex.modernkillfeed.network.KillFeedPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlacedExplosiveTrackerTest {

    /** A modded explosive that remembers who placed it. */
    static class Placed extends Entity implements TraceableEntity {
        private final Entity owner;

        Placed(EntityType<?> type, ServerLevel level, Entity owner) {
            super(type, level);
            this.owner = owner;
        }

        /**
         * Overrides TraceableEntity's owner accessor and returns the fixed placer.
         */
        @Override
        public Entity m_19749_() {
            return owner;
        }
    }

    @BeforeAll
    static void start() throws Exception {
        TestGame.start();
    }

    @Test
    void placedExplosiveKillIsCreditedToWhoPlacedIt() {
        // The item is registered under the same id as the entity type, so the claymore's own id
        // leads straight to its weapon item.
        Item claymoreItem = ForgeRegistries.ITEMS.register(new ResourceLocation("tacz", "claymore"), new Item("Claymore"));
        Placed claymore = new Placed(EntityType.register("tacz:claymore", "Claymore", 0.5f, 0.2f), TestGame.server.overworld(), alex);
        claymore.setPos(8, 64, 4);
        TestGame.server.overworld().addFreshEntity(claymore);

        ServerPlayer victim = TestGame.join("Walker", 9, 4);
        // The claymore is the direct entity and there is no causing entity, so crediting alex can
        // only come from the claymore's owner or its tracked record.
        victim.hurt(new DamageSource("explosion", claymore, null), 40);
        KillFeedPacket packet = lastPacket(victim);
        assertEquals("Alex", packet.killerName);
        assertEquals(alex.m_20148_(), packet.killerUUID);
        assertSame(claymoreItem, packet.weaponStack.m_41720_());
        // The killer is alex and the victim is Walker, so the kill is not a suicide.
        assertFalse(packet.isSuicide);
        // Its record goes with the kill.
        assertNull(PlacedExplosiveTracker.get(claymore.m_20148_()));
    }

    @Test
    void ownTntIsASuicideByTnt() {
        ServerPlayer miner = TestGame.join("Miner", 0, 0);
        // The miner owns the TNT, so adding it to the level makes it the miner's last deployed
        // explosive, as the next assertion checks.
        PrimedTnt tnt = new PrimedTnt(TestGame.server.overworld(), miner);
        TestGame.server.overworld().addFreshEntity(tnt);
        assertEquals(miner.m_20148_(), PlacedExplosiveTracker.getLastDeployed(miner.m_20148_()).ownerUUID);

        // The miner is both the cause and the victim, so the kill is a suicide, yet killerName is
        // "TNT" and not the player's name.
        miner.hurt(new DamageSource("explosion.player", tnt, miner), 40);
        KillFeedPacket packet = lastPacket(miner);
        assertTrue(packet.isSuicide);
        assertEquals(miner.m_20148_(), packet.killerUUID);
        assertSame(Items.f_41996_, packet.weaponStack.m_41720_());
        assertEquals("TNT", packet.killerName);
    }

    @Test
    void onlyExplosivesAreTrackedWithTheItemTheyStandFor() {
        ServerLevel level = TestGame.server.overworld();
        // All three are owned by alex like the claymore, so having an owner is not enough to be
        // tracked; even the id containing "bomb" stays unrecorded.
        Placed bullet = new Placed(EntityType.register("tacz:bullet", "Bullet", 0.1f, 0.05f), level, alex);
        Placed arrowLike = new Placed(EntityType.register("tacz:dart", "Dart", 0.1f, 0.05f), level, alex);
        Placed bombBullet = new Placed(EntityType.register("tacz:bomb_bullet", "Bomb Bullet", 0.1f, 0.05f), level, alex);
        Item frag = ForgeRegistries.ITEMS.register(new ResourceLocation("tacz", "m67_frag_grenade"), new Item("M67"));
        ThrowableItemProjectile thrown = new ThrowableItemProjectile(EntityType.register("tacz:frag_grenade_entity", "Grenade", 0.25f, 0.2f), level);
        // Unlike Placed, the grenade gets its owner through setOwner.
        thrown.setOwner(alex);
        for (Entity e : new Entity[] {bullet, arrowLike, bombBullet, thrown}) {
            level.addFreshEntity(e);
        }
        assertNull(PlacedExplosiveTracker.get(bullet.m_20148_()));
        assertNull(PlacedExplosiveTracker.get(arrowLike.m_20148_()));
        assertNull(PlacedExplosiveTracker.get(bombBullet.m_20148_()));
        // No item under its own id: the namespace's item sharing its explosive words.
        assertSame(frag, PlacedExplosiveTracker.get(thrown.m_20148_()).weapon.m_41720_());
        // The grenade is added last, and the entities added before it are not tracked, so it is
        // the record returned as alex's last deployed.
        assertSame(PlacedExplosiveTracker.get(thrown.m_20148_()), PlacedExplosiveTracker.getLastDeployed(alex.m_20148_()));
    }
}

package com.zenvavex.modernkillfeed.event;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Remembers each explosive as it enters a server level: who placed or threw it, the item it
 * stands for and when. DeathEventHandler reads it to credit explosive kills, and drops a record
 * once its entity has killed.
 */
public class PlacedExplosiveTracker {

    // ── Keywords ──────────────────────────────────────────────────────────────

    /** Registry path words of bullets and the like, which are never tracked or matched to an item. */
    public static final String[] BALLISTIC_KEYWORDS = {
        "bullet", "ammo", "cartridge", "pellet", "buckshot"
    };

    /** Registry path words of explosives that a player places or throws. */
    public static final String[] DEPLOYABLE_KEYWORDS = {
        "claymore", "c4", "landmine", "mine", "grenade",
        "frag", "flashbang", "flash", "smoke", "molotov", "thermite",
        "incendiary", "satchel", "charge", "bomb", "ied", "explosive",
        "dragontooth", "blu_43", "blu43", "submunition", "cluster", "bomblet",
        "betab", "sticky", "proximity", "betty", "tripwire", "mortar_shell",
        "napalm"
    };

    // ── Records ───────────────────────────────────────────────────────────────

    /** One record per explosive entity UUID. */
    private static final Map<UUID, DeployedRecord> records = new ConcurrentHashMap<>();

    public static class DeployedRecord {
        /** Null when the explosive has no owner. */
        public final UUID ownerUUID;
        public final ItemStack weapon;
        /** Wall-clock milliseconds at which the explosive entered the level. */
        public final long timestamp;

        public DeployedRecord(UUID ownerUUID, ItemStack weapon) {
            this.ownerUUID = ownerUUID;
            this.weapon = weapon;
            this.timestamp = System.currentTimeMillis();
        }
    }

    public static DeployedRecord get(UUID entityUUID) {
        return records.get(entityUUID);
    }

    /** The newest record of an owner, or null. */
    public static DeployedRecord getLastDeployed(UUID ownerUUID) {
        DeployedRecord last = null;
        for (DeployedRecord r : records.values()) {
            if (ownerUUID.equals(r.ownerUUID) && (last == null || r.timestamp >= last.timestamp)) {
                last = r;
            }
        }
        return last;
    }

    public static void remove(UUID entityUUID) {
        records.remove(entityUUID);
    }

    /**
     * Records a PrimedTnt, or an entity whose type path holds a deployable keyword and no ballistic
     * one, with the item DeathEventHandler matches to that entity.
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        if (event.getLevel().f_46443_) {
            return;
        }
        if (!(entity instanceof PrimedTnt)) {
            ResourceLocation loc = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            String path = loc != null ? loc.m_135815_().toLowerCase() : "";
            if (DeathEventHandler.containsAny(path, BALLISTIC_KEYWORDS) || !DeathEventHandler.containsAny(path, DEPLOYABLE_KEYWORDS)) {
                return;
            }
        }
        Entity owner = entity instanceof TraceableEntity traceable ? traceable.m_19749_() : null;
        records.put(entity.m_20148_(), new DeployedRecord(owner != null ? owner.m_20148_() : null,
                DeathEventHandler.resolveDirectEntityStrict(entity)));
    }
}

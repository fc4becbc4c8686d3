package com.zenvavex.modernkillfeed.event;

import com.zenvavex.modernkillfeed.compat.CombatZoneCompat;
import com.zenvavex.modernkillfeed.config.KillFeedConfig;
import com.zenvavex.modernkillfeed.network.KillFeedPacket;
import com.zenvavex.modernkillfeed.network.ModNetwork;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Every member is static, so all handlers share the one lastDamageRecords map, whichever thread or
 * event calls them.
 */
public class DeathEventHandler {

    /**
     * One record per victim UUID; each hurt or damage event overwrites it. Entries are removed by
     * cleanup after a handled death, and by recordDamage once they are past the 7000 ms window.
     */
    private static final Map<UUID, DamageRecord> lastDamageRecords = new ConcurrentHashMap<>();

    /**
     * Snapshot of a single hit, read back by onLivingDeath to fill in a killer, weapon or headshot
     * that the fatal damage source alone does not give.
     */
    public static class DamageRecord {

        public final UUID killerUUID;
        public final ItemStack weaponStack;
        public final String weaponCustomName;
        public final String damageType;
        public final boolean isHeadshot;
        /**
         * Wall-clock milliseconds from System.currentTimeMillis() at construction; every age test
         * in this class subtracts it from the current time.
         */
        public final long timestamp;

        public DamageRecord(UUID killerUUID, ItemStack weaponStack, String weaponCustomName, String damageType, boolean isHeadshot) {
            this.killerUUID = killerUUID;
            // A null weapon is stored as ItemStack.f_41583_, so readers can call m_41619_ on
            // weaponStack without a null check.
            this.weaponStack = weaponStack != null ? weaponStack.m_41777_() : ItemStack.f_41583_;
            this.weaponCustomName = weaponCustomName != null ? weaponCustomName : "";
            this.damageType = damageType != null ? damageType : "";
            this.isHeadshot = isHeadshot;
            this.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * Returns true at the first of four tests that passes: the damage source's msgId, the direct
     * entity's tags, its persistent boolean flags, and then two height bands. Any msgId containing
     * "head" or "crit" counts, in any letter case.
     */
    public static boolean detectHeadshot(LivingEntity victim, DamageSource source, Entity directEntity) {
        if (victim == null || source == null) {
            return false;
        }
        String msgId = source.m_19385_();
        if (msgId != null) {
            String lower = msgId.toLowerCase();
            if (lower.contains("headshot") || lower.contains("head") || lower.contains("crit")) {
                return true;
            }
        }
        if (directEntity != null) {
            // Each tag of the direct entity is lowercased, so "Headshot" and "HEAD_HIT" both
            // match.
            for (String tag : directEntity.m_19880_()) {
                String lTag = tag.toLowerCase();
                if (lTag.contains("headshot") || lTag.contains("head")) {
                    return true;
                }
            }
            if (directEntity.getPersistentData() != null) {
                CompoundTag data = directEntity.getPersistentData();
                // Six separate key spellings are read with m_128471_; one of them being true is
                // enough.
                if (data.m_128471_("headshot") || data.m_128471_("Headshot") || data.m_128471_("isHeadshot") || data.m_128471_("is_headshot") || data.m_128471_("crit") || data.m_128471_("Critical")) {
                    return true;
                }
            }
            // Projectile height within the band from just below the eyes to just above the head
            double eyeY = victim.m_20188_();
            double hitY = directEntity.m_20186_();
            // Worked example: with eyeY 65.62, m_20186_ 64 and m_20206_ 1.8, the band runs from
            // 65.34 to 66.25, and a hitY of 65.9 passes.
            if (hitY >= eyeY - 0.28 && hitY <= victim.m_20186_() + victim.m_20206_() + 0.45) {
                return true;
            }
        }
        // Same band test, but hitY comes from source.m_7270_(). It runs even when directEntity is
        // null, so a source with only a position can still count as a headshot.
        if (source.m_7270_() != null) {
            double hitY = source.m_7270_().m_7098_();
            double eyeY = victim.m_20188_();
            if (hitY >= eyeY - 0.28 && hitY <= victim.m_20186_() + victim.m_20206_() + 0.45) {
                return true;
            }
        }
        return false;
    }

    /**
     * HIGHEST priority puts this ahead of lower-priority listeners of the same event on the bus.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        recordDamage(event.getEntity(), event.getSource());
    }

    /**
     * A hit can raise both this event and onLivingHurt. The later call overwrites the victim's
     * record, so the map still holds at most one entry per victim.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        recordDamage(event.getEntity(), event.getSource());
    }

    /**
     * Returns early when victim.m_9236_().f_46443_ is true, so records are only built on the
     * logical server side.
     */
    private static void recordDamage(LivingEntity victim, DamageSource source) {
        if (victim == null || victim.m_9236_().f_46443_ || source == null) {
            return;
        }
        Entity killer = source.m_7639_();
        Entity direct = source.m_7640_();
        UUID killerId = killer != null ? killer.m_20148_() : null;
        ItemStack weapon = resolveWeapon(direct, killer, source);
        boolean isHeadshot = detectHeadshot(victim, source, direct);
        // The weapon's m_41786_ text is taken only when m_41619_ reports false; otherwise the name
        // stays "".
        String weaponName = !weapon.m_41619_() ? weapon.m_41786_().getString() : "";
        // Records past the 7000 ms window are never read again, so those of survivors go here.
        lastDamageRecords.values().removeIf(r -> System.currentTimeMillis() - r.timestamp >= 7000L);
        // Keyed by the victim's UUID. killerId may be null, and onLivingDeath checks for that
        // before using it.
        lastDamageRecords.put(victim.m_20148_(), new DamageRecord(killerId, weapon, weaponName, source.m_19385_(), isHeadshot));
    }

    /**
     * LOWEST priority runs this after other listeners. A cancelled death does not reach it,
     * because the annotation does not set receiveCanceled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim == null || victim.m_9236_().f_46443_) {
            return;
        }
        DamageSource source = event.getSource();
        Entity attacker = source.m_7639_();
        Entity directEntity = source.m_7640_();
        String killerName = "";
        UUID killerUUID = null;
        boolean isKillerPlayer = false;
        ItemStack weaponStack = ItemStack.f_41583_;
        String weaponCustomName = "";
        int distance = -1;
        // The headshot flag is recomputed from the fatal source here; a stored record can later
        // turn it on but never off.
        boolean isHeadshot = detectHeadshot(victim, source, directEntity);
        // damageType falls back to "generic" when m_19385_ returns null, so later lowercase checks
        // never see null.
        String damageType = source.m_19385_() != null ? source.m_19385_() : "generic";
        boolean isSuicide = false;
        PlacedExplosiveTracker.DeployedRecord directTracked = null;
        if (directEntity != null) {
            // Looks up the direct entity's UUID among PlacedExplosiveTracker records, so a tracked
            // explosive entity can name its owner and its item.
            directTracked = PlacedExplosiveTracker.get(directEntity.m_20148_());
            if (directTracked != null) {
                if (directTracked.ownerUUID != null) {
                    // An explosive owned by the victim marks a suicide. Otherwise, if no attacker
                    // was given, the owner becomes the attacker, but only when m_11259_ finds that
                    // UUID among connected players.
                    if (directTracked.ownerUUID.equals(victim.m_20148_())) {
                        isSuicide = true;
                    } else if (attacker == null && victim.m_20194_() != null) {
                        ServerPlayer sp = victim.m_20194_().m_6846_().m_11259_(directTracked.ownerUUID);
                        if (sp != null) {
                            attacker = sp;
                        }
                    }
                }
                // The tracked weapon fills weaponStack first; later steps only overwrite it when
                // it reports m_41619_ or, for suicides and explosions, when it is the f_41996_
                // item.
                if (!directTracked.weapon.m_41619_()) {
                    weaponStack = directTracked.weapon.m_41777_();
                    weaponCustomName = weaponStack.m_41786_().getString();
                }
            }
        }
        // Read once; it can still be older than 7000 ms, which each use below checks for.
        DamageRecord record = lastDamageRecords.get(victim.m_20148_());
        // Attacker fallback order: the projectile's m_19749_ owner, then victim.m_21232_(), then
        // victim.m_21188_(), then the recorded killer if that player is online and the record is
        // under 7000 ms old.
        if (attacker == null) {
            if (directEntity instanceof Projectile proj && proj.m_19749_() instanceof LivingEntity le) {
                attacker = le;
            }
            if (attacker == null) {
                LivingEntity credit = victim.m_21232_();
                if (credit == null) {
                    credit = victim.m_21188_();
                }
                // A credited entity with the victim's own UUID is skipped, so self-damage falls
                // through to the record check.
                if (credit != null && !credit.m_20148_().equals(victim.m_20148_())) {
                    attacker = credit;
                } else if (record != null && record.killerUUID != null && !record.killerUUID.equals(victim.m_20148_()) && System.currentTimeMillis() - record.timestamp < 7000L) {
                    // Fall back to the last recorded attacker if the damage is recent
                    if (victim.m_20194_() != null) {
                        ServerPlayer sp = victim.m_20194_().m_6846_().m_11259_(record.killerUUID);
                        if (sp != null) {
                            attacker = sp;
                        }
                    }
                }
            }
        }
        // Resets the suicide flag from the resolved attacker. For example, an explosive owned by
        // the victim but with another attacker found above ends up not a suicide.
        if (attacker != null) {
            if (attacker.m_20148_().equals(victim.m_20148_())) {
                isSuicide = true;
            } else {
                isSuicide = false;
            }
        } else if (directEntity == null) {
            isSuicide = true;
        }
        // The record is merged only while no weapon has been found. It can add a headshot, supply
        // its weapon and name, and mark a suicide when the recorded killer is the victim.
        if (weaponStack.m_41619_() && record != null) {
            if (System.currentTimeMillis() - record.timestamp < 7000L) {
                if (!isHeadshot && record.isHeadshot) {
                    isHeadshot = true;
                }
                if (!record.weaponStack.m_41619_()) {
                    weaponStack = record.weaponStack.m_41777_();
                    weaponCustomName = record.weaponCustomName;
                }
                if (record.killerUUID != null && record.killerUUID.equals(victim.m_20148_())) {
                    isSuicide = true;
                }
            }
        }
        // resolveWeapon may still return f_41583_. In that case weaponCustomName stays as it was.
        if (weaponStack.m_41619_()) {
            weaponStack = resolveWeapon(directEntity, attacker, source);
            if (!weaponStack.m_41619_()) {
                weaponCustomName = weaponStack.m_41786_().getString();
            }
        }
        String lowerDmg = damageType.toLowerCase();
        // For suicides whose damage id mentions "explosion" or "player", or whose weapon is empty
        // or the f_41996_ item, the victim's own last placed explosive can take over as the
        // weapon.
        if (isSuicide && (lowerDmg.contains("explosion") || lowerDmg.contains("player") || weaponStack.m_41619_() || weaponStack.m_150930_(Items.f_41996_))) {
            // Credit the victim's own recently placed explosive
            PlacedExplosiveTracker.DeployedRecord victimDeployed = PlacedExplosiveTracker.getLastDeployed(victim.m_20148_());
            // Worked example: a record placed 12000 ms ago passes the 30000 ms limit, but one
            // placed 31000 ms ago does not, so the current weapon stays.
            if (victimDeployed != null && (System.currentTimeMillis() - victimDeployed.timestamp < 30000L) && (weaponStack.m_41619_() || weaponStack.m_150930_(Items.f_41996_))) {
                weaponStack = victimDeployed.weapon.m_41777_();
                weaponCustomName = weaponStack.m_41786_().getString();
                isSuicide = true;
            }
        }
        // Four outcomes: suicide, living killer, non-living direct entity, or environment. Each
        // one fills killerName, killerUUID and isKillerPlayer.
        if (isSuicide) {
            killerUUID = victim.m_20148_();
            isKillerPlayer = victim instanceof Player;
            if (weaponStack.m_41619_()) {
                weaponStack = resolveEnvironmental(source);
            }
            if (weaponCustomName.isEmpty() && !weaponStack.m_41619_()) {
                weaponCustomName = weaponStack.m_41786_().getString();
            }
            if (weaponCustomName.isEmpty()) {
                weaponCustomName = formatDamageSource(damageType);
            }
            // In a suicide the weapon name doubles as the killer name, for example "Fall Damage"
            // when formatDamageSource handles a "fall" id.
            killerName = weaponCustomName;
        } else if (attacker instanceof LivingEntity livingKiller) {
            killerName = livingKiller.m_5446_().getString();
            killerUUID = livingKiller.m_20148_();
            isKillerPlayer = livingKiller instanceof Player;
            // For explosion deaths with no specific weapon, the killer's last placed explosive is
            // credited if it was placed less than 30000 ms ago.
            if (lowerDmg.contains("explosion") && (weaponStack.m_41619_() || weaponStack.m_150930_(Items.f_41996_))) {
                PlacedExplosiveTracker.DeployedRecord killerDeployed = PlacedExplosiveTracker.getLastDeployed(livingKiller.m_20148_());
                if (killerDeployed != null && (System.currentTimeMillis() - killerDeployed.timestamp < 30000L)) {
                    weaponStack = killerDeployed.weapon.m_41777_();
                    weaponCustomName = weaponStack.m_41786_().getString();
                }
            }
            if (weaponStack.m_41619_()) {
                // The m_21205_ stack is tried first and m_21206_ only when the first reports
                // m_41619_.
                weaponStack = livingKiller.m_21205_();
                if (weaponStack.m_41619_()) {
                    weaponStack = livingKiller.m_21206_();
                }
                if (!weaponStack.m_41619_()) {
                    weaponCustomName = weaponStack.m_41786_().getString();
                }
            }
            try {
                // Math.round on m_20270_'s float result gives an int. If the call throws, distance
                // keeps -1, the same value sent when no killer distance applies.
                distance = Math.round(livingKiller.m_20270_(victim));
            } catch (Exception e) {
            }
        } else if (directEntity != null) {
            // Reached when the attacker is null or not a LivingEntity; the direct entity itself is
            // named as the killer.
            killerName = directEntity.m_5446_().getString();
            killerUUID = directEntity.m_20148_();
            isKillerPlayer = directEntity instanceof Player;
            try {
                distance = Math.round(directEntity.m_20270_(victim));
            } catch (Exception e) {
            }
        } else {
            // No attacker and no direct entity: the death is credited to the environment, with the
            // victim's own UUID as the killer.
            isSuicide = true;
            if (weaponStack.m_41619_()) {
                weaponStack = resolveEnvironmental(source);
            }
            if (weaponCustomName.isEmpty() && !weaponStack.m_41619_()) {
                weaponCustomName = weaponStack.m_41786_().getString();
            }
            if (weaponCustomName.isEmpty()) {
                weaponCustomName = formatDamageSource(damageType);
            }
            killerName = weaponCustomName;
            killerUUID = victim.m_20148_();
            isKillerPlayer = victim instanceof Player;
        }
        if (weaponCustomName.isEmpty() && !weaponStack.m_41619_()) {
            weaponCustomName = weaponStack.m_41786_().getString();
        }
        // formatDamageSource never returns an empty string, so from here on weaponCustomName is
        // never empty.
        if (weaponCustomName.isEmpty()) {
            weaponCustomName = formatDamageSource(damageType);
        }
        String victimName = victim.m_5446_().getString();
        UUID victimUUID = victim.m_20148_();
        boolean isVictimPlayer = victim instanceof Player;
        // A last pass ties the suicide flag to the UUIDs alone. It overrides earlier choices
        // whenever killerUUID is set, and leaves the flag unchanged when killerUUID is null.
        if (victimUUID != null && killerUUID != null && victimUUID.equals(killerUUID)) {
            isSuicide = true;
        } else if (killerUUID != null && !killerUUID.equals(victimUUID)) {
            isSuicide = false;
        }
        // The victim's arena is checked first; the killer's arena is used only when the victim has
        // none.
        String arenaName = "";
        if (CombatZoneCompat.isCombatZonePresent()) {
            if (victimUUID != null) {
                arenaName = CombatZoneCompat.getPlayerArena(victimUUID);
            }
            if ((arenaName == null || arenaName.isEmpty()) && killerUUID != null) {
                arenaName = CombatZoneCompat.getPlayerArena(killerUUID);
            }
        }
        if (arenaName == null) {
            arenaName = "";
        }
        KillFeedPacket packet = new KillFeedPacket(killerName, killerUUID, isKillerPlayer, victimName, victimUUID, isVictimPlayer, weaponStack, weaponCustomName, distance, isHeadshot, damageType, arenaName, isSuicide);
        // Per-arena sending needs the config flag, a non-empty arena and CombatZoneCompat being
        // present. An empty player list or a null server falls through to sendToAll instead.
        if (KillFeedConfig.combatZoneFilterPerArena && !arenaName.isEmpty() && CombatZoneCompat.isCombatZonePresent()) {
            List<UUID> arenaPlayers = CombatZoneCompat.getArenaPlayers(arenaName);
            MinecraftServer server = victim.m_20194_();
            if (server != null && arenaPlayers != null && !arenaPlayers.isEmpty()) {
                for (UUID uuid : arenaPlayers) {
                    ServerPlayer sp = server.m_6846_().m_11259_(uuid);
                    if (sp != null) {
                        // Arena players who are not connected are skipped, since m_11259_ then
                        // returns null.
                        ModNetwork.sendToPlayer(sp, packet);
                    }
                }
                // Cleanup runs on both send paths before returning.
                cleanup(victim.m_20148_(), directEntity);
                return;
            }
        }
        ModNetwork.sendToAll(packet);
        cleanup(victim.m_20148_(), directEntity);
    }

    /**
     * Removes the victim's damage record and the tracked entry for the direct entity, so that same
     * explosive entity is not credited in a later death.
     */
    private static void cleanup(UUID victimUUID, Entity directEntity) {
        lastDamageRecords.remove(victimUUID);
        if (directEntity != null) {
            PlacedExplosiveTracker.remove(directEntity.m_20148_());
        }
    }

    /**
     * Weapon lookup order: the tracked explosive's item, then the strict mapping of the direct
     * entity, then the killer's m_21205_ or m_21206_ stack, then the environmental item. It can
     * return f_41583_.
     */
    private static ItemStack resolveWeapon(Entity direct, Entity killer, DamageSource source) {
        if (direct != null) {
            PlacedExplosiveTracker.DeployedRecord tracked = PlacedExplosiveTracker.get(direct.m_20148_());
            if (tracked != null && !tracked.weapon.m_41619_()) {
                return tracked.weapon.m_41777_();
            }
        }
        ItemStack strict = resolveDirectEntityStrict(direct);
        if (!strict.m_41619_()) {
            return strict;
        }
        if (killer instanceof LivingEntity livingKiller) {
            ItemStack held = livingKiller.m_21205_();
            if (held.m_41619_()) {
                held = livingKiller.m_21206_();
            }
            if (!held.m_41619_()) {
                return held;
            }
        }
        return resolveEnvironmental(source);
    }

    /**
     * Class checks run before the registry heuristic. Vanilla ThrownTrident extends AbstractArrow,
     * so the trident test has to come before the arrow test or tridents would map to the arrow
     * item.
     */
    static ItemStack resolveDirectEntityStrict(Entity direct) {
        if (direct == null) {
            return ItemStack.f_41583_;
        }
        if (direct instanceof PrimedTnt) {
            return new ItemStack(Items.f_41996_);
        }
        if (direct instanceof ThrownTrident) {
            return new ItemStack(Items.f_42713_);
        }
        if (direct instanceof FireworkRocketEntity) {
            return new ItemStack(Items.f_42688_);
        }
        if (direct instanceof SmallFireball || direct instanceof LargeFireball) {
            return new ItemStack(Items.f_42613_);
        }
        if (direct instanceof WitherSkull) {
            return new ItemStack(Items.f_42679_);
        }
        if (direct instanceof ThrowableItemProjectile tip) {
            // When m_7846_ reports m_41619_, the checks continue to the arrow test and the
            // registry keywords.
            ItemStack s = tip.m_7846_();
            if (!s.m_41619_()) {
                return s;
            }
        }
        if (direct instanceof AbstractArrow) {
            return new ItemStack(Items.f_42411_);
        }
        ResourceLocation entityLoc = ForgeRegistries.ENTITY_TYPES.getKey(direct.m_6095_());
        if (entityLoc == null) {
            return ItemStack.f_41583_;
        }
        // The path is lowercased so it can be compared with the keyword lists. The namespace keeps
        // its case, and findBestItemMatch compares it with equalsIgnoreCase.
        String path = entityLoc.m_135815_().toLowerCase();
        String namespace = entityLoc.m_135827_();
        // Bullets and similar projectiles are not mapped to an item
        if (containsAny(path, PlacedExplosiveTracker.BALLISTIC_KEYWORDS)) {
            return ItemStack.f_41583_;
        }
        if (!containsAny(path, PlacedExplosiveTracker.DEPLOYABLE_KEYWORDS)) {
            return ItemStack.f_41583_;
        }
        // An item registered under the same id as the entity type wins; the result is checked
        // against both null and Items.f_41852_.
        Item exactItem = ForgeRegistries.ITEMS.getValue(entityLoc);
        if (exactItem != null && exactItem != Items.f_41852_) {
            return new ItemStack(exactItem);
        }
        ItemStack best = findBestItemMatch(namespace, path);
        if (!best.m_41619_()) {
            return best;
        }
        return ItemStack.f_41583_;
    }

    // Picks the item from the same namespace sharing the most explosive keywords with the entity path
    private static ItemStack findBestItemMatch(String namespace, String entityPath) {
        // Only a strictly higher score replaces the best item, so among tied items the first one
        // in registry iteration order is kept. Worked example: an entity path with two keywords
        // scores 2 against an item path that has both, and 1 against one that has only one.
        Item bestItem = null;
        int bestScore = 0;
        for (Item item : ForgeRegistries.ITEMS) {
            ResourceLocation itemLoc = ForgeRegistries.ITEMS.getKey(item);
            if (itemLoc != null && itemLoc.m_135827_().equalsIgnoreCase(namespace)) {
                String itemPath = itemLoc.m_135815_().toLowerCase();
                int score = 0;
                for (String kw : PlacedExplosiveTracker.DEPLOYABLE_KEYWORDS) {
                    if (entityPath.contains(kw) && itemPath.contains(kw)) {
                        score++;
                    }
                }
                if (score > bestScore) {
                    bestScore = score;
                    bestItem = item;
                }
            }
        }
        // A best score of zero means no item shares a keyword with the path, and the result is
        // f_41583_.
        return (bestItem != null && bestScore > 0) ? new ItemStack(bestItem) : ItemStack.f_41583_;
    }

    public static ItemStack resolveEnvironmental(DamageSource source) {
        if (source == null) {
            return ItemStack.f_41583_;
        }
        String msgId = source.m_19385_();
        if (msgId == null) {
            return ItemStack.f_41583_;
        }
        String lower = msgId.toLowerCase();
        if (lower.contains("drown") || lower.contains("water") || lower.contains("dryout")) {
            return new ItemStack(Items.f_42447_);
        }
        if (lower.contains("fire") || lower.contains("flame") || lower.contains("burn") || lower.contains("campfire")) {
            return new ItemStack(Items.f_42409_);
        }
        if (lower.contains("lava")) {
            return new ItemStack(Items.f_42448_);
        }
        if (lower.contains("magma") || lower.contains("hotfloor") || lower.contains("hot_floor")) {
            return new ItemStack(Items.f_42258_);
        }
        // Ids containing "fallingblock" or "falling_block" also contain "fall", so they are
        // excluded here and reach the falling block test further down.
        if ((lower.contains("fall") && !lower.contains("fallingblock") && !lower.contains("falling_block")) || lower.contains("gravity") || lower.contains("hitground") || lower.contains("fall_damage")) {
            return new ItemStack(Items.f_42402_);
        }
        if (lower.contains("flyintowall") || lower.contains("kinetic") || lower.contains("elytra")) {
            return new ItemStack(Items.f_42741_);
        }
        if (lower.contains("void") || lower.contains("outofworld") || lower.contains("out_of_world")) {
            return new ItemStack(Items.f_42545_);
        }
        if (lower.contains("starve") || lower.contains("hunger")) {
            return new ItemStack(Items.f_42583_);
        }
        if (lower.contains("freeze") || lower.contains("frost") || lower.contains("frozen") || lower.contains("snow")) {
            return new ItemStack(Items.f_151055_);
        }
        if (lower.contains("cactus")) {
            return new ItemStack(Items.f_41982_);
        }
        if (lower.contains("berry") || lower.contains("bush")) {
            return new ItemStack(Items.f_42780_);
        }
        if (lower.contains("lightning")) {
            return new ItemStack(Items.f_151041_);
        }
        if (lower.contains("anvil")) {
            return new ItemStack(Items.f_42146_);
        }
        if (lower.contains("fallingblock") || lower.contains("falling_block")) {
            return new ItemStack(Items.f_41830_);
        }
        if (lower.contains("wither")) {
            return new ItemStack(Items.f_41951_);
        }
        if (lower.contains("magic") || lower.contains("potion")) {
            return new ItemStack(Items.f_42736_);
        }
        // "bed" matches any id containing those three letters, not just respawn-point deaths.
        if (lower.contains("badrespawnpoint") || lower.contains("bed") || lower.contains("anchor")) {
            return new ItemStack(Items.f_42767_);
        }
        if (lower.contains("explosion") || lower.contains("tnt") || lower.contains("explode")) {
            return new ItemStack(Items.f_41996_);
        }
        // Only a msgId matching none of the substring tests reaches this switch, and its cases
        // compare the original id with case intact.
        return switch (msgId) {
            case "inFire", "onFire" ->
                new ItemStack(Items.f_42409_);
            case "lava" ->
                new ItemStack(Items.f_42448_);
            case "cactus" ->
                new ItemStack(Items.f_41982_);
            case "anvil" ->
                new ItemStack(Items.f_42146_);
            case "explosion", "explosion.player" ->
                new ItemStack(Items.f_41996_);
            case "lightningBolt" ->
                new ItemStack(Items.f_151041_);
            case "magic", "indirectMagic" ->
                new ItemStack(Items.f_42736_);
            case "wither" ->
                new ItemStack(Items.f_41951_);
            case "freeze" ->
                new ItemStack(Items.f_151055_);
            case "drown" ->
                new ItemStack(Items.f_42447_);
            case "fall" ->
                new ItemStack(Items.f_42402_);
            case "outOfWorld" ->
                new ItemStack(Items.f_42545_);
            default ->
                ItemStack.f_41583_;
        };
    }

    /**
     * The test is case-sensitive, so callers pass lowercased text. An empty array gives false, and
     * an empty keyword matches any text.
     */
    static boolean containsAny(String text, String[] keywords) {
        for (String kw : keywords) {
            if (text.contains(kw)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives a display name for a damage id; null or empty gives "Environment". Its test order
     * differs from resolveEnvironmental's: lava comes before fire here, and "elytra", "frozen" and
     * "bed" are not tested.
     */
    public static String formatDamageSource(String msgId) {
        if (msgId == null || msgId.isEmpty()) {
            return "Environment";
        }
        String lower = msgId.toLowerCase();
        if (lower.contains("drown") || lower.contains("water")) {
            return "Drowning";
        }
        if (lower.contains("lava")) {
            return "Lava";
        }
        if (lower.contains("fire") || lower.contains("burn") || lower.contains("flame") || lower.contains("campfire")) {
            return "Fire";
        }
        if (lower.contains("magma") || lower.contains("hotfloor")) {
            return "Magma";
        }
        if ((lower.contains("fall") && !lower.contains("fallingblock") && !lower.contains("falling_block")) || lower.contains("gravity")) {
            return "Fall Damage";
        }
        if (lower.contains("flyintowall") || lower.contains("kinetic")) {
            return "Kinetic Impact";
        }
        if (lower.contains("void") || lower.contains("outofworld")) {
            return "The Void";
        }
        if (lower.contains("starve") || lower.contains("hunger")) {
            return "Starvation";
        }
        if (lower.contains("freeze") || lower.contains("frost") || lower.contains("snow")) {
            return "Freezing";
        }
        if (lower.contains("cactus")) {
            return "Cactus";
        }
        if (lower.contains("berry") || lower.contains("bush")) {
            return "Sweet Berry Bush";
        }
        if (lower.contains("lightning")) {
            return "Lightning";
        }
        if (lower.contains("anvil")) {
            return "Anvil";
        }
        if (lower.contains("fallingblock") || lower.contains("falling_block")) {
            return "Falling Block";
        }
        if (lower.contains("wither")) {
            return "Wither";
        }
        if (lower.contains("magic") || lower.contains("potion")) {
            return "Magic";
        }
        if (lower.contains("explosion") || lower.contains("tnt") || lower.contains("explode")) {
            return "Explosion";
        }
        if (lower.contains("badrespawnpoint")) {
            return "Intentional Design";
        }
        // Fallback capitalizes only the first character, so "generic" becomes "Generic" and
        // "outOfWorld"-like ids that missed every test keep the rest of their case.
        return Character.toUpperCase(msgId.charAt(0)) + msgId.substring(1);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at the END phase only, not at START.
        if (event.phase == TickEvent.Phase.END) {
            // unsafeRunWhenOn takes a supplier of a Runnable, so the CombatZoneCompat call runs
            // only when the current distribution is CLIENT.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> CombatZoneCompat::suppressLegacyCombatZoneFeed);
        }
    }
}

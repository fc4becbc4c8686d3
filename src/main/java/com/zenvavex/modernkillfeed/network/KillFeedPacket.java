/*
 * Carries one kill event over the network and turns it into a feed entry on the receiving client.
 * The constructor normalizes fields, and encode and decode write and read them in one fixed order,
 * with each optional UUID preceded by a presence flag. handle defers work to the game thread. On
 * the client dist only, handleClient applies the arena and trigger filters from KillFeedConfig and
 * builds a KillFeedEntry whose self flags are checked against the client. It then adds that entry
 * to KillFeedOverlay and may play a sound.
 */
package com.zenvavex.modernkillfeed.network;

import com.zenvavex.modernkillfeed.client.KillFeedEntry;
import com.zenvavex.modernkillfeed.client.KillFeedOverlay;
import com.zenvavex.modernkillfeed.compat.CombatZoneCompat;
import com.zenvavex.modernkillfeed.config.KillFeedConfig;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class KillFeedPacket {
    public final String killerName;
    public final UUID killerUUID;
    public final boolean isKillerPlayer;

    public final String victimName;
    public final UUID victimUUID;
    public final boolean isVictimPlayer;

    public final ItemStack weaponStack;
    public final String weaponCustomName;
    public final int distanceMeters;
    public final boolean isHeadshot;
    public final String damageType;
    public final String arenaName;
    public final boolean isSuicide;

    public KillFeedPacket(String killerName, UUID killerUUID, boolean isKillerPlayer,
                          String victimName, UUID victimUUID, boolean isVictimPlayer,
                          ItemStack weaponStack, String weaponCustomName,
                          int distanceMeters, boolean isHeadshot, String damageType,
                          String arenaName, boolean isSuicide) {
        this.killerName = killerName != null ? killerName : "";
        this.killerUUID = killerUUID;
        this.isKillerPlayer = isKillerPlayer;

        this.victimName = victimName != null ? victimName : "";
        this.victimUUID = victimUUID;
        this.isVictimPlayer = isVictimPlayer;

        this.weaponStack = weaponStack != null ? weaponStack : ItemStack.f_41583_;
        this.weaponCustomName = weaponCustomName != null ? weaponCustomName : "";
        this.distanceMeters = distanceMeters;
        this.isHeadshot = isHeadshot;
        this.damageType = damageType != null ? damageType : "generic";
        // An empty arenaName means the kill is not tied to an arena, and handleClient filters that
        // case differently.
        this.arenaName = arenaName != null ? arenaName : "";
        this.isSuicide = isSuicide;
    }

    // Suicide is derived: victim killed itself, or there is no known killer
    public KillFeedPacket(String killerName, UUID killerUUID, boolean isKillerPlayer,
                          String victimName, UUID victimUUID, boolean isVictimPlayer,
                          ItemStack weaponStack, String weaponCustomName,
                          int distanceMeters, boolean isHeadshot, String damageType,
                          String arenaName) {
        // The derived result is sent as isSuicide, so decode uses the explicit constructor and the
        // receiver never recomputes it.
        this(killerName, killerUUID, isKillerPlayer, victimName, victimUUID, isVictimPlayer,
             weaponStack, weaponCustomName, distanceMeters, isHeadshot, damageType, arenaName,
             (victimUUID != null && victimUUID.equals(killerUUID)) || 
             (killerUUID == null && (killerName == null || killerName.isEmpty())));
    }

    /**
     * The write order here must match decode exactly. A new field has to be inserted at the same
     * position in both methods.
     */
    public static void encode(KillFeedPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.killerName);
        // The flag lets a null UUID be sent; the UUID itself is written only when the flag is
        // true.
        buf.writeBoolean(msg.killerUUID != null);
        if (msg.killerUUID != null) {
            buf.m_130077_(msg.killerUUID);
        }
        buf.writeBoolean(msg.isKillerPlayer);

        buf.m_130070_(msg.victimName);
        buf.writeBoolean(msg.victimUUID != null);
        if (msg.victimUUID != null) {
            buf.m_130077_(msg.victimUUID);
        }
        buf.writeBoolean(msg.isVictimPlayer);

        buf.m_130055_(msg.weaponStack);
        buf.m_130070_(msg.weaponCustomName);
        buf.writeInt(msg.distanceMeters);
        buf.writeBoolean(msg.isHeadshot);
        buf.m_130070_(msg.damageType);
        buf.m_130070_(msg.arenaName);
        buf.writeBoolean(msg.isSuicide);
    }

    public static KillFeedPacket decode(FriendlyByteBuf buf) {
        String killerName = buf.m_130277_();
        // Reads the presence flag first and then the UUID only if the flag was set, mirroring
        // encode.
        UUID killerUUID = buf.readBoolean() ? buf.m_130259_() : null;
        boolean isKillerPlayer = buf.readBoolean();

        String victimName = buf.m_130277_();
        UUID victimUUID = buf.readBoolean() ? buf.m_130259_() : null;
        boolean isVictimPlayer = buf.readBoolean();

        ItemStack weaponStack = buf.m_130267_();
        String weaponCustomName = buf.m_130277_();
        int distanceMeters = buf.readInt();
        boolean isHeadshot = buf.readBoolean();
        String damageType = buf.m_130277_();
        String arenaName = buf.m_130277_();
        boolean isSuicide = buf.readBoolean();

        return new KillFeedPacket(killerName, killerUUID, isKillerPlayer, victimName, victimUUID, isVictimPlayer,
                                  weaponStack, weaponCustomName, distanceMeters, isHeadshot, damageType, arenaName, isSuicide);
    }

    public static void handle(KillFeedPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the handler on the main game thread. unsafeRunWhenOn skips handleClient
        // unless on the client dist, so its Minecraft client calls are not made on a dedicated
        // server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> handleClient(msg)));
        // The packet is marked handled immediately, even though the real work runs later in the
        // queued task.
        ctx.get().setPacketHandled(true);
    }

    private static void handleClient(KillFeedPacket msg) {
        Minecraft mc = Minecraft.m_91087_();

        // With arena filtering on, arena-tagged kills are shown only in the matching arena, and
        // untagged kills are hidden while inside one.
        if (KillFeedConfig.combatZoneFilterPerArena) {
            if (!msg.arenaName.isEmpty()) {
                // Without combat-zone support, arena-tagged kills pass through unfiltered.
                if (CombatZoneCompat.isCombatZonePresent()) {
                    String clientArena = CombatZoneCompat.getClientArenaName();
                    // Names compare case-insensitively, and a null client arena means the client
                    // is outside every arena, so the kill is dropped.
                    if (clientArena == null || !clientArena.equalsIgnoreCase(msg.arenaName)) {
                        return;
                    }
                }
            } else {
                if (CombatZoneCompat.isCombatZonePresent() && CombatZoneCompat.isClientInArena()) {
                    return;
                }
            }
        }

        String filter = KillFeedConfig.triggerFilter;
        // Example: a zombie killing a player is dropped here, but a player dying by their own hand
        // passes as a player suicide.
        if ("PLAYER_KILLER".equalsIgnoreCase(filter)) {
            if (!msg.isKillerPlayer && !(msg.isSuicide && msg.isVictimPlayer)) return;
        } else if ("PLAYER_INVOLVED".equalsIgnoreCase(filter)) {
            if (!msg.isKillerPlayer && !msg.isVictimPlayer) return;
        } else if ("PVP_ONLY".equalsIgnoreCase(filter)) {
            // Every suicide passes whoever died. Any filter value other than these three shows all
            // kills.
            if (!msg.isSuicide && !(msg.isKillerPlayer && msg.isVictimPlayer)) return;
        }

        // Both flags need f_91074_ and the UUID to be non-null, so a killer known only by name
        // never counts as self.
        boolean isSelfKiller = (mc.f_91074_ != null && msg.killerUUID != null && mc.f_91074_.m_20148_().equals(msg.killerUUID));
        boolean isSelfVictim = (mc.f_91074_ != null && msg.victimUUID != null && mc.f_91074_.m_20148_().equals(msg.victimUUID));

        KillFeedEntry entry = new KillFeedEntry(msg.killerName, msg.killerUUID, isSelfKiller, 
                                                msg.victimName, msg.victimUUID, isSelfVictim, 
                                                msg.weaponStack, msg.weaponCustomName, 
                                                msg.distanceMeters, msg.isHeadshot, msg.damageType,
                                                msg.isSuicide);

        // The entry is added before the sound check, so turning playSound off never hides a feed
        // line.
        KillFeedOverlay.addEntry(entry);

        if (KillFeedConfig.playSound && mc.f_91074_ != null && mc.f_91073_ != null) {
            // A self-inflicted death has isSelfKiller and isSuicide both true, so it skips this
            // branch and plays the victim sound below instead.
            if (isSelfKiller && !msg.isSuicide) {
                mc.f_91073_.m_6263_(mc.f_91074_, mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                        SoundEvents.f_11686_, SoundSource.PLAYERS, KillFeedConfig.soundVolume, 1.2f);
            } else if (isSelfVictim) {
                // The victim cue uses 80% of the configured volume and a lower pitch than the kill
                // cue.
                mc.f_91073_.m_6263_(mc.f_91074_, mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                        SoundEvents.f_12323_, SoundSource.PLAYERS, KillFeedConfig.soundVolume * 0.8f, 0.9f);
            }
        }
    }
}

/*
 * Runs the kill feed end to end: real hurt calls on joined players cause deaths on the server, and
 * each player's last received packet is checked, along with the local client's feed entries,
 * played sounds and rendered frames. The game is started once per class, and Steve, Alex and Kai
 * stay joined across tests. Each test resets the config, the feed entries and the recorded sounds,
 * so size and index checks see only its own output. Victims are joined fresh under unique names,
 * and only their last packet is read.
 */
package com.zenvavex.modernkillfeed;

import static com.zenvavex.modernkillfeed.TestGame.alex;
import static com.zenvavex.modernkillfeed.TestGame.kai;
import static com.zenvavex.modernkillfeed.TestGame.lastPacket;
import static com.zenvavex.modernkillfeed.TestGame.mc;
import static com.zenvavex.modernkillfeed.TestGame.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvavex.modernkillfeed.client.KillFeedEntry;
import com.zenvavex.modernkillfeed.client.KillFeedOverlay;
import com.zenvavex.modernkillfeed.client.KillFeedOverlay.WeaponType;
import com.zenvavex.modernkillfeed.config.KillFeedConfig;
import com.zenvavex.modernkillfeed.event.DeathEventHandler;
import com.zenvavex.modernkillfeed.network.KillFeedPacket;
import com.zenvavex.modernkillfeed.network.ModNetwork;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A death on the server, through the channel, to the local client's feed, sound and HUD. */
class KillFeedJobTest {

    /**
     * Starts the shared game once. Later tests rely on Steve being the connected client, with Alex
     * at (6,0) and Kai at (9,4).
     */
    @BeforeAll
    static void start() throws Exception {
        TestGame.start();
    }

    /**
     * Without these resets, entries and sounds from earlier tests would shift the index-0 and size
     * assertions below.
     */
    @BeforeEach
    void freshClient() {
        KillFeedConfig.resetDefaults();
        KillFeedOverlay.clearEntries();
        mc.f_91073_.sounds.clear();
        mc.m_91152_(null);
    }

    @Test
    void playerKillWithRenamedSwordReachesEveryPlayer() {
        // Victim at (9,4) and Alex at (6,0) are 3 and 4 blocks apart on the two axes, so the
        // distance is sqrt(9+16) = 5, the distanceMeters asserted below.
        ServerPlayer victim = TestGame.join("Victim", 9, 4);
        // The stack is renamed, so the packet must carry both the item and the custom name
        // "Excalibur" separately.
        alex.setMainHandItem(new ItemStack(Items.f_42388_).m_41714_(Component.m_237113_("Excalibur")));
        // 30 damage is meant to kill in one hit so that a death event fires.
        victim.hurt(new DamageSource("player", alex, alex), 30);
        // The hand is emptied so later kills by Alex do not carry this item.
        alex.setMainHandItem(ItemStack.f_41583_);

        // The killer, the victim and both bystanders each get the same packet, which shows the
        // kill is broadcast to every player.
        for (ServerPlayer p : List.of(steve, alex, kai, victim)) {
            KillFeedPacket packet = lastPacket(p);
            assertEquals("Alex", packet.killerName);
            assertEquals(alex.m_20148_(), packet.killerUUID);
            assertEquals("Victim", packet.victimName);
            assertSame(Items.f_42388_, packet.weaponStack.m_41720_());
            assertEquals("Excalibur", packet.weaponCustomName);
            assertEquals(5, packet.distanceMeters);
            assertTrue(packet.isKillerPlayer && packet.isVictimPlayer);
            assertFalse(packet.isHeadshot || packet.isSuicide);
            assertEquals("", packet.arenaName);
        }
        // Index 0 is this kill because freshClient cleared the feed. Steve is neither killer nor
        // victim, so both self flags stay false.
        KillFeedEntry entry = KillFeedOverlay.getEntries().get(0);
        assertEquals("Alex", entry.killerName);
        assertFalse(entry.isSelfKiller || entry.isSelfVictim);
    }

    @Test
    void arrowsAreCreditedToTheShooterAndHeadHitsAreHeadshots() {
        // The skeleton at z 20 and the victims at the origin give the distance of 20 asserted
        // below.
        Mob skeleton = new Mob(EntityType.SKELETON, TestGame.server.overworld());
        skeleton.setPos(0, 64, 20);
        ServerPlayer head = TestGame.join("Head", 0, 0);
        ServerPlayer body = TestGame.join("Body", 0, 0);
        // The arrow sits 0.1 above the victim's m_20188_ value, which is expected to count as a
        // headshot. The kill is credited to the arrow's owner, the skeleton, not to the arrow.
        head.hurt(new DamageSource("arrow", arrowAt(skeleton, head.m_20188_() + 0.1), skeleton), 30);
        KillFeedPacket headshot = lastPacket(head);
        assertEquals("Skeleton", headshot.killerName);
        assertFalse(headshot.isKillerPlayer);
        assertSame(Items.f_42411_, headshot.weaponStack.m_41720_());
        assertEquals(20, headshot.distanceMeters);
        assertTrue(headshot.isHeadshot);

        // An arrow at m_20186_ + 0.9 on the body victim is expected not to count as a headshot.
        body.hurt(new DamageSource("arrow", arrowAt(skeleton, body.m_20186_() + 0.9), skeleton), 30);
        assertFalse(lastPacket(body).isHeadshot);
    }

    /**
     * The arrow is placed at z 0.3, just beside the victim's column at the origin, with only its
     * height varying between the two cases.
     */
    private static Arrow arrowAt(Mob owner, double y) {
        Arrow arrow = new Arrow(TestGame.server.overworld());
        arrow.setOwner(owner);
        arrow.setPos(0, y, 0.3);
        return arrow;
    }

    @Test
    void environmentalDeathsAreSuicidesNamedAfterTheirCause() throws Exception {
        ServerPlayer faller = TestGame.join("Faller", 0, 0);
        // Damage with no attacker makes the victim its own killer: killerUUID is the faller's own
        // and isSuicide is set.
        faller.hurt(new DamageSource("fall"), 30);
        KillFeedPacket fall = lastPacket(faller);
        assertTrue(fall.isSuicide);
        assertEquals(faller.m_20148_(), fall.killerUUID);
        assertSame(Items.f_42402_, fall.weaponStack.m_41720_());
        assertEquals("fall", fall.damageType);

        ServerPlayer stung = TestGame.join("Stung", 0, 0);
        // A sting with no attacker is named after its cause, "Sting", and carries an empty weapon
        // stack, unlike the fall case above.
        stung.hurt(new DamageSource("sting"), 30);
        assertEquals("Sting", lastPacket(stung).killerName);
        assertTrue(lastPacket(stung).weaponStack.m_41619_());

        // A fall soon after a hit is the hitter's kill.
        ServerPlayer pushed = TestGame.join("Pushed", 6, 3);
        // The 1-damage hit is survived but leaves a damage record, so the fall that follows is
        // credited to Alex and is not a suicide.
        pushed.hurt(new DamageSource("player", alex, alex), 1);
        pushed.hurt(new DamageSource("fall"), 30);
        assertEquals("Alex", lastPacket(pushed).killerName);
        assertFalse(lastPacket(pushed).isSuicide);

        // The hit on someone who lives is dropped once past its 7000 ms window.
        Field recordsField = DeathEventHandler.class.getDeclaredField("lastDamageRecords");
        recordsField.setAccessible(true);
        Map<?, ?> records = (Map<?, ?>) recordsField.get(null);
        ServerPlayer survivor = TestGame.join("Survivor", 0, 0);
        survivor.hurt(new DamageSource("player", alex, alex), 1);
        Object record = records.get(survivor.m_20148_());
        Field timestamp = record.getClass().getField("timestamp");
        timestamp.setAccessible(true);
        // Ages the survivor's record by exactly 7000 ms, which puts it at the edge of the window.
        timestamp.setLong(record, timestamp.getLong(record) - 7000);
        // Another recorded hit is expected to sweep out expired records, so the survivor's entry
        // must be gone afterwards.
        TestGame.join("Other", 0, 0).hurt(new DamageSource("player", alex, alex), 1);
        assertFalse(records.containsKey(survivor.m_20148_()));
    }

    @Test
    void aDeathCancelledByAnotherModIsNeverReported() {
        ServerPlayer totem = TestGame.join("Totem", 0, 0);
        // The listener stays on the global bus for the rest of the run, but it cancels only this
        // player's death.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDeathEvent.class, e -> {
            if (e.getEntity() == totem) e.setCanceled(true);
        });
        // Counts Steve's received packets before the hit, so an unchanged count proves no packet
        // was sent for the cancelled death.
        int had = steve.received.size();
        totem.hurt(new DamageSource("player", alex, alex), 30);
        assertFalse(totem.isDead());
        assertEquals(had, steve.received.size());
    }

    @Test
    void packetSurvivesEncodeAndDecode() {
        // The packet has a null killer UUID, a distance of -1 and a renamed stack, which are the
        // values most likely to be lost in encoding.
        KillFeedPacket sent = new KillFeedPacket("", null, false, "Kai", UUID.randomUUID(), true,
                new ItemStack(Items.f_42447_).m_41714_(Component.m_237113_("Deep Water")), "Drowning", -1, true, "drown", "dust2");
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        KillFeedPacket.encode(sent, buf);
        KillFeedPacket got = KillFeedPacket.decode(buf);

        assertNull(got.killerUUID);
        assertEquals(sent.victimUUID, got.victimUUID);
        assertEquals("Kai", got.victimName);
        assertSame(Items.f_42447_, got.weaponStack.m_41720_());
        // The stack's own custom name and the separate weaponCustomName field both survive the
        // round trip.
        assertEquals("Deep Water", got.weaponStack.m_41786_().getString());
        assertEquals("Drowning", got.weaponCustomName);
        assertEquals(-1, got.distanceMeters);
        assertTrue(got.isHeadshot && got.isSuicide && got.isVictimPlayer);
        assertFalse(got.isKillerPlayer);
        assertEquals("drown", got.damageType);
        assertEquals("dust2", got.arenaName);
    }

    @Test
    void triggerFiltersDecideWhatTheClientShows() {
        // The three flags are killer-is-player, victim-is-player and suicide.
        KillFeedPacket mobKillsMob = packet(false, false, false);
        KillFeedPacket mobKillsPlayer = packet(false, true, false);
        KillFeedPacket playerSuicide = packet(false, true, true);
        KillFeedPacket pvp = packet(true, true, false);
        assertShown("ALL", mobKillsMob, true);
        // Under PLAYER_KILLER, a mob killing a player is hidden, yet a player's suicide is shown
        // even though isKillerPlayer is false.
        assertShown("PLAYER_KILLER", mobKillsPlayer, false);
        assertShown("PLAYER_KILLER", playerSuicide, true);
        assertShown("PLAYER_INVOLVED", mobKillsPlayer, true);
        assertShown("PLAYER_INVOLVED", mobKillsMob, false);
        // PVP_ONLY needs both killer and victim to be players.
        assertShown("PVP_ONLY", mobKillsPlayer, false);
        assertShown("PVP_ONLY", pvp, true);
    }

    /**
     * Builds a packet with an empty weapon, a distance of 3, no headshot and random UUIDs, so none
     * of them is ever the local player.
     */
    private static KillFeedPacket packet(boolean killerIsPlayer, boolean victimIsPlayer, boolean suicide) {
        return new KillFeedPacket("K", UUID.randomUUID(), killerIsPlayer, "V", UUID.randomUUID(), victimIsPlayer,
                ItemStack.f_41583_, "", 3, false, "generic", "", suicide);
    }

    /**
     * The filter is set and the feed cleared before sending, so the feed ends with exactly 0 or 1
     * entries. The filter name is the failure message.
     */
    private static void assertShown(String filter, KillFeedPacket packet, boolean shown) {
        KillFeedConfig.triggerFilter = filter;
        KillFeedOverlay.clearEntries();
        // Sends through the channel to Steve, the connected client, so the client-side filter
        // decides whether an entry appears.
        ModNetwork.sendToPlayer(steve, packet);
        assertEquals(shown ? 1 : 0, KillFeedOverlay.getEntries().size(), filter);
    }

    @Test
    void ownKillsAndDeathsPlayTheirSounds() {
        List<Level.PlayedSound> sounds = mc.f_91073_.sounds;
        // Target at (3,4) is 5 blocks from Steve at the origin.
        ServerPlayer target = TestGame.join("Target", 3, 4);
        steve.setMainHandItem(new ItemStack(Items.f_42393_));
        // Steve, the local player, is the killer, so exactly one kill sound plays at volume 0.7
        // and pitch 1.2, and the entry is marked isSelfKiller.
        target.hurt(new DamageSource("player", steve, steve), 30);
        assertEquals(1, sounds.size());
        assertSame(SoundEvents.f_11686_, sounds.get(0).sound());
        assertEquals(0.7f, sounds.get(0).volume());
        assertEquals(1.2f, sounds.get(0).pitch());
        assertTrue(KillFeedOverlay.getEntries().get(0).isSelfKiller);

        // A suicide of the local player sounds as a death, not a kill.
        ModNetwork.sendToAll(new KillFeedPacket("Lava", steve.m_20148_(), true, "Steve", steve.m_20148_(), true,
                ItemStack.f_41583_, "Lava", -1, false, "lava", "", true));
        assertSame(SoundEvents.f_12323_, sounds.get(1).sound());
        // The death sound plays at 0.7 × 0.8 = 0.56 of the volume.
        assertEquals(0.7f * 0.8f, sounds.get(1).volume());

        // With sounds off, neither a stranger's kill nor Steve's own death adds a sound, so the
        // count stays at the 2 from above.
        KillFeedConfig.playSound = false;
        ModNetwork.sendToAll(packet(true, true, false));
        ModNetwork.sendToAll(new KillFeedPacket("Alex", alex.m_20148_(), true, "Steve", steve.m_20148_(), true,
                ItemStack.f_41583_, "", 2, false, "player", "", false));
        assertEquals(2, sounds.size());
    }

    @Test
    void overlayDrawsTheFeedAtTopRightOfTheHud() {
        // Drawn joins at Kai's spot, (9,4), so the distance is 0.
        ServerPlayer victim = TestGame.join("Drawn", 9, 4);
        victim.hurt(new DamageSource("player", kai, kai), 30);
        // Pins each entry's age at 1000 ms, so the drawn frame does not depend on how long the
        // test took to get here.
        KillFeedOverlay.getEntries().forEach(e -> e.setAgeMs(1000));

        GuiGraphics frame = mc.renderFrame();
        GuiGraphics.Drawn killer = frame.drawn().stream().filter(d -> d.text().equals("Kai")).findFirst().orElseThrow();
        // The victim's name must be on the killer's row and to its right.
        assertTrue(frame.drawn().stream().anyMatch(d -> d.text().equals("Drawn") && d.y() == killer.y() && d.x() > killer.x()));
        // The killer name is expected in the top-right corner: x past 300 and y under 30.
        assertTrue(killer.x() > 300 && killer.y() < 30, killer.toString());
        int sky = frame.image().getRGB(5, 5);
        // The image is indexed at twice the GUI coordinates. A pixel 6 left of and 4 below the
        // killer name's start must differ from the plain corner pixel at (5,5), which shows a
        // background is drawn behind the row.
        assertNotEquals(sky, frame.image().getRGB(killer.x() * 2 - 6, killer.y() * 2 + 4));

        // Behind chat the HUD still draws; behind another screen it hides.
        mc.f_91080_ = new ChatScreen("");
        // With chat open, the feed still draws.
        assertFalse(mc.renderFrame().drawn().isEmpty());
        mc.f_91080_ = new Screen(Component.m_237113_("Game Menu")) { };
        // With any other screen open, the feed rows are hidden.
        assertTrue(mc.renderFrame().drawn().stream().noneMatch(d -> d.text().equals("Drawn")));
    }

    @Test
    void silhouettesTellVanillaWeaponsFromExplosives() {
        // The two modded items are told apart only by their registry paths: claymore_mine is
        // expected to be a GRENADE and modern_kinetic_gun a RIFLE.
        Item claymore = ForgeRegistries.ITEMS.register(new ResourceLocation("army", "claymore_mine"), new Item("Claymore"));
        Item kineticGun = ForgeRegistries.ITEMS.register(new ResourceLocation("tacz", "modern_kinetic_gun"), new Item("Kinetic Gun"));
        assertEquals(WeaponType.BOW, silhouette(Items.f_42411_, null));
        assertEquals(WeaponType.BOW, silhouette(Items.f_42717_, null));
        assertEquals(WeaponType.SWORD, silhouette(Items.f_42393_, null));
        assertEquals(WeaponType.AXE, silhouette(Items.f_42433_, null));
        // The custom name "Combat Knife" makes this stack a KNIFE.
        assertEquals(WeaponType.KNIFE, silhouette(Items.f_42388_, "Combat Knife"));
        assertEquals(WeaponType.GRENADE, silhouette(Items.f_41996_, null));
        assertEquals(WeaponType.GRENADE, silhouette(claymore, null));
        assertEquals(WeaponType.RIFLE, silhouette(kineticGun, null));
        // An empty stack with the fall damage type has no shape and falls back to GENERIC.
        assertEquals(WeaponType.GENERIC, KillFeedOverlay.classifyWeapon(ItemStack.f_41583_, "", "fall"));

        // On the HUD, a bow row and a sword row with the same names draw different shapes.
        KillFeedConfig.weaponDisplayMode = "SILHOUETTE";
        // Sends two rows that differ only in their weapon, so any change in the drawn pixels comes
        // from the silhouette.
        for (Item weapon : List.of(Items.f_42411_, Items.f_42393_)) {
            ModNetwork.sendToAll(new KillFeedPacket("Alex", alex.m_20148_(), true, "Kai", kai.m_20148_(), true,
                    new ItemStack(weapon), "", 5, false, "player", "", false));
        }
        KillFeedOverlay.getEntries().forEach(e -> e.setAgeMs(1000));
        GuiGraphics frame = mc.renderFrame();
        List<GuiGraphics.Drawn> killers = frame.drawn().stream().filter(d -> d.text().equals("Alex")).toList();
        GuiGraphics.Drawn victim = frame.drawn().stream().filter(d -> d.text().equals("Kai")).findFirst().orElseThrow();
        // Both rows must be drawn for the comparison below to mean anything.
        assertEquals(2, killers.size());
        assertFalse(iconPixels(frame, killers.get(0), victim.x()).equals(iconPixels(frame, killers.get(1), victim.x())),
                "the bow and sword rows draw the same shape");
    }

    /**
     * Passes the custom name both on the stack and as the separate argument, always with the
     * player damage type.
     */
    private static WeaponType silhouette(Item item, String customName) {
        ItemStack stack = new ItemStack(item);
        if (customName != null) stack.m_41714_(Component.m_237113_(customName));
        return KillFeedOverlay.classifyWeapon(stack, customName, "player");
    }

    /** The pixels of a row between its killer's name and its victim's name. */
    private static List<Integer> iconPixels(GuiGraphics frame, GuiGraphics.Drawn killer, int victimX) {
        List<Integer> pixels = new ArrayList<>();
        for (int y = (killer.y() - 2) * 2; y < (killer.y() + 10) * 2; y++) {
            for (int x = killer.x() * 2; x < victimX * 2; x++) pixels.add(frame.image().getRGB(x, y));
        }
        return pixels;
    }
}

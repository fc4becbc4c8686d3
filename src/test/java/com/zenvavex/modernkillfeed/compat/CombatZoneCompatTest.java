/*
 * Tests the kill feed with combat_zone in the mod list before the game starts. It checks that
 * client ticks empty combat_zone's own feed while the compat option is on. It checks that a death
 * inside an arena is sent, tagged with the arena name, only to that arena's players. It checks
 * that the client overlay keeps or drops each packet by comparing its arena tag with the client's
 * own arena.
 */
package com.zenvavex.modernkillfeed.compat;

import static com.zenvavex.modernkillfeed.TestGame.alex;
import static com.zenvavex.modernkillfeed.TestGame.kai;
import static com.zenvavex.modernkillfeed.TestGame.lastPacket;
import static com.zenvavex.modernkillfeed.TestGame.mc;
import static com.zenvavex.modernkillfeed.TestGame.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenvavex.combatzone.client.CodOverlay;
import com.zenvavex.combatzone.game.GameManager;
import com.zenvavex.modernkillfeed.TestGame;
import com.zenvavex.modernkillfeed.client.KillFeedOverlay;
import com.zenvavex.modernkillfeed.config.KillFeedConfig;
import com.zenvavex.modernkillfeed.network.KillFeedPacket;
import com.zenvavex.modernkillfeed.network.ModNetwork;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** With the combat_zone mod loaded beside this one. */
class CombatZoneCompatTest {

    @BeforeAll
    static void start() throws Exception {
        // The id is added before TestGame.start, so it is already listed when the game starts.
        ModList.get().add("combat_zone");
        TestGame.start();
    }

    @BeforeEach
    void reset() {
        KillFeedConfig.resetDefaults();
        KillFeedOverlay.clearEntries();
        // The arena maps are static, so they are emptied here to stop assignments from one test
        // reaching the next; a null client arena means the client is in no match.
        GameManager.playerArenas.clear();
        GameManager.clientArenaName = null;
    }

    @Test
    void legacyFeedIsEmptiedEachTickOnlyWhileHidden() {
        CodOverlay.killFeed.add("Alex killed Kai");
        // With the defaults restored in reset, one tick leaves the legacy list empty.
        mc.tick();
        assertEquals(List.of(), CodOverlay.killFeed);

        KillFeedConfig.compatCombatZone = false;
        CodOverlay.killFeed.add("Alex killed Kai");
        mc.tick();
        assertEquals(List.of("Alex killed Kai"), CodOverlay.killFeed);
        // reset does not touch CodOverlay.killFeed, so the surviving line is removed here.
        CodOverlay.killFeed.clear();
    }

    @Test
    void deathInAnArenaReachesOnlyThatArenasPlayers() {
        ServerPlayer victim = TestGame.join("Duelist", 3, 0);
        GameManager.playerArenas.put(alex.m_20148_(), "dust2");
        GameManager.playerArenas.put(victim.m_20148_(), "dust2");
        // Sizes are taken before the hit, so the later checks prove that no new packet reached kai
        // or steve, whatever earlier tests sent them.
        int kaiHad = kai.received.size();
        int steveHad = steve.received.size();

        victim.hurt(new DamageSource("player", alex, alex), 30);
        assertEquals("dust2", lastPacket(alex).arenaName);
        assertEquals("Duelist", lastPacket(victim).victimName);
        assertEquals(kaiHad, kai.received.size());
        assertEquals(steveHad, steve.received.size());
    }

    @Test
    void clientShowsOnlyItsOwnArenasKills() {
        GameManager.clientArenaName = "dust2";
        // The tag "DUST2" against the client arena "dust2" still shows, so arena names match
        // regardless of case.
        assertShown("DUST2", 1);
        assertShown("nuke", 0);
        // An untagged kill is hidden while the client is inside an arena.
        assertShown("", 0);

        KillFeedConfig.combatZoneFilterPerArena = false;
        assertShown("nuke", 1);
        assertShown("", 1);

        // Outside any arena an untagged kill shows, and a tagged one needs a matching arena.
        KillFeedConfig.combatZoneFilterPerArena = true;
        GameManager.clientArenaName = null;
        assertShown("", 1);
        assertShown("dust2", 0);
    }

    /**
     * Sends one packet to steve and counts the overlay entries right after; one entry means the
     * packet was kept and zero means it was filtered out.
     */
    private static void assertShown(String arena, int shown) {
        KillFeedOverlay.clearEntries();
        ModNetwork.sendToPlayer(steve, new KillFeedPacket("Alex", UUID.randomUUID(), true, "Kai", UUID.randomUUID(), true,
                ItemStack.f_41583_, "", 4, false, "player", arena, false));
        assertEquals(shown, KillFeedOverlay.getEntries().size(), "arena '" + arena + "'");
    }
}

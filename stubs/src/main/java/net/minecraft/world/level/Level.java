// Stand-in for Minecraft 1.20.1 (not the game): a level. It records the sounds played in it, and posts the join
// event for each entity a run adds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    /** Host side: a sound as it was played. */
    public record PlayedSound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public final boolean f_46443_;
    public final List<PlayedSound> sounds = new ArrayList<>();

    protected Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, source, volume, pitch));
    }

    /** Host side: the server of a server level, else null. */
    public MinecraftServer getServer() {
        return null;
    }

    /** Host side: adds an entity, unless a join listener cancels it. */
    public boolean addFreshEntity(Entity entity) {
        return !MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
    }
}

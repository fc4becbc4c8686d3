// Stand-in for Minecraft 1.20.1 (not the game): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** entity.arrow.hit_player */
    public static final SoundEvent f_11686_ = new SoundEvent(new ResourceLocation("entity.arrow.hit_player"));
    /** entity.player.hurt */
    public static final SoundEvent f_12323_ = new SoundEvent(new ResourceLocation("entity.player.hurt"));
}

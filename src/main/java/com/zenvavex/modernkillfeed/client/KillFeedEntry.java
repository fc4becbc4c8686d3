/*
 * Holds one kill shown in the feed and turns its age into animation values. The constructor
 * replaces null text with empty strings or "generic" and stamps creationTime. getAlpha,
 * getSlideOffset and getPopScale read the clock and KillFeedConfig on every call, so their results
 * change each frame and follow config edits at once. Entering animations run during the first
 * getAnimDurationMs milliseconds, and exiting ones run over the window that getExitDuration
 * reserves at the end of the lifetime.
 */
package com.zenvavex.modernkillfeed.client;

import com.zenvavex.modernkillfeed.config.KillFeedConfig;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public class KillFeedEntry {
    public final String killerName;
    public final UUID killerUUID;
    public final boolean isSelfKiller;

    public final String victimName;
    public final UUID victimUUID;
    public final boolean isSelfVictim;

    public final ItemStack weaponStack;
    public final String weaponCustomName;
    public final int distanceMeters;
    public final boolean isHeadshot;
    public final String damageType;
    public final boolean isSuicide;

    /**
     * The only mutable field. Every age-based method measures from it, so setAgeMs and resetAge
     * shift all animations together.
     */
    public long creationTime;

    public KillFeedEntry(String killerName, UUID killerUUID, boolean isSelfKiller, 
                         String victimName, UUID victimUUID, boolean isSelfVictim, 
                         ItemStack weaponStack, String weaponCustomName, 
                         int distanceMeters, boolean isHeadshot, String damageType,
                         boolean isSuicide) {
        this.killerName = killerName != null ? killerName : "";
        this.killerUUID = killerUUID;
        this.isSelfKiller = isSelfKiller;

        this.victimName = victimName != null ? victimName : "";
        this.victimUUID = victimUUID;
        this.isSelfVictim = isSelfVictim;

        // A null stack is replaced by ItemStack.f_41583_ rather than stored as null.
        this.weaponStack = weaponStack != null ? weaponStack.m_41777_() : ItemStack.f_41583_;
        this.weaponCustomName = weaponCustomName != null ? weaponCustomName : "";
        this.distanceMeters = distanceMeters;
        this.isHeadshot = isHeadshot;
        // Uses the same "generic" fallback as KillFeedPacket.
        this.damageType = damageType != null ? damageType : "generic";
        this.isSuicide = isSuicide;

        this.creationTime = System.currentTimeMillis();
    }

    // Suicide is derived: victim killed itself, or there is no known killer
    public KillFeedEntry(String killerName, UUID killerUUID, boolean isSelfKiller, 
                         String victimName, UUID victimUUID, boolean isSelfVictim, 
                         ItemStack weaponStack, String weaponCustomName, 
                         int distanceMeters, boolean isHeadshot, String damageType) {
        // Example: a null killerUUID with killerName "" gives a suicide, but a null UUID with
        // killerName "Zombie" does not, because the name is non-empty.
        this(killerName, killerUUID, isSelfKiller, victimName, victimUUID, isSelfVictim, 
             weaponStack, weaponCustomName, distanceMeters, isHeadshot, damageType,
             (victimUUID != null && victimUUID.equals(killerUUID)) || (killerUUID == null && (killerName == null || killerName.isEmpty())));
    }

    /**
     * Wall-clock age. It goes negative if setAgeMs was given a negative target, e.g.
     * setAgeMs(-100) yields -100.
     */
    public long getAgeMs() {
        return System.currentTimeMillis() - creationTime;
    }

    /**
     * Back-dates creationTime so getAgeMs returns targetAge right now, which jumps every animation
     * to that point in the lifetime.
     */
    public void setAgeMs(long targetAge) {
        this.creationTime = System.currentTimeMillis() - targetAge;
    }

    public void resetAge() {
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * This uses a strict greater-than, while getAlpha already returns 0 when the age equals the
     * lifetime, so an entry can be invisible briefly before it counts as expired.
     */
    public boolean isExpired() {
        return getAgeMs() > (long)(KillFeedConfig.durationSeconds * 1000.0f);
    }

    /**
     * Example: with a 5 s lifetime and a 300 ms animation, base is 390, max(220, 390) is 390 and
     * min(2250, 390) is 390. With a 400 ms lifetime the 45% cap wins, giving 180.
     */
    public long getExitDuration(long totalLifetime) {
        long animDuration = KillFeedConfig.getAnimDurationMs();
        long base = (long)(animDuration * 1.3f);
        return Math.min((long)(totalLifetime * 0.45f), Math.max(220L, base));
    }

    public float getAlpha() {
        long age = getAgeMs();
        long totalLifetime = (long)(KillFeedConfig.durationSeconds * 1000.0f);

        if (age >= totalLifetime) return 0.0f;

        long animDuration = KillFeedConfig.getAnimDurationMs();
        float alpha = 1.0f;

        // Linear fade-in
        String in = KillFeedConfig.animIn.toUpperCase();
        // Entering fade matches any animIn containing "FADE", whereas pop uses an exact "POP"
        // match, so a combined mode can both fade and slide.
        if (in.contains("FADE")) {
            if (age < animDuration) {
                float t = (float) age / animDuration;
                alpha = Math.min(alpha, Math.max(0.0f, t));
            }
        }

        String out = KillFeedConfig.animOut.toUpperCase();
        long exitDuration = getExitDuration(totalLifetime);
        // The exit window ends exactly at the lifetime. When the lifetime is shorter than the exit
        // duration, the window starts at age 0.
        long exitStart = Math.max(0L, totalLifetime - exitDuration);
        if (age >= exitStart) {
            float t = (float) (age - exitStart) / exitDuration;
            t = Math.max(0.0f, Math.min(1.0f, t));
            if (out.contains("FADE")) {
                // Example: halfway through the exit, 0.5^1.4 is about 0.379, so alpha is about
                // 0.62. The POP branch below gives 0.75 at the same point.
                float remaining = 1.0f - (float) Math.pow(t, 1.4); // Smooth speed-up ease
                alpha = Math.min(alpha, Math.max(0.0f, remaining));
            } else if ("POP".equals(out)) {
                // Quadratic fade-out alongside the pop-down
                float remaining = 1.0f - (float) Math.pow(t, 2.0);
                alpha = Math.min(alpha, Math.max(0.0f, remaining));
            }
        }

        // Taking the minimum of the fade-in and fade-out values means that when the two windows
        // overlap, the dimmer one wins.
        return Math.max(0.0f, Math.min(1.0f, alpha));
    }

    public float getSlideOffset(boolean isLeft, int boxWidth) {
        long age = getAgeMs();
        long totalLifetime = (long)(KillFeedConfig.durationSeconds * 1000.0f);
        long animDuration = KillFeedConfig.getAnimDurationMs();
        // Travel distance is at least 180 px. Example: boxWidth 100 gives 180 and boxWidth 200
        // gives 240.
        float maxOffset = Math.max(boxWidth + 40.0f, 180.0f);

        // Smooth easeOutCubic slide-in
        String in = KillFeedConfig.animIn.toUpperCase();
        // The slide-in returns early, so if the entering and exit windows overlap, the slide-in
        // takes priority over the slide-out.
        if (in.contains("SLIDE")) {
            if (age < animDuration) {
                float t = (float) age / animDuration;
                float ease = 1.0f - (float) Math.pow(1.0f - t, 3.0); // Cubic easing
                float dist = (1.0f - ease) * maxOffset;
                // Left-anchored boxes move in the negative direction and right-anchored ones in
                // the positive direction, so each enters from and leaves toward its own screen
                // edge.
                return isLeft ? -dist : dist;
            }
        }

        // Ease-in speed-up slide-out
        String out = KillFeedConfig.animOut.toUpperCase();
        if (out.contains("SLIDE")) {
            long exitDuration = getExitDuration(totalLifetime);
            long exitStart = Math.max(0L, totalLifetime - exitDuration);
            if (age >= exitStart) {
                float t = (float) (age - exitStart) / exitDuration;
                t = Math.max(0.0f, Math.min(1.0f, t));
                // Example: at t = 0.5, 0.5^2.4 is about 0.19, so the box has moved only a fifth of
                // maxOffset before accelerating away.
                float ease = (float) Math.pow(t, 2.4); // Smooth soft-start acceleration
                float dist = ease * maxOffset;
                return isLeft ? -dist : dist;
            }
        }

        return 0.0f;
    }

    public float getPopScale() {
        long age = getAgeMs();
        long totalLifetime = (long)(KillFeedConfig.durationSeconds * 1000.0f);
        long animDuration = KillFeedConfig.getAnimDurationMs();

        // Super smooth pop-up with subtle overshoot elasticity
        String in = KillFeedConfig.animIn.toUpperCase();
        if ("POP".equals(in)) {
            if (age < animDuration) {
                float t = (float) age / animDuration;
                // Example: t = 0.325 gives 0.7 + 0.5 * 0.45 = 0.925. Scale peaks at 1.15 when t is
                // 0.65, then settles back to 1.0 at t = 1.
                if (t < 0.65f) {
                    return 0.7f + (t / 0.65f) * 0.45f; // 0.7f -> 1.15f
                } else {
                    float t2 = (t - 0.65f) / 0.35f;
                    return 1.15f - (t2 * 0.15f); // 1.15f -> 1.0f
                }
            }
        }

        // Super smooth pop-down for exit
        String out = KillFeedConfig.animOut.toUpperCase();
        if ("POP".equals(out)) {
            long exitDuration = getExitDuration(totalLifetime);
            long exitStart = Math.max(0L, totalLifetime - exitDuration);
            if (age >= exitStart) {
                float t = (float) (age - exitStart) / exitDuration;
                t = Math.max(0.0f, Math.min(1.0f, t));
                // Example: scale reaches 1.08 at t = 0.2. At t = 0.6, t2 is 0.5, so the scale is
                // 1.08 * 0.75 = 0.81, reaching 0 at t = 1.
                if (t < 0.2f) {
                    return 1.0f + (t / 0.2f) * 0.08f; // 1.0f -> 1.08f subtle grow
                } else {
                    float t2 = (t - 0.2f) / 0.8f;
                    return Math.max(0.0f, 1.08f * (1.0f - (float) Math.pow(t2, 2.0))); // quadratic collapse
                }
            }
        }

        return 1.0f;
    }
}

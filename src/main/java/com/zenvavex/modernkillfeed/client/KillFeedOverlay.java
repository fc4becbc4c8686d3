/*
 * Keeps a shared list of kill-feed entries and draws them each frame as a stack of styled rows on
 * the HUD. Entries come in through addEntry, which drops the oldest once the configured maximum is
 * passed. render then removes expired entries, or in preview mode restarts their age so they loop.
 * It lays out each row's text, icon and distance by measuring widths first and then drawing in the
 * same order, and records the feed's screen-space bounds in the public previewScreen fields. The
 * preview helpers fill the list with sample entries and set their ages. Every change to the list
 * and every render pass happen inside synchronized (entries), and layout runs in a space divided
 * by KillFeedConfig.scale.
 */
package com.zenvavex.modernkillfeed.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.zenvavex.modernkillfeed.config.KillFeedConfig;
import com.zenvavex.modernkillfeed.event.DeathEventHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All members are static, so every caller shares the single entries list below.
 */
public class KillFeedOverlay {

    /**
     * Ordered oldest first: addEntry appends at the end and trims from index 0. Every read and
     * write in this class takes this list's monitor, including render, so a call from another
     * thread cannot interleave with a frame's iteration.
     */
    private static final List<KillFeedEntry> entries = new ArrayList<>();

    /**
     * Bounds of the last drawn feed in unscaled screen pixels. render writes all four at its end,
     * but only when at least one row was drawn; until then these starting values apply.
     */
    public static int previewScreenX = 0;
    public static int previewScreenY = 0;
    public static int previewScreenW = 180;
    public static int previewScreenH = 60;

    /**
     * Overlay callback for Forge: always renders in live mode and ignores the gui argument.
     */
    public static final IGuiOverlay OVERLAY = (gui, graphics, partialTick, width, height) -> {
        render(graphics, partialTick, width, height, false);
    };

    /**
     * Appends the newest entry at the end of the list.
     */
    public static void addEntry(KillFeedEntry entry) {
        synchronized (entries) {
            entries.add(entry);
            // A loop rather than a single remove, so a lowered maxEntries trims several at once;
            // e.g. 6 entries plus one new one with maxEntries 5 drops two from the front.
            while (entries.size() > KillFeedConfig.maxEntries) {
                entries.remove(0);
            }
        }
    }

    public static void clearEntries() {
        synchronized (entries) {
            entries.clear();
        }
    }

    public static void populateDefaultPreviewEntries() {
        populateDefaultPreviewEntries(false);
    }

    /**
     * Replaces the list with up to ten sample entries. With previewOutAnimation their ages are set
     * just short of the exit window; otherwise they are spread over the early part of the
     * lifetime.
     */
    public static void populateDefaultPreviewEntries(boolean previewOutAnimation) {
        synchronized (entries) {
            // Clearing first means sample entries never mix with entries already in the list.
            entries.clear();
            
            Minecraft mc = Minecraft.m_91087_();
            // Falls back to a random id and a fixed name when mc.f_91074_ is null, so the
            // self-colored sample rows still have a name and id to show.
            UUID selfUUID = mc.f_91074_ != null ? mc.f_91074_.m_20148_() : UUID.randomUUID();
            String selfName = mc.f_91074_ != null ? mc.f_91074_.m_7755_().getString() : "PreviewPlayer";
            
            // Each sample weapon is an item stack given a custom display name; that name feeds the
            // bracketed weapon text and the keyword search in classifyWeapon.
            ItemStack ak47 = new ItemStack(Items.f_42717_);
            ak47.m_41714_(Component.m_237113_("AK-47"));
            
            ItemStack knife = new ItemStack(Items.f_42388_);
            knife.m_41714_(Component.m_237113_("Combat Knife"));
            
            ItemStack awp = new ItemStack(Items.f_42411_);
            awp.m_41714_(Component.m_237113_("AWP Sniper"));
            
            ItemStack deagle = new ItemStack(Items.f_42416_);
            deagle.m_41714_(Component.m_237113_("Desert Eagle"));
            
            ItemStack m4a1 = new ItemStack(Items.f_42717_);
            m4a1.m_41714_(Component.m_237113_("M4A1-S"));
            
            ItemStack grenade = new ItemStack(Items.f_41996_);
            grenade.m_41714_(Component.m_237113_("Frag Grenade"));
            
            ItemStack molotov = new ItemStack(Items.f_42613_);
            molotov.m_41714_(Component.m_237113_("Molotov"));

            // The -1 distance on the environmental rows hides their distance label, since render
            // only shows distanceMeters >= 0.
            List<KillFeedEntry> pool = new ArrayList<>();
            pool.add(new KillFeedEntry(selfName, selfUUID, true, "EnemyPlayer", UUID.randomUUID(), false, ak47, "AK-47", 14, false, "gun", false));
            pool.add(new KillFeedEntry("ShadowX", UUID.randomUUID(), false, selfName, selfUUID, true, knife, "Combat Knife", 2, false, "melee", false));
            pool.add(new KillFeedEntry("", null, false, selfName, selfUUID, true, grenade, "Claymore", -1, false, "explosion", true));
            pool.add(new KillFeedEntry(selfName, selfUUID, true, "RaxorZ", UUID.randomUUID(), false, awp, "AWP Sniper", 68, false, "gun", false));
            pool.add(new KillFeedEntry("", null, false, "Player404", UUID.randomUUID(), false, new ItemStack(Items.f_42447_), "Drowning", -1, false, "drown", true));
            pool.add(new KillFeedEntry("Ghost", UUID.randomUUID(), false, "TargetBot", UUID.randomUUID(), false, deagle, "Desert Eagle", 18, false, "gun", false));
            pool.add(new KillFeedEntry("Viper_", UUID.randomUUID(), false, "BlueFire", UUID.randomUUID(), false, m4a1, "M4A1-S", 24, false, "gun", false));
            pool.add(new KillFeedEntry("", null, false, "Rookie", UUID.randomUUID(), false, new ItemStack(Items.f_42409_), "Fire", -1, false, "inFire", true));
            pool.add(new KillFeedEntry(selfName, selfUUID, true, "SquadAlpha", UUID.randomUUID(), false, grenade, "Frag Grenade", 32, false, "grenade", false));
            pool.add(new KillFeedEntry("BlazeMaster", UUID.randomUUID(), false, "Frosty", UUID.randomUUID(), false, molotov, "Molotov", 12, false, "fire", false));

            // Clamped to at least one, so a zero or negative maxEntries still shows a row, and to
            // at most the pool size; e.g. maxEntries 20 gives 10.
            int count = Math.max(1, Math.min(pool.size(), KillFeedConfig.maxEntries));

            // Lifetime in milliseconds; e.g. durationSeconds 5 gives 5000.
            long totalLifetime = (long)(KillFeedConfig.durationSeconds * 1000.0f);
            long animDuration = KillFeedConfig.getAnimDurationMs();
            // Exit window is 1.3 times the configured animation length, at least 220 ms and never
            // more than 45% of the lifetime. With 5000 ms and a 300 ms animation: max(220, 390) =
            // 390, then min(2250, 390) = 390.
            long exitDuration = Math.min((long)(totalLifetime * 0.45f), Math.max(220L, (long)(animDuration * 1.3f)));

            for (int i = 0; i < count; i++) {
                KillFeedEntry e = pool.get(i);
                if (previewOutAnimation) {
                    // Age entries to just before their exit animation starts, slightly staggered
                    long baseAge = Math.max(0, totalLifetime - exitDuration - 300L);
                    // Continuing that example, baseAge = 5000 − 390 − 300 = 4310 ms, so entry 2
                    // starts at 4450 ms; each later index is 70 ms older.
                    e.setAgeMs(baseAge + (i * 70L));
                } else {
                    // Stagger ages across the first part of the lifetime
                    float frac = (float)i / Math.max(1, count);
                    // Example: 5 entries over 5000 ms get ages 0, 750, 1500, 2250 and 3000; the
                    // 0.75 factor keeps every age below the lifetime.
                    e.setAgeMs((long)(totalLifetime * frac * 0.75f));
                }
                entries.add(e);
            }
        }
    }

    /**
     * Restarts the staggered ages of whatever is in the list, or builds the default preview when
     * the list is empty. It uses 0.80 of the lifetime where populating uses 0.75; e.g. 5 entries
     * over 5000 ms become 0, 800, 1600, 2400 and 3200 ms.
     */
    public static void resetPreviewTimers() {
        synchronized (entries) {
            if (entries.isEmpty()) {
                populateDefaultPreviewEntries(false);
                return;
            }

            long totalLifetime = (long)(KillFeedConfig.durationSeconds * 1000.0f);
            int count = entries.size();

            for (int i = 0; i < count; i++) {
                float frac = (float)i / Math.max(1, count);
                long age = (long)(totalLifetime * frac * 0.80f);
                entries.get(i).setAgeMs(age);
            }
        }
    }

    /**
     * Returns the shared list object itself; every method here changes it only under synchronized
     * (entries).
     */
    public static List<KillFeedEntry> getEntries() {
        return entries;
    }

    /**
     * Draws one frame of the feed. With isPreview it skips the player and open-screen checks,
     * fills an empty list with samples, and loops expired entries instead of removing them. Each
     * row is measured first into contentW and then drawn left to right with the same gap rules, so
     * the box width fits what is drawn.
     */
    public static void render(GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight, boolean isPreview) {
        Minecraft mc = Minecraft.m_91087_();
        // A live feed stops here when mc.f_91074_ is null, before the lock is taken, which leaves
        // the list untouched.
        if (mc.f_91074_ == null && !isPreview) return;
        
        if (!isPreview) {
            // Hidden behind any open screen except chat, so the feed stays visible while typing.
            if (mc.f_91080_ != null && !(mc.f_91080_ instanceof ChatScreen)) {
                return;
            }
        }

        synchronized (entries) {
            if (isPreview && entries.isEmpty()) {
                // The monitor is re-entrant: this thread already holds it, so the nested
                // synchronized in populateDefaultPreviewEntries does not block.
                populateDefaultPreviewEntries();
            }

            if (!isPreview) {
                // Iterator.remove is used because removing through the list inside a for-each loop
                // would throw ConcurrentModificationException.
                Iterator<KillFeedEntry> it = entries.iterator();
                while (it.hasNext()) {
                    KillFeedEntry entry = it.next();
                    if (entry.isExpired()) {
                        it.remove();
                    }
                }
            } else {
                // Auto-loop previews immediately upon expiration
                for (KillFeedEntry entry : entries) {
                    if (entry.isExpired()) {
                        // Restarting the age keeps the row in the list, so the preview never runs
                        // out of rows.
                        entry.resetAge();
                    }
                }
            }

            // Every entry may have expired in live mode; returning before the matrix push keeps
            // pushes and pops balanced.
            if (entries.isEmpty()) return;

            Font font = mc.f_91062_;
            float scale = KillFeedConfig.scale;

            // Everything drawn after this is scaled about the origin. Each exit from here on must
            // pop once: see the renderCount check and the end of the block.
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_85841_(scale, scale, 1.0f);

            // Layout works in scaled units: e.g. a 480-pixel-wide screen at scale 1.5 is 320
            // units, and posX 0.9 puts the anchor at 288.
            int scaledWidth = (int)(screenWidth / scale);
            int scaledHeight = (int)(screenHeight / scale);

            int anchorX = (int)(KillFeedConfig.posX * scaledWidth);
            int anchorY = (int)(KillFeedConfig.posY * scaledHeight);

            int entryHeight = KillFeedConfig.entryHeight;
            int rowGap = KillFeedConfig.rowGap;
            int elemGap = KillFeedConfig.elemGap;
            // The NONE style always uses a fixed padding
            int boxPadding = "NONE".equalsIgnoreCase(KillFeedConfig.backgroundStyle) ? 2 : KillFeedConfig.boxPadding;

            // Any flowDirection other than DOWN is treated as upward.
            boolean flowDown = "DOWN".equalsIgnoreCase(KillFeedConfig.flowDirection);
            
            // Preview caps rows at maxEntries because the preview list is not trimmed by addEntry;
            // a live list is already trimmed there.
            int renderCount = isPreview ? Math.min(entries.size(), KillFeedConfig.maxEntries) : entries.size();
            if (renderCount == 0) { graphics.m_280168_().m_85849_(); return; }

            // Height of all rows, each with its trailing gap; e.g. 5 rows of height 12 with gap 2
            // = 70.
            int totalFeedHeight = renderCount * (entryHeight + rowGap);

            int currentY = anchorY;

            // Pulls the feed up so its bottom stays 4 units from the lower edge, then keeps the
            // top at least 4 units down. Example: scaledHeight 240, anchorY 200, height 70 gives
            // 270 > 236, so currentY = 240 − 70 − 4 = 166.
            if (currentY + totalFeedHeight > scaledHeight - 4) {
                currentY = Math.max(4, scaledHeight - totalFeedHeight - 4);
            }
            if (currentY < 4) {
                currentY = 4;
            }

            boolean isNoneStyle = "NONE".equalsIgnoreCase(KillFeedConfig.backgroundStyle);
            boolean shadow = KillFeedConfig.textShadow;

            // Bounds of the rows actually drawn, in scaled units. They keep these sentinel values
            // when every row is skipped as invisible, and then the preview fields are left
            // unchanged.
            int minRenderX = Integer.MAX_VALUE;
            int maxRenderX = Integer.MIN_VALUE;
            int minRenderY = Integer.MAX_VALUE;
            int maxRenderY = Integer.MIN_VALUE;

            for (int i = 0; i < renderCount; i++) {
                // With DOWN the oldest entry (index 0) is at the top. Otherwise the newest, at the
                // end of the list, is drawn first at the top with older ones below it.
                int index = flowDown ? i : (renderCount - 1 - i);
                KillFeedEntry entry = entries.get(index);

                float alpha = entry.getAlpha();
                // Rows that are almost fully transparent are skipped before currentY advances, so
                // the rows after them move up into their space.
                if (alpha <= 0.005f) continue;
                // Alpha as 0–255 for applyAlpha; e.g. 0.5 gives 127.
                int a = (int)(alpha * 255);

                boolean isSuicide = entry.isSuicide;
                
                String kPrefix = KillFeedConfig.getKillerPrefixStr();
                String vPrefix = KillFeedConfig.getVictimPrefixStr();
                String actSym = KillFeedConfig.getActionSymbolStr();

                String killerRaw = kPrefix + entry.killerName;
                String victimRaw = vPrefix + entry.victimName;

                // Apply name formatting before measuring text widths
                String killerText = formatText(killerRaw);
                String victimText = formatText(victimRaw);
                
                // The bracketed weapon name and the distance label become empty strings when
                // disabled or absent, and an empty string counts as zero width below.
                String customNameText = (KillFeedConfig.showWeaponName && !entry.weaponCustomName.isEmpty()) ? "[" + entry.weaponCustomName + "]" : "";
                String distanceText = (KillFeedConfig.showDistance && entry.distanceMeters >= 0) ? entry.distanceMeters + "m" : "";

                boolean isSilhouetteMode = "SILHOUETTE".equalsIgnoreCase(KillFeedConfig.weaponDisplayMode);
                boolean isTextMode = "TEXT".equalsIgnoreCase(KillFeedConfig.weaponDisplayMode);

                // The icon slot appears only when the icon is enabled, the mode is not TEXT, and
                // there is something to show: an item, a custom name or a damage type. SILHOUETTE
                // mode uses 24 units to fit the 24-column patterns; otherwise the slot is 18 units
                // for the 16-unit item icon.
                boolean showIcon = KillFeedConfig.showWeaponIcon && !isTextMode && (!entry.weaponStack.m_41619_() || !entry.weaponCustomName.isEmpty() || !entry.damageType.isEmpty());
                int iconSlotW = showIcon ? (isSilhouetteMode ? 24 : 18) : 0;

                String suicideCauseText = "";
                // A suicide row names its cause as text when no icon shows it, or when weapon
                // names are on. The text is the custom weapon name if one is set, else the
                // formatted damage type, and it gets brackets only when an icon is drawn as well.
                if (isSuicide && (!showIcon || KillFeedConfig.showWeaponName)) {
                    suicideCauseText = !entry.weaponCustomName.isEmpty() ? entry.weaponCustomName : DeathEventHandler.formatDamageSource(entry.damageType);
                    if (KillFeedConfig.showWeaponName && showIcon) {
                        suicideCauseText = "[" + suicideCauseText + "]";
                    }
                }

                int suicideW = !suicideCauseText.isEmpty() ? font.m_92895_(suicideCauseText) : 0;
                // Suicide rows have no killer, so the killer width is zero. customNameW is zero
                // for them as well, because the cause text takes the weapon-name slot.
                int killerW = isSuicide ? 0 : font.m_92895_(killerText);
                int victimW = font.m_92895_(victimText);
                int customNameW = (!isSuicide && !customNameText.isEmpty()) ? font.m_92895_(customNameText) : 0;
                // Outside NONE style the label gets 6 extra units of background, 3 on each side of
                // the text, which matches the +3 offset it is drawn at.
                int distanceW = !distanceText.isEmpty() ? font.m_92895_(distanceText) + (isNoneStyle ? 0 : 6) : 0;

                int actionW = !actSym.isEmpty() ? font.m_92895_(actSym) : 0;
                // When nothing would sit between killer and victim, a 10-unit slot is kept for the
                // fallback arrow drawn later.
                int techArrowPadW = (!showIcon && actionW == 0 && customNameW == 0 && suicideW == 0) ? 10 : 0;

                // Width is summed in drawing order, with elemGap added only between elements that
                // are present; e.g. killer 40, icon 18, victim 30 and gap 4 give 40+4+18+4+30 =
                // 96.
                int contentW = 0;
                if (!isSuicide) {
                    contentW += killerW;
                }
                
                if (showIcon) {
                    if (contentW > 0) contentW += elemGap;
                    contentW += iconSlotW;
                }
                
                // Custom name and suicide cause share one slot; customNameW is 0 on suicide rows
                // and suicideW is 0 on the others, so at most one of them counts.
                if (customNameW > 0) {
                    if (contentW > 0) contentW += elemGap;
                    contentW += customNameW;
                } else if (suicideW > 0) {
                    if (contentW > 0) contentW += elemGap;
                    contentW += suicideW;
                }

                if (actionW > 0) {
                    if (contentW > 0) contentW += elemGap;
                    contentW += actionW;
                } else if (techArrowPadW > 0) {
                    if (contentW > 0) contentW += elemGap;
                    contentW += techArrowPadW;
                }

                if (contentW > 0) contentW += elemGap;
                contentW += victimW;

                // Distance is added at the end whichever side it is on. In left mode it is drawn
                // first instead, which keeps the total width the same.
                if (distanceW > 0) {
                    contentW += elemGap + distanceW;
                }

                // e.g. content 96 with boxPadding 3 gives a 102-unit box.
                int totalBoxW = contentW + boxPadding * 2;
                int boxH = entryHeight;

                // Decides the side used by the accent strip, the slide offset and the distance
                // label; the alignment below decides where the box sits against the anchor.
                boolean leftMode = isLeftAligned();
                
                int baseBoxX;
                // LEFT starts the box at the anchor, CENTER centres it on the anchor, and any
                // other value ends the box at the anchor.
                if ("LEFT".equalsIgnoreCase(KillFeedConfig.alignment)) {
                    baseBoxX = anchorX;
                } else if ("CENTER".equalsIgnoreCase(KillFeedConfig.alignment)) {
                    baseBoxX = anchorX - totalBoxW / 2;
                } else {
                    baseBoxX = anchorX - totalBoxW;
                }

                // Keeps a 2-unit margin on the right, then on the left. The left clamp runs last,
                // so a box wider than the screen is pinned to the left edge.
                if (baseBoxX + totalBoxW > scaledWidth - 2) {
                    baseBoxX = scaledWidth - totalBoxW - 2;
                }
                if (baseBoxX < 2) {
                    baseBoxX = 2;
                }

                // The slide offset moves only the drawn box. baseBoxX, not boxX, goes into the
                // bounds below, so the recorded area ignores the animation.
                int boxX = baseBoxX + (int)entry.getSlideOffset(leftMode, totalBoxW);
                int boxY = currentY;

                // Accumulate total area rect
                minRenderX = Math.min(minRenderX, baseBoxX);
                maxRenderX = Math.max(maxRenderX, baseBoxX + totalBoxW);
                minRenderY = Math.min(minRenderY, boxY);
                maxRenderY = Math.max(maxRenderY, boxY + boxH);

                // Pop Effect matrices scaling transformation
                float pop = entry.getPopScale();
                // Scales about the box centre by translating to it, scaling, then translating
                // back. The extra push happens only when the scale differs from 1 by more than
                // 0.01, and the matching pop is guarded by the same hasPop.
                boolean hasPop = Math.abs(pop - 1.0f) > 0.01f;
                if (hasPop) {
                    graphics.m_280168_().m_85836_();
                    float cx = boxX + totalBoxW / 2.0f;
                    float cy = boxY + boxH / 2.0f;
                    graphics.m_280168_().m_252880_(cx, cy, 0.0f);
                    graphics.m_280168_().m_85841_(pop, pop, 1.0f);
                    graphics.m_280168_().m_252880_(-cx, -cy, 0.0f);
                }

                // The background is drawn before the text so the text lands on top.
                renderEntryBackground(graphics, boxX, boxY, totalBoxW, boxH, entry, alpha, leftMode);

                int drawX = boxX + boxPadding;
                // Centres the 8-unit text line vertically; e.g. boxH 12 gives an offset of 2.
                int effectiveY = boxY + (boxH - 8) / 2;

                // Left-aligned rows put the distance label first and right-aligned rows put it
                // last (see below), so it always sits on the side the feed is aligned to.
                if (leftMode && distanceW > 0) {
                    if (!isNoneStyle) {
                        // The background is inset 2 units top and bottom on rows at least 14 tall,
                        // 1 unit otherwise, at 75% of the row alpha. The label passes false where
                        // the other texts pass the textShadow setting.
                        int pad = boxH >= 14 ? 2 : 1;
                        int distBg = applyAlpha(0xFF222830, (int)(a * 0.75f));
                        graphics.m_280509_(drawX, boxY + pad, drawX + distanceW, boxY + boxH - pad, distBg);
                        graphics.m_280056_(font, distanceText, drawX + 3, effectiveY, applyAlpha(KillFeedConfig.distanceColor, a), false);
                    } else {
                        graphics.m_280056_(font, distanceText, drawX, effectiveY, applyAlpha(KillFeedConfig.distanceColor, a), shadow);
                    }
                    // Unlike the other elements, the gap after the distance label is added here,
                    // right after it.
                    drawX += distanceW + elemGap;
                }

                if (!isSuicide) {
                    // Killer color follows isSelfKiller; the victim color below follows
                    // isSelfVictim.
                    int kColor = entry.isSelfKiller ? KillFeedConfig.killerColorSelf : KillFeedConfig.killerColorOther;
                    graphics.m_280056_(font, killerText, drawX, effectiveY, applyAlpha(kColor, a), shadow);
                    drawX += killerW;
                }

                if (showIcon) {
                    // The gap is added only when something already sits before it in the row,
                    // which mirrors the contentW > 0 checks in the measuring pass.
                    if (drawX > boxX + boxPadding) drawX += elemGap;
                    if (isSilhouetteMode) {
                        WeaponType wType = classifyWeapon(entry.weaponStack, entry.weaponCustomName, entry.damageType);
                        // A weaponColor of 0 is treated as unset and replaced with white;
                        // applyAlpha then puts in the row alpha.
                        int baseSilColor = KillFeedConfig.weaponColor != 0 ? KillFeedConfig.weaponColor : 0xFFFFFFFF;
                        int sColor = applyAlpha(baseSilColor, a);
                        // Patterns are 10 rows tall, so (boxH − 10) / 2 centres them; item icons
                        // centre on 16 instead.
                        drawSilhouette(graphics, wType, drawX, boxY + (boxH - 10) / 2, sColor);
                    } else {
                        drawWeaponIcon(graphics, entry.weaponStack, drawX, boxY + (boxH - 16) / 2, alpha);
                    }
                    // The slot width is added even when drawWeaponIcon draws nothing for an empty
                    // stack, so the layout still matches contentW.
                    drawX += iconSlotW;
                }

                if (customNameW > 0) {
                    if (drawX > boxX + boxPadding) drawX += elemGap;
                    graphics.m_280056_(font, customNameText, drawX, effectiveY, applyAlpha(KillFeedConfig.weaponColor, a), shadow);
                    drawX += customNameW;
                } else if (suicideW > 0) {
                    if (drawX > boxX + boxPadding) drawX += elemGap;
                    graphics.m_280056_(font, suicideCauseText, drawX, effectiveY, applyAlpha(KillFeedConfig.weaponColor, a), shadow);
                    drawX += suicideW;
                }

                if (actionW > 0) {
                    if (drawX > boxX + boxPadding) drawX += elemGap;
                    graphics.m_280056_(font, actSym, drawX, effectiveY, applyAlpha(0xFFFFFFFF, a), shadow);
                    drawX += actionW;
                } else if (techArrowPadW > 0) {
                    if (drawX > boxX + boxPadding) drawX += elemGap;
                    // The fallback arrow uses a fixed grey and fills the 10-unit slot kept by
                    // techArrowPadW.
                    graphics.m_280056_(font, "➔", drawX, effectiveY, applyAlpha(0xFFAAAAAA, a), shadow);
                    drawX += techArrowPadW;
                }

                if (drawX > boxX + boxPadding) drawX += elemGap;
                int vColor = entry.isSelfVictim ? KillFeedConfig.victimColorSelf : KillFeedConfig.victimColorOther;
                graphics.m_280056_(font, victimText, drawX, effectiveY, applyAlpha(vColor, a), shadow);
                drawX += victimW;

                if (!leftMode && distanceW > 0) {
                    // The gap is added without a check because the victim always comes right
                    // before this label.
                    drawX += elemGap;
                    if (!isNoneStyle) {
                        int pad = boxH >= 14 ? 2 : 1;
                        int distBg = applyAlpha(0xFF222830, (int)(a * 0.75f));
                        graphics.m_280509_(drawX, boxY + pad, drawX + distanceW, boxY + boxH - pad, distBg);
                        graphics.m_280056_(font, distanceText, drawX + 3, effectiveY, applyAlpha(KillFeedConfig.distanceColor, a), false);
                    } else {
                        graphics.m_280056_(font, distanceText, drawX, effectiveY, applyAlpha(KillFeedConfig.distanceColor, a), shadow);
                    }
                }

                if (hasPop) {
                    graphics.m_280168_().m_85849_();
                }

                // Moves down one full row; rows skipped through continue never reach this line.
                currentY += entryHeight + rowGap;
            }

            // Converts scaled bounds back to screen pixels; e.g. minRenderX 200 at scale 1.5 gives
            // 300. The fields are left alone when no row was drawn.
            if (minRenderX != Integer.MAX_VALUE) {
                previewScreenX = (int)(minRenderX * scale);
                previewScreenY = (int)(minRenderY * scale);
                previewScreenW = (int)((maxRenderX - minRenderX) * scale);
                previewScreenH = (int)((maxRenderY - minRenderY) * scale);
            }

            // Pops the scale pushed before layout.
            graphics.m_280168_().m_85849_();
        }
    }

    /**
     * Applies the uppercase and bold options before widths are measured, so the measured width
     * includes them; '§l' is Minecraft's bold formatting code. A null text becomes an empty
     * string.
     */
    private static String formatText(String text) {
        if (text == null) return "";
        String str = KillFeedConfig.uppercaseNames ? text.toUpperCase() : text;
        if (KillFeedConfig.fontBold) {
            return "§l" + str;
        }
        return str;
    }

    /**
     * An explicit LEFT or RIGHT wins. Otherwise, for example with CENTER, the side follows the
     * anchor: posX 0.3 is left, and 0.5 or more is right.
     */
    public static boolean isLeftAligned() {
        if ("LEFT".equalsIgnoreCase(KillFeedConfig.alignment)) return true;
        if ("RIGHT".equalsIgnoreCase(KillFeedConfig.alignment)) return false;
        return KillFeedConfig.posX < 0.5;
    }

    /**
     * Draws the row's box in the configured style. The row alpha a is scaled by bgOpacity for
     * fills and by fixed factors for edges; e.g. a 255 with bgOpacity 0.6 gives fillAlpha 153, and
     * GLASS fills at 153 × 0.85 = 130.
     */
    private static void renderEntryBackground(GuiGraphics graphics, int x, int y, int w, int h,
                                               KillFeedEntry entry, float alpha, boolean isLeft) {
        // Upper-cased once so the switch below matches any casing; unknown names fall to the
        // default case, which draws like GLASS.
        String style = KillFeedConfig.backgroundStyle.toUpperCase();
        if ("NONE".equalsIgnoreCase(style)) return;
        
        int a = (int)(alpha * 255);
        float opacity = KillFeedConfig.bgOpacity;
        int fillAlpha = (int)(a * opacity);

        int teamAccent;
        // isSelfKiller is checked first, so a row where both flags hold takes the killer color.
        if (entry.isSelfKiller) {
            teamAccent = applyAlpha(KillFeedConfig.killerColorSelf, a);
        } else if (entry.isSelfVictim) {
            teamAccent = applyAlpha(KillFeedConfig.victimColorSelf, a);
        } else {
            teamAccent = applyAlpha(0xFF4A5568, (int)(a * 0.85f));
        }

        int borderColor;
        // A border value of 0 means none, and the styles test for 0 before drawing an outline;
        // unknown modes also give 0.
        switch (KillFeedConfig.borderColorMode.toUpperCase()) {
            case "TEAM_ACCENT" -> borderColor = teamAccent;
            case "CUSTOM" -> borderColor = applyAlpha(KillFeedConfig.customBorderColor, (int)(a * 0.85f));
            case "DARK" -> borderColor = applyAlpha(0xFF354256, (int)(a * 0.75f));
            case "NONE" -> borderColor = 0;
            default -> borderColor = 0;
        }

        switch (style) {
            case "GLASS" -> {
                // Fill plus a one-unit highlight line along the top edge at 15% alpha.
                int bgColor = applyAlpha(0x121720, (int)(fillAlpha * 0.85f));
                graphics.m_280509_(x, y, x + w, y + h, bgColor);
                graphics.m_280509_(x, y, x + w, y + 1, applyAlpha(0xFFFFFF, (int)(a * 0.15f)));
                if (borderColor != 0) {
                    graphics.m_280637_(x, y, w, h, borderColor);
                }
                renderAccentStrip(graphics, x, y, w, h, teamAccent, isLeft);
            }
            case "SOLID" -> {
                graphics.m_280509_(x, y, x + w, y + h, applyAlpha(0x14171E, a));
                if (borderColor != 0) {
                    graphics.m_280637_(x, y, w, h, borderColor);
                }
                renderAccentStrip(graphics, x, y, w, h, teamAccent, isLeft);
            }
            case "MINIMAL" -> {
                int bgColor = applyAlpha(0x1A202C, (int)(fillAlpha * 0.60f));
                graphics.m_280509_(x, y, x + w, y + h, bgColor);
                // Uses its own 2-wide accent, inset 2 units top and bottom, instead of
                // renderAccentStrip, and has no border.
                if (isLeft) {
                    graphics.m_280509_(x, y + 2, x + 2, y + h - 2, teamAccent);
                } else {
                    graphics.m_280509_(x + w - 2, y + 2, x + w, y + h - 2, teamAccent);
                }
            }
            case "OUTLINE" -> {
                // Without a configured border it falls back to a dark outline at full row alpha,
                // so this style always shows an outline.
                if (borderColor != 0) {
                    graphics.m_280637_(x, y, w, h, borderColor);
                } else {
                    graphics.m_280637_(x, y, w, h, applyAlpha(0x354256, a));
                }
                renderAccentStrip(graphics, x, y, w, h, teamAccent, isLeft);
            }
            case "TACTICAL" -> {
                int plateColor = applyAlpha(0x131720, fillAlpha);
                // Rounded corners come from leaving the four corner units unfilled: a full-height
                // middle band plus one-unit side columns that stop one unit short of top and
                // bottom.
                if (KillFeedConfig.roundedCorners) {
                    graphics.m_280509_(x + 1, y, x + w - 1, y + h, plateColor);
                    graphics.m_280509_(x, y + 1, x + 1, y + h - 1, plateColor);
                    graphics.m_280509_(x + w - 1, y + 1, x + w, y + h - 1, plateColor);
                } else {
                    graphics.m_280509_(x, y, x + w, y + h, plateColor);
                }
                // The frame is drawn as four separate edges that also skip the corner units, so
                // the corners stay open in both modes.
                int bc = borderColor != 0 ? borderColor : applyAlpha(0x354256, (int)(a * 0.45f));
                graphics.m_280509_(x + 1, y, x + w - 1, y + 1, bc);
                graphics.m_280509_(x + 1, y + h - 1, x + w - 1, y + h, bc);
                graphics.m_280509_(x, y + 1, x + 1, y + h - 1, bc);
                graphics.m_280509_(x + w - 1, y + 1, x + w, y + h - 1, bc);
                renderAccentStrip(graphics, x, y, w, h, teamAccent, isLeft);
            }
            case "CYBERPUNK" -> {
                int bgColor = applyAlpha(0x0A0D14, fillAlpha);
                graphics.m_280509_(x, y, x + w, y + h, bgColor);
                int neon = teamAccent;
                // A half-alpha accent outline, then eight bars that form 4-unit brackets at each
                // corner at full alpha.
                graphics.m_280637_(x, y, w, h, applyAlpha(neon, (int)(a * 0.50f)));
                int cLen = 4;
                int bCol = applyAlpha(neon, a);
                graphics.m_280509_(x, y, x + cLen, y + 1, bCol);
                graphics.m_280509_(x, y, x + 1, y + cLen, bCol);
                graphics.m_280509_(x + w - cLen, y, x + w, y + 1, bCol);
                graphics.m_280509_(x + w - 1, y, x + w, y + cLen, bCol);
                graphics.m_280509_(x, y + h - 1, x + cLen, y + h, bCol);
                graphics.m_280509_(x, y + h - cLen, x + 1, y + h, bCol);
                graphics.m_280509_(x + w - cLen, y + h - 1, x + w, y + h, bCol);
                graphics.m_280509_(x + w - 1, y + h - cLen, x + w, y + h, bCol);
                renderAccentStrip(graphics, x, y, w, h, teamAccent, isLeft);
            }
            case "WARZONE" -> {
                int bgColor = applyAlpha(0x161A18, fillAlpha);
                graphics.m_280509_(x, y, x + w, y + h, bgColor);
                int frame = applyAlpha(0x424A3D, (int)(a * 0.70f));
                graphics.m_280637_(x, y, w, h, frame);
                // Two 2-wide bars with a 2-unit gap between them fill the 6 units at the aligned
                // edge, the outer one at full accent alpha and the inner at half.
                int barX = isLeft ? x : x + w - 6;
                graphics.m_280509_(barX, y, barX + 2, y + h, teamAccent);
                graphics.m_280509_(barX + 4, y, barX + 6, y + h, applyAlpha(teamAccent, (int)(a * 0.50f)));
            }
            case "ARCADE" -> {
                // Black fill 30% denser than fillAlpha, capped at 255; e.g. 200 × 1.3 = 260
                // becomes 255. Two nested outlines follow, accent outside and white at 60% inside.
                int bgColor = applyAlpha(0x000000, Math.min(255, (int)(fillAlpha * 1.3f)));
                graphics.m_280509_(x, y, x + w, y + h, bgColor);
                int outer = applyAlpha(teamAccent, a);
                int inner = applyAlpha(0xFFFFFF, (int)(a * 0.60f));
                graphics.m_280637_(x, y, w, h, outer);
                graphics.m_280637_(x + 1, y + 1, w - 2, h - 2, inner);
            }
            case "ESPORTS" -> {
                int bgColor = applyAlpha(0x0E1117, fillAlpha);
                graphics.m_280509_(x, y, x + w, y + h, bgColor);
                // A light line at the top, a darker line at the bottom and a 3-wide accent bar at
                // the aligned edge.
                graphics.m_280509_(x, y, x + w, y + 1, applyAlpha(0xFFFFFF, (int)(a * 0.20f)));
                graphics.m_280509_(x, y + h - 1, x + w, y + h, applyAlpha(0x28303F, (int)(a * 0.50f)));
                if (isLeft) {
                    graphics.m_280509_(x, y, x + 3, y + h, teamAccent);
                } else {
                    graphics.m_280509_(x + w - 3, y, x + w, y + h, teamAccent);
                }
            }
            default -> {
                int glassBg = applyAlpha(0x121720, (int)(fillAlpha * 0.85f));
                graphics.m_280509_(x, y, x + w, y + h, glassBg);
                graphics.m_280509_(x, y, x + w, y + 1, applyAlpha(0xFFFFFF, (int)(a * 0.15f)));
                if (borderColor != 0) {
                    graphics.m_280637_(x, y, w, h, borderColor);
                }
                renderAccentStrip(graphics, x, y, w, h, teamAccent, isLeft);
            }
        }
    }

    /**
     * A two-unit strip on the aligned side, inset one unit from top and bottom so it stays inside
     * a one-unit border.
     */
    private static void renderAccentStrip(GuiGraphics g, int x, int y, int w, int h, int accent, boolean isLeft) {
        if (isLeft) {
            g.m_280509_(x, y + 1, x + 2, y + h - 1, accent);
        } else {
            g.m_280509_(x + w - 2, y + 1, x + w, y + h - 1, accent);
        }
    }

    /**
     * Silhouette categories: classifyWeapon picks one and getPattern maps it to a pattern.
     */
    public enum WeaponType {
        RIFLE, SNIPER, SMG, SHOTGUN, PISTOL, KNIFE, SWORD, AXE, BOW, GRENADE, GENERIC
    }

    /**
     * Every pattern is 10 rows of 24 columns, where '#' marks a filled unit and drawSilhouette
     * turns each row's runs into rectangles. Changing the size also means changing iconSlotW (24)
     * and the (boxH − 10) / 2 centring in render.
     */
    private static final String[] SIL_RIFLE = {
        "                        ",
        "             #     #    ",
        "      ######## #####    ",
        "  ############# ########",
        "  ####   #  ##  #       ",
        "  ##     #   ##         ",
        "              ##        ",
        "                        ",
        "                        ",
        "                        "
    };

    private static final String[] SIL_SNIPER = {
        "                        ",
        "        #######         ",
        "          ###           ",
        "  ######################",
        "  #####   ##   #        ",
        "  ###     #             ",
        "  #                     ",
        "                        ",
        "                        ",
        "                        "
    };

    private static final String[] SIL_SMG = {
        "                        ",
        "            #      #    ",
        "    ######### ######    ",
        "  ########### ###### ###",
        "  ###    #   ###        ",
        "  #      #    ##        ",
        "         #              ",
        "                        ",
        "                        ",
        "                        "
    };

    private static final String[] SIL_SHOTGUN = {
        "                        ",
        "                        ",
        "      ##################",
        "  ######################",
        "  ####   #  #####       ",
        "  ##     #              ",
        "                        ",
        "                        ",
        "                        ",
        "                        "
    };

    private static final String[] SIL_PISTOL = {
        "                        ",
        "                        ",
        "      ############      ",
        "      #############     ",
        "      ###    ######     ",
        "       ##   #           ",
        "       ###              ",
        "       ###              ",
        "       ##               ",
        "                        "
    };

    private static final String[] SIL_KNIFE = {
        "                        ",
        "                        ",
        "               ######## ",
        "   ######  #############",
        "   ######  ############ ",
        "            #           ",
        "                        ",
        "                        ",
        "                        ",
        "                        "
    };

    private static final String[] SIL_SWORD = {
        "                        ",
        "           #            ",
        "   ## ### ##############",
        "  ######## #############",
        "   ## ### ##############",
        "           #            ",
        "                        ",
        "                        ",
        "                        ",
        "                        "
    };

    private static final String[] SIL_AXE = {
        "                        ",
        "              ######    ",
        "  ##################    ",
        "              #######   ",
        "              ###       ",
        "                        ",
        "                        ",
        "                        ",
        "                        ",
        "                        "
    };

    private static final String[] SIL_BOW = {
        "                        ",
        "     ##                 ",
        "    #  #        #       ",
        "   #    #     #####     ",
        "  #      ###############",
        "   #    #     #####     ",
        "    #  #        #       ",
        "     ##                 ",
        "                        ",
        "                        "
    };

    private static final String[] SIL_GRENADE = {
        "                        ",
        "         ####           ",
        "          ##            ",
        "        ######          ",
        "       ########         ",
        "       ########         ",
        "        ######          ",
        "         ####           ",
        "                        ",
        "                        "
    };

    private static final String[] SIL_GENERIC = {
        "                        ",
        "                        ",
        "                        ",
        "      #############     ",
        "    #################   ",
        "      #############     ",
        "                        ",
        "                        ",
        "                        ",
        "                        "
    };

    /**
     * Builds one lowercase text from the stack's registry key, two more text values read from the
     * stack and its item, the custom name and the damage type, then tests keyword groups in a
     * fixed order; the first group that matches wins. Example: empty stack, name "AWP Sniper" and
     * damage "gun" give "awp sniper gun ", which matches no explosive word, then "sniper", so
     * SNIPER, although "gun" would also match RIFLE later.
     */
    public static WeaponType classifyWeapon(ItemStack stack, String customName, String damageType) {
        StringBuilder sb = new StringBuilder();
        if (stack != null && !stack.m_41619_()) {
            // Each lookup is in its own try, so one failing lookup does not lose the others.
            try {
                if (ForgeRegistries.ITEMS.getKey(stack.m_41720_()) != null) {
                    sb.append(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString()).append(" ");
                }
            } catch (Exception ignored) {}
            try { sb.append(stack.m_41786_().getString()).append(" "); } catch (Exception ignored) {}
            try { sb.append(stack.m_41720_().m_5524_()).append(" "); } catch (Exception ignored) {}
        }
        if (customName != null) sb.append(customName).append(" ");
        if (damageType != null) sb.append(damageType).append(" ");
        
        // The "minecraft" namespace and "fall" damage are taken out, so that their "mine" is not an
        // explosive term and their "fal" not the FAL rifle.
        String all = sb.toString().toLowerCase(Locale.ROOT).replace("minecraft", " ").replace("fall", " ");
        
        // Explosive words are checked first, so they win over any gun word in the same text.
        if (all.contains("grenade") || all.contains("nade") || all.contains("rpg") || all.contains("rocket") ||
            all.contains("missile") || all.contains("c4") || all.contains("bomb") || all.contains("tnt") ||
            all.contains("explosion") || all.contains("mortar") || all.contains("claymore") || all.contains("mine") ||
            all.contains("landmine") || all.contains("dragontooth") || all.contains("blu_43") || all.contains("blu43")) {
            return WeaponType.GRENADE;
        }
        
        if (all.contains("sniper") || all.contains("awp") || all.contains("scout") || all.contains("barrett") ||
            all.contains("kar98") || all.contains("mosin") || all.contains("dragunov") || all.contains("l96") ||
            all.contains("m24") || all.contains("marksman") || all.contains("dmr") || all.contains("cheytac")) {
            return WeaponType.SNIPER;
        }

        if (all.contains("shotgun") || all.contains("spas") || all.contains("pump") || all.contains("mossberg") ||
            all.contains("remington") || all.contains("nova") || all.contains("double_barrel") || all.contains("saiga") ||
            all.contains("aa12") || all.contains("super90") || all.contains("sawed")) {
            return WeaponType.SHOTGUN;
        }

        if (all.contains("smg") || all.contains("mp5") || all.contains("mp7") || all.contains("mp9") || all.contains("p90") ||
            all.contains("vector") || all.contains("uzi") || all.contains("mac10") || all.contains("bizon") ||
            all.contains("ump") || all.contains("scorpion")) {
            return WeaponType.SMG;
        }

        if (all.contains("pistol") || all.contains("deagle") || all.contains("desert_eagle") || all.contains("glock") ||
            all.contains("usp") || all.contains("revolver") || all.contains("magnum") || all.contains("colt") ||
            all.contains("beretta") || all.contains("1911") || all.contains("p250") || all.contains("five_seven") ||
            all.contains("cz75") || all.contains("handgun")) {
            return WeaponType.PISTOL;
        }

        if (all.contains("rifle") || all.contains("ak47") || all.contains("ak-47") || all.contains("ak74") || all.contains("akm") ||
            all.contains("m4") || all.contains("m4a1") || all.contains("m4a4") || all.contains("m16") || all.contains("scar") ||
            all.contains("aug") || all.contains("famas") || all.contains("galil") || all.contains("g36") || all.contains("hk416") ||
            all.contains("fal") || all.contains("assault") || all.contains("pointblank") || all.contains("tacz") ||
            all.contains("cgm") || all.contains("gun") || all.contains("bullet")) {
            return WeaponType.RIFLE;
        }

        // The bow and crossbow item types are tested before the bow keywords but after all gun
        // groups, so a text containing "gun" still gives RIFLE.
        if (stack != null && (stack.m_41720_() instanceof BowItem || stack.m_41720_() instanceof CrossbowItem)) {
            return WeaponType.BOW;
        }
        if (all.contains("bow") || all.contains("crossbow") || all.contains("arrow")) {
            return WeaponType.BOW;
        }

        if (all.contains("knife") || all.contains("dagger") || all.contains("karambit") || all.contains("bayonet") ||
            all.contains("blade") || all.contains("kunai") || all.contains("machete")) {
            return WeaponType.KNIFE;
        }

        // Item-class tests come before the keywords for axes and swords, so those items map to AXE
        // or SWORD even when no name matches.
        if (stack != null && stack.m_41720_() instanceof AxeItem) {
            return WeaponType.AXE;
        }
        if (all.contains("axe") || all.contains("hatchet") || all.contains("tomahawk")) {
            return WeaponType.AXE;
        }

        if (stack != null && stack.m_41720_() instanceof SwordItem) {
            return WeaponType.SWORD;
        }
        if (all.contains("sword") || all.contains("katana") || all.contains("saber") || all.contains("rapier")) {
            return WeaponType.SWORD;
        }

        // Reached when nothing matched, including the empty text built from a null stack and null
        // strings.
        return WeaponType.GENERIC;
    }

    /**
     * Any type without its own case falls to SIL_GENERIC; here only GENERIC does.
     */
    private static String[] getPattern(WeaponType type) {
        return switch (type) {
            case RIFLE -> SIL_RIFLE;
            case SNIPER -> SIL_SNIPER;
            case SMG -> SIL_SMG;
            case SHOTGUN -> SIL_SHOTGUN;
            case PISTOL -> SIL_PISTOL;
            case KNIFE -> SIL_KNIFE;
            case SWORD -> SIL_SWORD;
            case AXE -> SIL_AXE;
            case BOW -> SIL_BOW;
            case GRENADE -> SIL_GRENADE;
            default -> SIL_GENERIC;
        };
    }

    /**
     * Draws a pattern with its top-left at (x, y), one unit per cell, merging each horizontal run
     * of '#' into one rectangle. Example: a row "##  #" gives two rectangles, one over columns 0–1
     * and one over column 4.
     */
    public static void drawSilhouette(GuiGraphics graphics, WeaponType type, int x, int y, int color) {
        String[] pattern = getPattern(type);
        for (int r = 0; r < pattern.length; r++) {
            String line = pattern[r];
            int startCol = -1;
            for (int c = 0; c < line.length(); c++) {
                boolean isHashtag = line.charAt(c) == '#';
                if (isHashtag) {
                    // startCol holds the first column of the current run, or -1 when no run is
                    // open.
                    if (startCol == -1) startCol = c;
                } else {
                    if (startCol != -1) {
                        graphics.m_280509_(x + startCol, y + r, x + c, y + r + 1, color);
                        startCol = -1;
                    }
                }
            }
            // A run that reaches the end of the row has no following space, so it is closed here.
            if (startCol != -1) {
                graphics.m_280509_(x + startCol, y + r, x + line.length(), y + r + 1, color);
            }
        }
    }

    /**
     * Draws the stack at (x, y) for a 16-unit icon; an empty stack draws nothing, though render
     * keeps its slot.
     */
    private static void drawWeaponIcon(GuiGraphics graphics, ItemStack stack,
                                        int x, int y, float alpha) {
        if (stack.m_41619_()) return;

        graphics.m_280168_().m_85836_();

        RenderSystem.enableDepthTest();
        graphics.m_280588_(x - 1, y - 2, x + 16 + 3, y + 16 + 2);

        // Exceptions from item drawing are swallowed. The finally block still undoes each setup
        // step, including the depth test and the matrix push, so a failing item does not leave
        // later rows in a changed render state.
        try {
            graphics.m_280480_(stack, x, y);
            graphics.m_280370_(Minecraft.m_91087_().f_91062_, stack, x, y);
        } catch (Exception ignored) {
        } finally {
            graphics.m_280618_();
            RenderSystem.disableDepthTest();
            graphics.m_280168_().m_85849_();
        }
    }

    /**
     * Keeps the RGB of argb and sets its alpha to alpha clamped to 0–255. The input's own alpha
     * byte is ignored, which is why colors such as 0x121720 with no alpha byte work. Example:
     * applyAlpha(0xFF222830, 191) = 0xBF222830.
     */
    public static int applyAlpha(int argb, int alpha) {
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}

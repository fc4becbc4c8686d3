// Stand-in example (not the game): a short session on the host stand-in, doing the host's part
// and no more. It loads the mods on the classpath through the loader, plays three deaths on the
// server, renders the HUD and prints the feed's rows as drawn, then presses O, works the config
// screen by mouse and saves both frames as PNG in the game folder.
package standin;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.javafmlmod.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

public class ExampleSession {
    public static void main(String[] args) throws IOException, InterruptedException {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer steve = join(server, "Steve", 0, 0);
        ServerPlayer alex = join(server, "Alex", 6, 0);
        ServerPlayer kai = join(server, "Kai", 9, 4);
        Minecraft mc = Minecraft.m_91087_();
        mc.connect(steve);

        // Alex kills Kai with a renamed diamond sword.
        alex.setMainHandItem(new ItemStack(Items.f_42388_).m_41714_(Component.m_237113_("Excalibur")));
        kai.hurt(new DamageSource("player", alex, alex), 30);
        // Steve falls.
        steve.hurt(new DamageSource("fall"), 30);
        // A skeleton's arrow hits Alex in the head.
        Mob skeleton = new Mob(EntityType.SKELETON, level);
        skeleton.setPos(6, 64, 24);
        Arrow arrow = new Arrow(level);
        arrow.setOwner(skeleton);
        arrow.setPos(6, alex.m_20188_() + 0.1, 0.4);
        alex.hurt(new DamageSource("arrow", arrow, skeleton), 30);

        // Half a second of game ticks, so the rows have slid and faded in.
        for (int tick = 0; tick < 10; tick++) {
            mc.tick();
            Thread.sleep(50);
        }
        GuiGraphics hud = mc.renderFrame();
        System.out.println("Kill feed on the HUD:");
        rows(hud).forEach(row -> System.out.println("  " + row));
        save(hud, "killfeed-hud.png");

        // O opens the settings; a click on a tab, then on the theme; the preview is dragged left.
        mc.pressKey(InputConstants.KEY_O);
        mc.tick();
        System.out.println("O opened: " + (mc.f_91080_ != null ? mc.f_91080_.getTitle().getString() : "nothing"));
        click(mc, "Style");
        click(mc, "Theme:");
        GuiGraphics.Drawn handle = mc.renderFrame().drawn().stream()
                .filter(d -> d.text().contains("PREVIEW")).findFirst().orElseThrow();
        mc.mouseClick(handle.x() + 4, handle.y() + 4);
        mc.mouseDrag(200, handle.y() + 4);
        mc.mouseDrag(40, handle.y() + 4);
        mc.mouseRelease();
        System.out.println("After a click on the theme and a drag to the left: " + label(mc, "Theme:") + ", " + label(mc, "Align:"));
        save(mc.renderFrame(), "killfeed-config-screen.png");
        click(mc, "✔ Done");
        System.out.println("Done closed the screen: " + (mc.f_91080_ == null));
    }

    private static ServerPlayer join(MinecraftServer server, String name, double x, double z) {
        ServerPlayer player = new ServerPlayer(server.overworld(), UUID.nameUUIDFromBytes(name.getBytes()), name);
        player.setPos(x, 64, z);
        server.m_6846_().join(player);
        return player;
    }

    /** The strings and items of a frame, one line for each row they were drawn on. */
    private static List<String> rows(GuiGraphics frame) {
        List<GuiGraphics.Drawn> drawn = new ArrayList<>(frame.drawn());
        drawn.sort(Comparator.comparingInt(GuiGraphics.Drawn::y));
        List<List<GuiGraphics.Drawn>> rows = new ArrayList<>();
        for (GuiGraphics.Drawn d : drawn) {
            if (rows.isEmpty() || d.y() - rows.get(rows.size() - 1).get(0).y() > 8) rows.add(new ArrayList<>());
            rows.get(rows.size() - 1).add(d);
        }
        return rows.stream().map(r -> r.stream().sorted(Comparator.comparingInt(GuiGraphics.Drawn::x))
                .map(GuiGraphics.Drawn::text).collect(Collectors.joining("  "))).toList();
    }

    private static AbstractWidget widget(Minecraft mc, String labelStart) {
        return mc.f_91080_.children().stream().filter(w -> w.getMessage().getString().startsWith(labelStart))
                .findFirst().orElseThrow(() -> new IllegalStateException("No widget " + labelStart));
    }

    private static String label(Minecraft mc, String labelStart) {
        return widget(mc, labelStart).getMessage().getString();
    }

    private static void click(Minecraft mc, String labelStart) {
        AbstractWidget w = widget(mc, labelStart);
        mc.mouseClick(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0);
        mc.mouseRelease();
    }

    private static void save(GuiGraphics frame, String name) throws IOException {
        File file = FMLPaths.GAMEDIR.get().resolve("screenshots").resolve(name).toFile();
        file.getParentFile().mkdirs();
        ImageIO.write(frame.image(), "png", file);
        System.out.println("Saved " + file);
    }
}

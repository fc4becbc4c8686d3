// Stand-in for Forge 47 (not Forge itself): the loader. It reads every META-INF/mods.toml on the classpath,
// constructs the @Mod class of each declared modId with its own mod event bus, subscribes the
// @Mod.EventBusSubscriber classes for the running Dist, posts the setup and registration events and
// records the loaded ids for ModList.
package net.minecraftforge.fml.javafmlmod;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Mod ids come only from modId lines under a [[mods]] header, matched line by line with a regex
 * rather than read by a TOML parser, and no dependency or version in the file is ever checked.
 */
public class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    /** Loads every mod on the classpath as the given side. */
    public static void load(Dist dist) throws IOException {
        FMLEnvironment.dist = dist;
        Map<String, IEventBus> buses = new LinkedHashMap<>();
        List<String> classes = new ArrayList<>();
        for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            try (InputStream in = toml.openStream()) {
                String section = "";
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    if (line.trim().startsWith("[")) section = line.trim();
                    Matcher m = MOD_ID.matcher(line);
                    if (section.equals("[[mods]]") && m.find()) buses.put(m.group(1), new EventBus());
                }
            }
            classes.addAll(classNames(toml));
        }
        buses.keySet().forEach(ModList.get()::add);
        buses.keySet().forEach(Component::loadLanguage);
        List<Class<?>> found = new ArrayList<>();
        for (String name : classes) {
            try {
                found.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                // Not loadable here: not a class the loader can act on.
            }
        }
        for (Class<?> c : found) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && buses.containsKey(mod.value())) {
                FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(buses.get(mod.value()));
                try {
                    c.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Failed to construct mod " + mod.value(), e);
                } finally {
                    FMLJavaModLoadingContext.current = null;
                }
            }
        }
        for (Class<?> c : found) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber that leaves modid at its default is never registered here, since no bus
            // has that key, while Forge falls back to the mod that owns the class.
            if (sub != null && buses.containsKey(sub.modid()) && Arrays.asList(sub.value()).contains(dist)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? buses.get(sub.modid()) : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        for (IEventBus bus : buses.values()) {
            bus.post(new FMLCommonSetupEvent());
            if (dist == Dist.CLIENT) {
                bus.post(new FMLClientSetupEvent());
                bus.post(new RegisterKeyMappingsEvent());
                bus.post(new RegisterGuiOverlaysEvent());
            }
        }
    }

    /** The classes in the folder or jar that holds this mods.toml. */
    private static List<String> classNames(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(n -> names.add(toClassName(n)));
            }
        } else {
            Path root;
            try {
                root = Path.of(toml.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class")).forEach(n -> names.add(toClassName(n)));
            }
        }
        return names;
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.').replace('\\', '.');
    }
}

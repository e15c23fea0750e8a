// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The loader's part: finds the mod of META-INF/neoforge.mods.toml on the class path, builds its
 * bus, constructs its @Mod class, registers its @EventBusSubscriber classes and runs its setup.
 */
public class StandInLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    /** The mod ids that the class path's mods.toml files declare. */
    public static List<String> modIds() {
        List<String> ids = new ArrayList<>();
        try {
            for (URL url : Collections.list(StandInLoader.class.getClassLoader().getResources(MODS_TOML))) {
                try (InputStream in = url.openStream()) {
                    Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        } catch (IOException ignored) {}
        return ids;
    }

    public static ModContainer load(Dist dist) throws Exception {
        // NeoForge loads every mod it finds, but this stub loads only the first declared mod id,
        // and get(0) throws when there is none.
        String modId = modIds().get(0);
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer();
        List<Class<?>> classes = modClasses();

        for (Class<?> clazz : classes) {
            Mod mod = clazz.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId)) continue;
            Constructor<?> constructor = clazz.getConstructors()[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? modBus : type == ModContainer.class ? container : type == Dist.class ? dist : null)
                    .toArray();
            constructor.newInstance(args);
        }
        for (Class<?> clazz : classes) {
            EventBusSubscriber sub = clazz.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(clazz);
        }

        // The real loader posts many more mod-bus lifecycle events; this stub posts only these
        // three, in this order.
        if (dist.isClient()) modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        return container;
    }

    /** Every class beside the mods.toml: the mod's own compiled classes. */
    private static List<Class<?>> modClasses() throws Exception {
        Path root = Paths.get(StandInLoader.class.getClassLoader().getResource(MODS_TOML).toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                try {
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, StandInLoader.class.getClassLoader()));
                } catch (Throwable ignored) {}
            }
        }
        return classes;
    }
}

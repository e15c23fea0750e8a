package com.elbetix;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.StandInLoader;

/**
 * The host's part for the tests: each test class runs in its own JVM (see the pom), so start()
 * clears the working directory's config/ and saves/, writes any files given, and loads the mod
 * through the stand-in loader as the client does.
 */
public final class TestGame {
    private TestGame() {}

    /** Files to write before loading come in pairs: path, content. */
    public static ModContainer start(String... files) throws Exception {
        for (String dir : new String[] { "config", "saves" }) delete(Paths.get(dir));
        for (int i = 0; i < files.length; i += 2) write(files[i], files[i + 1]);
        return StandInLoader.load(Dist.CLIENT);
    }

    public static void write(String path, String content) throws IOException {
        Path file = Paths.get(path);
        Files.createDirectories(file.toAbsolutePath().getParent());
        Files.writeString(file, content);
    }

    public static String read(String path) throws IOException {
        return Files.readString(Paths.get(path));
    }

    private static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }

    /** A singleplayer world: integrated server, client level and an op player. */
    public static ServerPlayer singleplayer(String levelId) {
        Minecraft mc = Minecraft.getInstance();
        mc.singleplayerServer = new MinecraftServer(levelId, levelId, true);
        return join(4);
    }

    /** Connected to a remote server with the given permission level. */
    public static ServerPlayer remote(int permissionLevel) {
        Minecraft.getInstance().singleplayerServer = null;
        return join(permissionLevel);
    }

    private static ServerPlayer join(int permissionLevel) {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer player = new ServerPlayer(new ServerLevel(), new BlockPos(0, 64, 0));
        player.permissionLevel = permissionLevel;
        mc.level = new Level(true);
        mc.player = player;
        return player;
    }

    /** The main menu: no world, no player. */
    public static void mainMenu() {
        Minecraft mc = Minecraft.getInstance();
        mc.singleplayerServer = null;
        mc.level = null;
        mc.player = null;
    }

    public static Screen screen() { return Minecraft.getInstance().screen; }

    /** What the screen draws this frame, as text lines. */
    public static List<String> text(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        return graphics.lines;
    }

    public static Button button(Screen screen, String label) {
        for (AbstractWidget w : screen.children()) {
            if (w instanceof Button b && b.getMessage().getString().equals(label)) return b;
        }
        return null;
    }

    public static void press(String label) {
        Button b = button(screen(), label);
        if (b == null) throw new AssertionError("No button " + label + " on " + screen().getClass().getSimpleName());
        b.onPress();
    }

    @SuppressWarnings("unchecked")
    public static <T> T widget(Screen screen, Class<T> type) {
        for (AbstractWidget w : screen.children()) if (type.isInstance(w)) return (T) w;
        return null;
    }

    /** The widget of the row whose label is drawn as the given text. */
    public static AbstractWidget row(ContainerObjectSelectionList<?> list, String label) {
        for (ContainerObjectSelectionList.Entry<?> entry : list.children()) {
            GuiGraphics graphics = new GuiGraphics();
            entry.render(graphics, 0, 0, 0, list.getRowWidth(), 20, 0, 0, false, 0);
            if (!entry.children().isEmpty() && graphics.lines.get(0).equals(label)) return (AbstractWidget) entry.children().get(0);
        }
        throw new AssertionError("No row " + label);
    }

    /** Scrolls the row into view and clicks it through the screen, as the mouse does. */
    public static void clickRow(AbstractSelectionList<?> list, int index) {
        list.setScrollAmount(index * 24.0);
        screen().mouseClicked(list.getRowLeft() + 5, list.getRowTop(index) + 5, 0);
    }

    /** Every text a person could read on the screen: drawn lines, rows, messages and tooltips. */
    public static List<String> allText(Screen screen) {
        List<String> out = new ArrayList<>(text(screen));
        for (AbstractWidget w : screen.children()) {
            collect(w, out);
            if (w instanceof AbstractSelectionList<?> list) {
                for (AbstractSelectionList.Entry<?> entry : list.children()) {
                    GuiGraphics graphics = new GuiGraphics();
                    entry.render(graphics, 0, 0, 0, list.getRowWidth(), 20, 0, 0, false, 0);
                    out.addAll(graphics.lines);
                    if (entry instanceof ContainerObjectSelectionList.Entry<?> row) {
                        row.children().forEach(child -> collect((AbstractWidget) child, out));
                    }
                }
            }
        }
        return out;
    }

    private static void collect(AbstractWidget w, List<String> out) {
        out.add(w.getMessage().getString());
        if (w.getTooltip() != null) out.add(w.getTooltip().message().getString());
    }
}

// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

/**
 * Stands in for launching the game: loads the mod as the client does, opens a singleplayer world,
 * presses the editor key and prints what the mod wrote and the screen it opened.
 */
public class Main {
    /**
     * The launch arguments are ignored here, while the game's Main parses its launch options from
     * them.
     */
    public static void main(String[] args) throws Exception {
        StandInLoader.load(Dist.CLIENT);

        Minecraft mc = Minecraft.getInstance();
        MinecraftServer server = new MinecraftServer("New World", "New World", true);
        ServerPlayer player = new ServerPlayer(new ServerLevel(), new BlockPos(0, 64, 0));
        player.permissionLevel = 4;
        mc.singleplayerServer = server;
        mc.level = new Level(true);
        mc.player = player;
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));

        KeyMapping.click(InputConstants.KEY_O);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());

        for (Path dir : new Path[] { Paths.get("config"), server.getWorldPath(LevelResource.ROOT) }) {
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                    System.out.println("--- " + file + "\n" + Files.readString(file));
                }
            }
        }
        System.out.println("--- open screen: " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
        if (mc.screen != null) {
            GuiGraphics graphics = new GuiGraphics();
            mc.screen.render(graphics, 0, 0, 0);
            graphics.lines.forEach(System.out::println);
        }
    }
}

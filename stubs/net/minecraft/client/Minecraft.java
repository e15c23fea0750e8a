// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client: the host sets level, player and the integrated server as a world opens. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public Screen screen;
    public Level level;
    public Player player;
    public MinecraftServer singleplayerServer;

    public static Minecraft getInstance() { return INSTANCE; }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** Shows the screen at the game's default window size of 427 x 240 scaled pixels. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }
}

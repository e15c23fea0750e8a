// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.server;

import java.nio.file.Path;
import java.nio.file.Paths;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

/** A server for one world, whose folder is saves/<levelId> under the working directory. */
public class MinecraftServer {
    private final String levelId;
    private final String levelName;
    private final boolean singleplayer;

    public MinecraftServer(String levelId, String levelName, boolean singleplayer) {
        this.levelId = levelId;
        this.levelName = levelName;
        this.singleplayer = singleplayer;
    }

    public boolean isSingleplayer() { return singleplayer; }
    public Path getWorldPath(LevelResource resource) { return Paths.get("saves", levelId).resolve(resource.id()).normalize(); }
    public WorldData getWorldData() { return () -> levelName; }
}

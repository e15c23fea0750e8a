// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.storage;

/** A file or folder inside a world's folder; ROOT is the folder itself. */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}

// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.storage;

/** An entry of the world list: the world's folder name. */
public class LevelSummary {
    private final String levelId;

    public LevelSummary(String levelId) { this.levelId = levelId; }

    public String getLevelId() { return levelId; }
}

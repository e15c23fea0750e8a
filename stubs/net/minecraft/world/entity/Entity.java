// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Entity {
    private final Level level;
    private final BlockPos pos;

    public Entity(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level level() { return level; }
    /** The block the entity stands on. */
    public BlockPos getOnPos() { return pos.below(); }
}

// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    public final int value;

    public ExperienceOrb(Level level, BlockPos pos, int value) {
        super(level, pos);
        this.value = value;
    }
}

// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(Level level, BlockPos pos) { super(level, pos); }
}

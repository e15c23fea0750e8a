// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    public final BlockState blockState;

    private FallingBlockEntity(Level level, BlockPos pos, BlockState state) {
        super(level, pos);
        this.blockState = state;
    }

    /** Takes the block out of the level and adds it back as a falling entity. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos, state);
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        level.addFreshEntity(entity);
        return entity;
    }
}

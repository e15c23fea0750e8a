// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class FallingBlock extends Block {
    public FallingBlock(Properties properties) { super(properties); }

    /** Air, liquids and replaceable blocks let a falling block through. */
    public static boolean isFree(BlockState state) {
        return state.isAir() || state.getBlock() instanceof LiquidBlock || state.canBeReplaced();
    }
}

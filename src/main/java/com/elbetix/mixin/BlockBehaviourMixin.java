/*
 * Hooks two vanilla block callbacks so that, after a block is placed or one of its neighbours
 * changes, DynamicGravityHandler.tryToFall is asked about that block. Both injections run at TAIL,
 * so the vanilla behaviour has already finished when the check runs.
 */
package com.elbetix.mixin;

import com.elbetix.DynamicGravityHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockBehaviour.class)
public abstract class BlockBehaviourMixin {
    
    @Inject(method = "onPlace", at = @At("TAIL"))
    private void onOnPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving, CallbackInfo ci) {
        DynamicGravityHandler.tryToFall(level, pos, state);
    }

    @Inject(method = "neighborChanged", at = @At("TAIL"))
    private void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston, CallbackInfo ci) {
        DynamicGravityHandler.tryToFall(level, pos, state);
    }
}

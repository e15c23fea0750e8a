// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    private final StateDefinition stateDefinition;

    public Block(Properties properties) { this(properties, 1); }

    /** A block with several states, e.g. one per facing. */
    public Block(Properties properties, int stateCount) {
        super(properties);
        List<BlockState> states = new ArrayList<>();
        for (int i = 0; i < stateCount; i++) states.add(new BlockState(this, properties));
        this.stateDefinition = new StateDefinition(List.copyOf(states));
    }

    public BlockState defaultBlockState() { return stateDefinition.getPossibleStates().get(0); }
    public StateDefinition getStateDefinition() { return stateDefinition; }
    public SoundType getSoundType(BlockState state, Level level, BlockPos pos, Entity entity) { return soundType; }

    public Component getName() {
        // The key always uses the minecraft namespace here, while the game builds it from the
        // block's registry id, so a block from another namespace gets that namespace in its key.
        return Component.translatable("block.minecraft." + BuiltInRegistries.BLOCK.getKey(this).getPath());
    }

    public void popExperience(ServerLevel level, BlockPos pos, int amount) {
        // One orb holds the whole amount, even zero, and no game rule is checked; the game checks
        // the block-drops rule and may split the amount into several orbs.
        level.addFreshEntity(new ExperienceOrb(level, pos, amount));
    }
}

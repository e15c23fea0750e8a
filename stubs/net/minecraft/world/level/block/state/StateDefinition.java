// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.block.state;

import java.util.List;

public class StateDefinition {
    private final List<BlockState> states;

    public StateDefinition(List<BlockState> states) { this.states = states; }

    public List<BlockState> getPossibleStates() { return states; }
}

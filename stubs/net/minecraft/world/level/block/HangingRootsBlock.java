// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.block;

public class HangingRootsBlock extends Block {
    public HangingRootsBlock(Properties properties) { super(properties); }
}

// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.block;

public class JigsawBlock extends Block {
    public JigsawBlock(Properties properties) { super(properties); }
}

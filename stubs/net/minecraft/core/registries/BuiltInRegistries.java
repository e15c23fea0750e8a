// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    public static final DefaultedRegistry<Block> BLOCK = new DefaultedRegistry<>("air");

    static {
        Blocks.bootstrap();
    }
}

// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> CLIMBABLE = new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "climbable"));
}

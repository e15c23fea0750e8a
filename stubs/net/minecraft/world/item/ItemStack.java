// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Blocks.AIR);
    private final ItemLike item;

    public ItemStack(ItemLike item) { this.item = item; }

    public boolean isEmpty() { return item == null || item == Blocks.AIR; }
}

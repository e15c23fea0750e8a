// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level;

/** Anything an ItemStack can be made of. */
public interface ItemLike {
}

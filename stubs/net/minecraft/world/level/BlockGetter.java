// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level;

/** Where a block state's answers may look up its neighbours. */
public interface BlockGetter {
}

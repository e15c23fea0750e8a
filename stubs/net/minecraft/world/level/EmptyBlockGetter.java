// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level;

/** A world with nothing in it. */
public enum EmptyBlockGetter implements BlockGetter {
    INSTANCE
}

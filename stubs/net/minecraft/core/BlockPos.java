// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.core;

/** A block position; equal positions are equal keys. */
public class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    private final int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos below() { return new BlockPos(x, y - 1, z); }

    @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (x * 31 + y) * 31 + z; }
    @Override public String toString() { return "BlockPos{" + x + ", " + y + ", " + z + "}"; }
}

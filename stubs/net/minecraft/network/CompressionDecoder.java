// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.network;

public class CompressionDecoder {
    /** The largest packet body the game will inflate: 8 MiB. */
    public static final int MAXIMUM_UNCOMPRESSED_LENGTH = 8388608;
}

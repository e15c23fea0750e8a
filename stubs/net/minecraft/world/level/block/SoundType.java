// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.block;

/** The sound set of a block; the constants are compared by identity. */
public class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType WOOD = new SoundType();
    public static final SoundType GRAVEL = new SoundType();
    public static final SoundType GRASS = new SoundType();
    public static final SoundType METAL = new SoundType();
    public static final SoundType GLASS = new SoundType();
    public static final SoundType CLOTH = new SoundType();
    public static final SoundType SAND = new SoundType();
    public static final SoundType SLIME = new SoundType();
    public static final SoundType HONEY = new SoundType();
    public static final SoundType BONE = new SoundType();
    public static final SoundType NETHERITE = new SoundType();
    public static final SoundType AMETHYST = new SoundType();
}

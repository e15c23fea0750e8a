// Stand-in for Minecraft 1.21.1 (Blaze3D): written for this mod's callers, not the real code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_O = 79;
    public static final int KEY_ESCAPE = 256;

    public enum Type {
        KEYSYM
    }
}

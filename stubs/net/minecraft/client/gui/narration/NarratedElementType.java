// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE
}

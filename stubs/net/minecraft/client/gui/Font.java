// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Six pixels a character. */
public class Font {
    public int width(String text) { return text.length() * 6; }
    public int width(Component text) { return width(text.getString()); }
}

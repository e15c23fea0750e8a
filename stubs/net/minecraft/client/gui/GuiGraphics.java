// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Draws nothing: keeps each piece of text drawn, in order, so a screen can be read. */
public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();

    public void drawString(Font font, String text, int x, int y, int color) { lines.add(text); }
    public void drawString(Font font, Component text, int x, int y, int color) { lines.add(text.getString()); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { lines.add(text); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { lines.add(text.getString()); }
    public void fill(int minX, int minY, int maxX, int maxY, int color) { }
    public void renderItem(ItemStack stack, int x, int y) { }
}

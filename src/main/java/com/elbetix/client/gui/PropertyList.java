/*
 * Provides the scrolling list used by the property editor. addCategory and addProperty append rows
 * in call order, so the editor's order of calls is the on-screen order. Property rows pair a text
 * label with one widget, which the row positions and draws each frame and exposes as its child so
 * input reaches it; category rows are only drawn and take no input.
 */
package com.elbetix.client.gui;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public class PropertyList extends ContainerObjectSelectionList<PropertyList.Entry> {

    public PropertyList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
    }

    public void addProperty(String text, AbstractWidget widget) {
        this.addEntry(new ItemEntry(text, widget));
    }

    public void addCategory(Component text) {
        this.addEntry(new CategoryEntry(text));
    }

    @Override
    public int getRowWidth() {
        // Rows are 320 px wide; a label starts at left and its widget at left+190, so a 120-wide
        // widget ends at left+310, inside the row.
        return 320;
    }

    @Override
    protected int getScrollbarPosition() {
        // Half the 320 row width is 160, so the scrollbar sits 10 px beyond that from the centre.
        return this.width / 2 + 170;
    }

    public static abstract class Entry extends ContainerObjectSelectionList.Entry<Entry> {
    }

    public static class ItemEntry extends Entry {
        private final String name;
        private final AbstractWidget widget;

        public ItemEntry(String name, AbstractWidget widget) {
            this.name = name;
            this.widget = widget;
        }

        @Override
        public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            guiGraphics.drawString(Minecraft.getInstance().font, this.name, left, top + 6, 0xFFFFFF);
            // Position is set every frame because the row's top changes as the list scrolls; the
            // widget sits 2 px below the row top and the label 6 px below it.
            this.widget.setX(left + 190);
            this.widget.setY(top + 2);
            this.widget.render(guiGraphics, mouseX, mouseY, partialTick);
        }

        @Override
        public List<? extends GuiEventListener> children() {
            // Returning the widget lets the list route mouse and keyboard events to it.
            return Collections.singletonList(this.widget);
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return Collections.singletonList(this.widget);
        }
    }

    public static class CategoryEntry extends Entry {
        private final Component text;

        public CategoryEntry(Component text) {
            this.text = text;
        }

        @Override
        public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            // With width 320 and text 60 wide, the left rule runs from left to left+120, the text
            // starts at left+130 and the right rule runs from left+200 to left+320, each a 1 px
            // line at top+10.
            int textWidth = Minecraft.getInstance().font.width(this.text);
            guiGraphics.fill(left, top + 10, left + width / 2 - textWidth / 2 - 10, top + 11, 0x55FFFFFF);
            guiGraphics.fill(left + width / 2 + textWidth / 2 + 10, top + 10, left + width, top + 11, 0x55FFFFFF);
            // Category title in gold (0xFFD700)
            guiGraphics.drawString(Minecraft.getInstance().font, this.text, left + width / 2 - textWidth / 2, top + 6, 0xFFD700);
        }

        @Override
        public List<? extends GuiEventListener> children() {
            // No children, so header rows take no focus or input.
            return Collections.emptyList();
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return Collections.emptyList();
        }
    }
}

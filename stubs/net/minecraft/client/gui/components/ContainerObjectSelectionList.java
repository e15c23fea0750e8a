// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

/** A list whose rows hold widgets; a click on a row goes on to the widget under it. */
public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractSelectionList<E> {
    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
    }

    public abstract static class Entry<E extends Entry<E>> extends AbstractSelectionList.Entry<E> {
        public abstract List<? extends GuiEventListener> children();
        public abstract List<? extends NarratableEntry> narratables();

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            for (GuiEventListener child : children()) if (child.mouseClicked(mouseX, mouseY, button)) return true;
            return false;
        }
    }
}

// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * A scrolling list of rows itemHeight tall, centred, getRowWidth wide. Only rows within the
 * list's height are drawn and clickable; a click reaches the entry of the row under it.
 */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E selected;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public List<E> children() { return children; }
    public E getSelected() { return selected; }
    public void setSelected(E entry) { this.selected = entry; }
    public int getRowWidth() { return 220; }
    /**
     * The game's getRowLeft adds 2 to this, so its rows sit two pixels further right.
     */
    public int getRowLeft() { return getX() + width / 2 - getRowWidth() / 2; }
    /**
     * The game also adds the list's header height here, which this list does not have.
     */
    public int getRowTop(int index) { return getY() + 4 - (int) scrollAmount + index * itemHeight; }
    protected int getScrollbarPosition() { return getX() + width / 2 + 124; }

    protected void clearEntries() {
        children.clear();
        selected = null;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public double getScrollAmount() { return scrollAmount; }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, Math.max(0, children.size() * itemHeight + 4 - height)));
    }

    /**
     * Only rows wholly inside the list are drawn or take clicks here, while the game also draws
     * rows cut off at the top or bottom edge and lets them take clicks.
     */
    private boolean isVisible(int index) {
        int top = getRowTop(index);
        return top >= getY() && top + itemHeight <= getY() + height;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < children.size(); i++) {
            if (!isVisible(i)) continue;
            int top = getRowTop(i);
            boolean hovered = mouseX >= getRowLeft() && mouseX < getRowLeft() + getRowWidth() && mouseY >= top && mouseY < top + itemHeight;
            children.get(i).render(graphics, i, top, getRowLeft(), getRowWidth(), itemHeight - 4, mouseX, mouseY, hovered, partialTick);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (mouseX < getRowLeft() || mouseX >= getRowLeft() + getRowWidth()) return false;
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (isVisible(i) && mouseY >= top && mouseY < top + itemHeight) return children.get(i).mouseClicked(mouseX, mouseY, button);
        }
        return false;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick);
    }
}

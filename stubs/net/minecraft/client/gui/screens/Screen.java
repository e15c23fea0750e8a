// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** Set by the host in place of the keyboard's modifier keys. */
    public static boolean shiftDown;
    public static boolean controlDown;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public static boolean hasShiftDown() { return shiftDown; }
    public static boolean hasControlDown() { return controlDown; }

    public Component getTitle() { return title; }
    public List<AbstractWidget> children() { return children; }

    /** Called by Minecraft.setScreen: drops the old widgets and builds them anew. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() { }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : children) widget.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * This draws nothing, while the game draws a dimmed or blurred background here.
     */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }

    /**
     * The tooltip is ignored here, while the game draws it after the screen renders.
     */
    public void setTooltipForNextRenderPass(Component tooltip) { }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(children)) if (widget.mouseClicked(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only Escape is handled here, while the game also moves focus with Tab and the arrow keys
        // and checks shouldCloseOnEsc.
        if (keyCode != InputConstants.KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    public void onClose() { minecraft.setScreen(null); }
}

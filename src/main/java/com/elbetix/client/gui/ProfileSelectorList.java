/*
 * Lists profile names for `ProfileManagerScreen`. `refresh` swaps in a new set of rows, clicking a
 * row makes it the selection that the screen's load and delete buttons read, and each row draws a
 * highlight when selected. Each row also adds a suffix when its name matches the shared manager's
 * active profile.
 */
package com.elbetix.client.gui;

import com.elbetix.DynamicGravityHandler;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class ProfileSelectorList extends AbstractSelectionList<ProfileSelectorList.Entry> {
    public ProfileSelectorList(Minecraft mc, int width, int height, int y, int itemHeight) {
        super(mc, width, height, y, itemHeight);
    }

    public void refresh(List<String> profiles) {
        // Clears first, so repeated refreshes replace rows instead of appending duplicates.
        this.clearEntries();
        for (String profile : profiles) {
            this.addEntry(new Entry(profile));
        }
    }

    @Override
    public int getRowWidth() { return 200; }

    @Override
    protected int getScrollbarPosition() { return this.width / 2 + 105; }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, Component.translatable("gui.block_modifier_core.profiles.narration"));
    }

    public class Entry extends AbstractSelectionList.Entry<Entry> {
        private final String profileName;

        public Entry(String profileName) { this.profileName = profileName; }

        public String getProfileName() { return profileName; }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            ProfileSelectorList.this.setSelected(this);
            // Any mouse button selects the row, and returning true stops the click from going
            // further.
            return true;
        }

        @Override
        public void render(GuiGraphics gui, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            if (ProfileSelectorList.this.getSelected() == this) {
                // The translucent highlight is 20 pixels tall, slightly less than the 24-pixel
                // rows the screen creates.
                gui.fill(left, top, left + width, top + 20, 0x553399FF);
            }

            String displayName = profileName;
            // Checked every frame, so the suffix moves as soon as the active profile changes, with
            // no refresh needed.
            if (DynamicGravityHandler.PROFILE_MANAGER.getActiveProfile().equals(profileName)) {
                displayName += " " + Component.translatable("gui.block_modifier_core.profiles.active_suffix").getString();
            }

            gui.drawString(Minecraft.getInstance().font, displayName, left + 4, top + 6, 0xFFFFFF);
        }
    }
}

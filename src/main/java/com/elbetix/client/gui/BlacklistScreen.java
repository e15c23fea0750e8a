/*
 * Lets the user browse every registered block and mark or unmark it in the shared blacklist held
 * by DynamicGravityHandler.BLACKLIST_MANAGER. Text typed in the search box goes straight to the
 * list's filter, and clicking a row toggles that block in the manager. Reset clears the manager
 * and swaps in a fresh instance of this screen that carries a success message. The parent screen
 * is kept so that Back, and the rebuilt screen, both return to it.
 */
package com.elbetix.client.gui;

import com.elbetix.DynamicGravityHandler;
import com.elbetix.api.BlacklistManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BlacklistScreen extends Screen {
    private final Screen parent;
    /**
     * Public so the list's rows can read and toggle the blacklist through their parent screen.
     */
    public final BlacklistManager blacklistManager;
    private BlacklistSelectorList list;
    private EditBox searchBox;
    private Component statusMessage = Component.empty();

    public BlacklistScreen(Screen parent) {
        this(parent, Component.empty());
    }

    public BlacklistScreen(Screen parent, Component statusMessage) {
        super(Component.translatable("gui.block_modifier_core.blacklist.title"));
        this.parent = parent;
        this.blacklistManager = DynamicGravityHandler.BLACKLIST_MANAGER;
        this.statusMessage = statusMessage;
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;

        this.searchBox = new EditBox(this.font, centerX - 100, 20, 200, 20, Component.translatable("gui.block_modifier_core.editor.search"));
        // The null check covers the search box reporting text before the list field below has been
        // assigned.
        this.searchBox.setResponder(text -> {
            if (this.list != null) this.list.filter(text);
        });

        // Leaves 50 px at the top for the title and search box, and 40 px at the bottom for the
        // buttons at height - 28 and the status line at height - 14; with height 240 the list is
        // 150 px tall and ends at y 200.
        int listHeight = this.height - 90;
        this.list = new BlacklistSelectorList(this, this.minecraft, this.width, listHeight, 50, 24);
        this.list.setX(0); this.list.setY(50);

        this.addRenderableWidget(this.list);
        this.addRenderableWidget(this.searchBox);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.properties.reset"), button -> {
            this.blacklistManager.reset();
            // The original parent is handed on, not this screen, so Back on the rebuilt screen
            // still leaves the blacklist editor instead of returning here.
            this.minecraft.setScreen(new BlacklistScreen(this.parent, Component.translatable("status.block_modifier_core.success")));
        }).bounds(centerX - 105, this.height - 28, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.editor.back"), button ->
                this.minecraft.setScreen(this.parent)
        ).bounds(centerX + 5, this.height - 28, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 5, 0xFFFFFF);

        if (statusMessage != Component.empty()) {
            graphics.drawCenteredString(this.font, statusMessage, this.width / 2, this.height - 14, 0x00FF00);
        }
    }
}

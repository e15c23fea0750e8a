package com.elbetix.client.gui;

import com.elbetix.DynamicGravityHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Shown by the block editor while the random config's showDisclaimer is set. Accepting clears the
 * flag, saves the config and returns to the editor; Back and Escape leave through the editor.
 */
public class DisclaimerScreen extends Screen {
    private final Screen parent;

    public DisclaimerScreen(Screen parent) {
        super(Component.translatable("gui.block_modifier_core.disclaimer.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;

        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.disclaimer.accept"), button -> {
            DynamicGravityHandler.RANDOM_CONFIG.showDisclaimer = false;
            DynamicGravityHandler.RANDOM_CONFIG.save();
            this.minecraft.setScreen(this.parent);
        }).bounds(centerX - 155, this.height - 40, 150, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.disclaimer.back"), button -> onClose())
                .bounds(centerX + 5, this.height - 40, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 20, 0xFFFFFF);
        int y = 50;
        for (String line : Component.translatable("gui.block_modifier_core.disclaimer.text").getString().split("\n")) {
            graphics.drawCenteredString(this.font, line, this.width / 2, y, 0xFF5555);
            y += 12;
        }
    }

    /**
     * The editor's own onClose takes the player back to where the editor was opened from.
     */
    @Override
    public void onClose() { this.parent.onClose(); }
}

/*
 * Scrollable list of every registered block id for the blacklist screen, with one row per block
 * showing its item icon and id. The list copies the block registry once, sorted, and filter
 * rebuilds the rows from that copy each time the search text changes. Rows do not cache blacklist
 * state: each frame they ask the parent screen's manager, and a click toggles the id there.
 * Because of this, toggles show at once without a rebuild.
 */
package com.elbetix.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class BlacklistSelectorList extends AbstractSelectionList<BlacklistSelectorList.Entry> {

    /**
     * Full, sorted snapshot of the registry ids taken in the constructor; filter always starts
     * from it, so clearing the search brings every block back.
     */
    private final List<ResourceLocation> allBlocks = new ArrayList<>();
    private final BlacklistScreen parentScreen;

    public BlacklistSelectorList(BlacklistScreen parentScreen, Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
        this.parentScreen = parentScreen;

        allBlocks.addAll(BuiltInRegistries.BLOCK.keySet());
        // Sorting by the whole "namespace:path" string groups blocks by namespace first and then
        // orders them by path.
        allBlocks.sort(Comparator.comparing(ResourceLocation::toString));

        refreshList(allBlocks);
    }

    private void refreshList(List<ResourceLocation> blocks) {
        this.clearEntries();
        for (ResourceLocation rl : blocks) this.addEntry(new Entry(rl));
        // Every rebuild returns to the top, including the one triggered by each keystroke in the
        // search box.
        this.setScrollAmount(0.0D);
    }

    /**
     * Matching is a case-insensitive substring test against both the translated name and the full
     * id; for example "OAK" becomes "oak" and keeps "minecraft:oak_log" through its id. Null or
     * empty text restores the full list.
     */
    public void filter(String text) {
        if (text == null || text.isEmpty()) {
            refreshList(allBlocks);
            return;
        }

        String lower = text.toLowerCase();
        List<ResourceLocation> filtered = allBlocks.stream().filter(id -> {
            Block block = BuiltInRegistries.BLOCK.get(id);
            // Ids whose registry lookup gives null are dropped from the results.
            if (block == null) return false;

            // Cherche dans le nom traduit ET dans l'ID technique
            String translatedName = block.getName().getString().toLowerCase();
            String technicalName = id.toString().toLowerCase();

            return translatedName.contains(lower) || technicalName.contains(lower);
        }).toList();

        refreshList(filtered);
    }

    /**
     * Rows are 280 px wide and centred, so they reach 140 px to either side of the middle.
     */
    @Override public int getRowWidth() { return 280; }
    /**
     * Placed at half width + 145, which is 5 px right of the 140 px half-row.
     */
    @Override protected int getScrollbarPosition() { return this.width / 2 + 145; }
    @Override protected void updateWidgetNarration(NarrationElementOutput output) { output.add(NarratedElementType.TITLE, Component.literal("Blacklist")); }

    public class Entry extends AbstractSelectionList.Entry<Entry> {
        private final ResourceLocation blockId;
        private final ItemStack blockItem;
        private final Component translatedName;

        public Entry(ResourceLocation blockId) {
            this.blockId = blockId;
            Block block = BuiltInRegistries.BLOCK.get(blockId);
            if (block != null) {
                // Icon stack for the block; an id with no block gets ItemStack.EMPTY, and render
                // then skips the icon.
                this.blockItem = new ItemStack(block);
                // On récupère le nom traduit
                this.translatedName = block.getName();
            } else {
                this.blockItem = ItemStack.EMPTY;
                this.translatedName = Component.literal(blockId.toString());
            }
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Toggles for any mouse button and always consumes the click; nothing is rebuilt
            // because render re-reads the manager on the next frame.
            parentScreen.blacklistManager.toggle(blockId.toString());
            return true;
        }

        @Override
        public void render(GuiGraphics gui, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // Asked every frame, so the highlight follows the manager even after a reset or a
            // toggle made elsewhere.
            boolean isBlacklisted = parentScreen.blacklistManager.containsExact(blockId.toString());

            // Fond : Rouge si blacklisté, surbrillance bleue si survol
            if (isBlacklisted) {
                // The 24 px fill height matches the itemHeight of 24 that the blacklist screen
                // passes to the list.
                gui.fill(left, top, left + width, top + 24, 0x55AA0000);
            } else if (hovered) {
                gui.fill(left, top, left + width, top + 24, 0x553399FF);
            }

            if (!blockItem.isEmpty()) gui.renderItem(blockItem, left + 4, top + 4);

            gui.drawString(Minecraft.getInstance().font, blockId.toString(), left + 26, top + 8, 0xFFFFFF);

            // Indicateur visuel (Droite)
            if (isBlacklisted) {
                String status = Component.translatable("gui.block_modifier_core.blacklist.status").getString();
                // Right-aligned: x is the row's right edge minus the text width minus a 5 px
                // margin.
                gui.drawString(Minecraft.getInstance().font, status, left + width - Minecraft.getInstance().font.width(status) - 5, top + 8, 0xFF5555);
            }
            if (hovered) {
                // The row text shows the technical id, so the hover tooltip supplies the
                // translated name.
                parentScreen.setTooltipForNextRenderPass(this.translatedName);
            }
        }
    }
}

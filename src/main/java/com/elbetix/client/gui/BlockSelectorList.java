/*
 * Multi-select list of all registered blocks for the block editor, with rows that can be narrowed
 * by search text and by one of four filter modes. Search text, filter mode, the selected id set
 * and the last clicked id are all held here. Every change rebuilds the rows through applyFilters
 * from a sorted snapshot of the registry. Row clicks update the selection, and a quick second
 * click asks the parent screen to open its property editor. The editor screen reads
 * getSelectedBlocks and getLastClickedBlock to decide which blocks its buttons act on.
 */
package com.elbetix.client.gui;

import com.elbetix.DynamicGravityHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class BlockSelectorList extends AbstractSelectionList<BlockSelectorList.Entry> {
    private final List<ResourceLocation> allBlocks = new ArrayList<>();
    private final BlockEditorScreen parentScreen;
    /**
     * Stored lower-cased by setSearchText, so the matching in applyFilters only needs to
     * lower-case the names it compares.
     */
    private String currentSearchText = "";
    private FilterMode currentFilterMode = FilterMode.ALL;
    /**
     * Holds ids rather than rows, so a selection survives rebuilds; a block hidden by the current
     * filter stays selected.
     */
    private final Set<ResourceLocation> selectedBlocks = new HashSet<>();
    /**
     * Set by every single click, including a modifier click that removes the block from the
     * selection.
     */
    private ResourceLocation lastClickedBlock = null;

    /**
     * The editor's filter button steps through these in declaration order, so adding or reordering
     * constants changes the cycle.
     */
    public enum FilterMode {
        ALL("gui.block_modifier_core.filter.all"),
        MODIFIED("gui.block_modifier_core.filter.modified"),
        TERRAIN("gui.block_modifier_core.filter.terrain"),
        DECORATION("gui.block_modifier_core.filter.decoration");

        public final String translationKey;
        FilterMode(String key) { this.translationKey = key; }
    }

    public BlockSelectorList(BlockEditorScreen parentScreen, Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
        this.parentScreen = parentScreen;
        allBlocks.addAll(BuiltInRegistries.BLOCK.keySet());
        allBlocks.sort(Comparator.comparing(ResourceLocation::toString));
        // true: the first fill starts at the top.
        applyFilters(true);
    }

    public void setSearchText(String text) { this.currentSearchText = text == null ? "" : text.toLowerCase(); applyFilters(true); }
    public void setFilterMode(FilterMode mode) { this.currentFilterMode = mode; applyFilters(true); }
    public FilterMode getFilterMode() { return currentFilterMode; }
    /**
     * Returns the live set, so the editor sees later clicks without asking again.
     */
    public Set<ResourceLocation> getSelectedBlocks() { return selectedBlocks; }
    public ResourceLocation getLastClickedBlock() { return lastClickedBlock; }
    /**
     * Keeps the scroll position; search and filter changes call the true version and jump back to
     * the top.
     */
    public void applyFilters() { applyFilters(false); }

    public void applyFilters(boolean resetScroll) {
        // Read before clearEntries so the position can be restored once the rows are rebuilt.
        double currentScroll = this.getScrollAmount();
        this.clearEntries();
        List<ResourceLocation> filtered = allBlocks.stream().filter(id -> {
            Block block = BuiltInRegistries.BLOCK.get(id);
            if (block == null) return false;
            if (!currentSearchText.isEmpty()) {
                String translatedName = block.getName().getString().toLowerCase();
                String technicalName = id.toString().toLowerCase();
                if (!translatedName.contains(currentSearchText) && !technicalName.contains(currentSearchText)) return false;
            }
            String path = id.getPath();
            // A plain substring test on the id path: "redstone_lamp" contains "stone" and
            // "sandstone" contains "sand", so both count as terrain, and DECORATION shows every
            // block that matches none of the six words.
            boolean isTerrain = path.contains("stone") || path.contains("dirt") || path.contains("grass") || path.contains("sand") || path.contains("log") || path.contains("planks");
            return switch (currentFilterMode) {
                // MODIFIED means the id has an entry in the active settings map, whatever its
                // values are.
                case MODIFIED -> DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings().containsKey(id);
                case TERRAIN -> isTerrain;
                case DECORATION -> !isTerrain;
                default -> true;
            };
        }).toList();
        for (ResourceLocation rl : filtered) this.addEntry(new Entry(rl));
        if (resetScroll) this.setScrollAmount(0.0D);
        else this.setScrollAmount(currentScroll);
    }

    @Override public int getRowWidth() { return 260; }
    @Override protected int getScrollbarPosition() { return this.width / 2 + 135; }
    @Override protected void updateWidgetNarration(NarrationElementOutput o) { o.add(NarratedElementType.TITLE, Component.translatable("gui.block_modifier_core.profiles.narration")); }

    public class Entry extends AbstractSelectionList.Entry<Entry> {
        private final ResourceLocation blockId;
        private final ItemStack blockItem;
        private final Component translatedName;
        /**
         * Kept per row, so a rebuild after a filter change creates new rows and starts the
         * double-click timer again.
         */
        private long lastClickTime = 0;

        public Entry(ResourceLocation blockId) {
            this.blockId = blockId;
            Block block = BuiltInRegistries.BLOCK.get(blockId);
            this.blockItem = (block != null) ? new ItemStack(block) : ItemStack.EMPTY;
            this.translatedName = (block != null) ? block.getName() : Component.literal(blockId.toString());
        }

        public ResourceLocation getBlockId() { return blockId; }

        @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (button == 0) {
                long time = Util.getMillis();
                // Double click within 250 ms opens the property editor
                if (time - lastClickTime < 250) {
                    parentScreen.openPropertyEditor(blockId); return true;
                }
                lastClickTime = time; lastClickedBlock = blockId;

                // A plain click clears the selection and then adds this block, so it alone ends up
                // selected; with Shift or Ctrl held the click toggles this block and keeps the
                // others.
                if (!Screen.hasShiftDown() && !Screen.hasControlDown()) selectedBlocks.clear();
                if (selectedBlocks.contains(blockId)) selectedBlocks.remove(blockId);
                else selectedBlocks.add(blockId);

                BlockSelectorList.this.setSelected(this);
                return true;
            }
            // Other mouse buttons are not consumed.
            return false;
        }

        @Override
        public void render(GuiGraphics gui, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            if (selectedBlocks.contains(blockId)) {
                // The fill height matches the itemHeight of 24 that the editor screen passes in;
                // the check mark sits 12 px in from the right edge.
                gui.fill(left, top, left + width, top + 24, 0x553399FF);
                gui.drawString(Minecraft.getInstance().font, "✔", left + width - 12, top + 8, 0x55FF55);
            }
            if (!blockItem.isEmpty()) gui.renderItem(blockItem, left + 4, top + 4);
            // Read every frame, so the yellow "* " marker follows settings changes even before a
            // rebuild.
            boolean isModified = DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings().containsKey(blockId);
            int textColor = isModified ? 0xFFFF55 : 0xFFFFFF;
            String prefix = isModified ? "* " : "";
            gui.drawString(Minecraft.getInstance().font, prefix + blockId.toString(), left + 26, top + 8, textColor);
            // The row text shows the technical id, so the hover tooltip supplies the translated
            // name.
            if (hovered) parentScreen.setTooltipForNextRenderPass(this.translatedName);
        }
    }
}

/*
 * Shows a scrollable help page built from a fixed list of topics. `init` creates a `DocList` whose
 * constructor adds each topic as an `Entry`, pairing an item icon with a translation key. It also
 * adds a back button that reopens the screen given to the constructor. Each `Entry` resolves its
 * translated text and word-wraps it again on every frame, splitting first on newlines and then on
 * spaces, and draws the lines beside its icon. `render` lets the superclass draw the list and
 * button, then draws the title above them.
 */
package com.elbetix.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public class DocumentationScreen extends Screen {
    /**
     * Screen reopened by the back button; the help screen keeps nothing else of the caller.
     */
    private final Screen parent;
    private DocList list;

    public DocumentationScreen(Screen parent) {
        super(Component.translatable("gui.block_modifier_core.help.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;
        // The list leaves 40 pixels above for the title and 40 below for the back button, which
        // sits at height - 28. On a 240-pixel screen the list spans y 40 to 200.
        int listHeight = this.height - 80;

        // Every topic gets a 130-pixel row, and each wrapped text line takes 10 pixels of it
        // starting 2 pixels down.
        this.list = new DocList(this.minecraft, this.width, listHeight, 40, 130);
        this.list.setX(0);
        this.list.setY(40);
        this.addRenderableWidget(this.list);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.editor.back"), button -> {
            this.minecraft.setScreen(this.parent);
        }).bounds(centerX - 50, this.height - 28, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, then the widgets; the title comes last, on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn at y 15, inside the 40-pixel band above the list.
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 15, 0xFFFFFF);
    }

    /**
     * Entries are added only in the constructor, so the topics and their order are fixed for the
     * life of the list.
     */
    public class DocList extends AbstractSelectionList<DocList.Entry> {
        public DocList(Minecraft mc, int width, int height, int y, int itemHeight) {
            super(mc, width, height, y, itemHeight);
            this.addEntry(new Entry(new ItemStack(Items.WRITABLE_BOOK), "gui.block_modifier_core.help.intro"));
            this.addEntry(new Entry(new ItemStack(Items.COMPASS), "gui.block_modifier_core.help.profiles"));
            this.addEntry(new Entry(new ItemStack(Items.IRON_PICKAXE), "gui.block_modifier_core.help.physics"));
            this.addEntry(new Entry(new ItemStack(Items.SLIME_BLOCK), "gui.block_modifier_core.help.custom_params"));
            this.addEntry(new Entry(new ItemStack(Items.REPEATER), "gui.block_modifier_core.help.custom_dev"));
            this.addEntry(new Entry(new ItemStack(Items.NETHERITE_INGOT), "gui.block_modifier_core.help.mod_support"));
            this.addEntry(new Entry(new ItemStack(Blocks.BARRIER), "gui.block_modifier_core.help.blacklist"));
            this.addEntry(new Entry(new ItemStack(Blocks.COMMAND_BLOCK), "gui.block_modifier_core.help.multiplayer"));
            this.addEntry(new Entry(new ItemStack(Blocks.GRASS_BLOCK), "gui.block_modifier_core.help.safeguard"));
        }

        @Override
        public int getRowWidth() { return 320; }

        @Override
        protected int getScrollbarPosition() { return this.width / 2 + 165; }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            // Reports the profiles narration key as the list title.
            output.add(NarratedElementType.TITLE, Component.translatable("gui.block_modifier_core.profiles.narration"));
        }

        public class Entry extends AbstractSelectionList.Entry<Entry> {
            private final ItemStack icon;
            private final Component text;

            public Entry(ItemStack icon, String translationKey) {
                this.icon = icon;
                this.text = Component.translatable(translationKey);
            }

            @Override
            public void render(GuiGraphics gui, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // An empty stack draws no icon, but the text keeps its indent either way.
                if (!this.icon.isEmpty()) {
                    gui.renderItem(this.icon, left + 4, top + 4);
                }

                List<String> lines = new ArrayList<>();
                String fullText = this.text.getString();
                // The 36 pixels cover the 28-pixel text indent past the icon plus 8 pixels of
                // right margin.
                int maxLineWidth = width - 36;

                // Word-wrap each paragraph to fit beside the icon
                String[] rawLines = fullText.split("\n");
                for (String rawLine : rawLines) {
                    String[] words = rawLine.split(" ");
                    StringBuilder sb = new StringBuilder();
                    for (String word : words) {
                        // The width check always includes a leading space, even when the builder
                        // is empty. A word wider than the limit is never split; it ends up on a
                        // line of its own, and if it is the first word of a paragraph the empty
                        // builder is added first as a blank line.
                        if (Minecraft.getInstance().font.width(sb.toString() + " " + word) > maxLineWidth) {
                            lines.add(sb.toString());
                            sb = new StringBuilder(word);
                        } else {
                            if (sb.length() > 0) sb.append(" ");
                            sb.append(word);
                        }
                    }
                    // Flushes the words left over after the loop. A blank paragraph adds no line,
                    // because appending its single empty word leaves the builder empty.
                    if (sb.length() > 0) lines.add(sb.toString());
                }

                int currentY = top + 2;
                for (String line : lines) {
                    gui.drawString(Minecraft.getInstance().font, line, left + 28, currentY, 0xCCCCCC);
                    // Fixed 10-pixel line spacing; the row height does not limit how many lines
                    // are drawn.
                    currentY += 10;
                }
            }
        }
    }
}

/*
 * Main block-property editor screen, built around a BlockSelectorList with search, a filter-mode
 * button and buttons that randomise or reset block settings. Each edit button first changes the
 * map returned by PROFILE_MANAGER.getCurrentSettings(), or reads it, and collects the affected
 * blocks into a change map. It then passes that map to applyChanges, which either sends it to the
 * server or applies and saves it locally. Afterwards applyChanges refreshes the list so the
 * modified markers follow. init recomputes the multiplayer and read-only flags on every layout and
 * decides from them which buttons exist. Double-clicking a row or using Edit opens a
 * PropertyEditorScreen for one block.
 */
package com.elbetix.client.gui;

import com.elbetix.BlockModifierApplier;
import com.elbetix.BlockPropertyData;
import com.elbetix.DynamicGravityHandler;
import com.elbetix.api.ProfileManager;
import com.elbetix.network.NetworkHandler;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.PacketDistributor;

public class BlockEditorScreen extends Screen {
    private final Screen parent;
    private final ProfileManager profileManager;
    private BlockSelectorList blockSelectorList;
    private EditBox searchBox;
    private Button filterButton;

    /**
     * True only when connected to a remote server as a player without permission level 2; then
     * every button that changes settings is left out.
     */
    private boolean isReadOnly;
    /**
     * True when a level is loaded but there is no integrated server, so the client is on a remote
     * server.
     */
    private boolean isMultiplayer;
    /**
     * Drawn in green near the bottom by render; other screens can replace it through
     * setStatusMessage.
     */
    private Component statusMessage = Component.empty();

    public BlockEditorScreen(Screen parent) {
        super(Component.translatable("gui.block_modifier_core.editor.title"));
        this.parent = parent;
        this.profileManager = DynamicGravityHandler.PROFILE_MANAGER;
    }

    public void setStatusMessage(Component message) { this.statusMessage = message; }

    @Override
    protected void init() {
        super.init();

        // --- 1. Sécurité ---
        this.isReadOnly = false;
        // Both flags are reset first because init runs again on each resize or return to this
        // screen, and the connection state may differ by then.
        this.isMultiplayer = false;
        if (this.minecraft != null && this.minecraft.level != null) {
            if (this.minecraft.getSingleplayerServer() == null) {
                isMultiplayer = true;
                // isReadOnly is only ever set inside this multiplayer branch, so a single-player
                // session is never read-only.
                if (this.minecraft.player != null && !this.minecraft.player.hasPermissions(2)) isReadOnly = true;
            }
        }

        if (DynamicGravityHandler.RANDOM_CONFIG.showDisclaimer) {
            // The return skips the whole layout, and this screen is passed along as the one that
            // comes next.
            this.minecraft.setScreen(new DisclaimerScreen(this));
            return;
        }

        // --- 2. Mise en page ---
        int centerX = this.width / 2;
        // The list takes height - 180 px starting at y 50, so it ends 130 px above the bottom,
        // clear of the button rows at height - 110, height - 86 and height - 35.
        this.blockSelectorList = new BlockSelectorList(this, this.minecraft, this.width, this.height - 180, 50, 24);

        this.blockSelectorList.setX(0);
        this.blockSelectorList.setY(50);

        this.searchBox = new EditBox(this.font, centerX - 70, 20, 140, 20, Component.translatable("gui.block_modifier_core.editor.search"));
        this.searchBox.setResponder(text -> {
            if (this.blockSelectorList != null) this.blockSelectorList.setSearchText(text);
        });

        this.addRenderableWidget(this.blockSelectorList);
        this.addRenderableWidget(this.searchBox);

        // Because isReadOnly implies isMultiplayer, the Profiles button exists only in
        // single-player.
        if (!isReadOnly && !isMultiplayer) {
            this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.editor.profiles"), b -> this.minecraft.setScreen(new ProfileManagerScreen(this)))
                    .bounds(centerX - 195, 20, 120, 20).build());
        }

        // getFilterComponent reads the list's mode, so this button must be built after
        // blockSelectorList is created above.
        this.filterButton = Button.builder(getFilterComponent(), b -> {
            BlockSelectorList.FilterMode[] modes = BlockSelectorList.FilterMode.values();
            // Cycles through the enum in declaration order and wraps around: from DECORATION
            // (ordinal 3), (3 + 1) % 4 = 0 gives ALL.
            BlockSelectorList.FilterMode next = modes[(blockSelectorList.getFilterMode().ordinal() + 1) % modes.length];
            blockSelectorList.setFilterMode(next);
            b.setMessage(getFilterComponent());
        }).bounds(centerX + 75, 20, 120, 20).build();
        this.addRenderableWidget(this.filterButton);

        // --- 3. Boutons ---
        if (!isReadOnly) {
            this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.random_config.title"), b -> this.minecraft.setScreen(new RandomConfigScreen(this)))
                    .bounds(centerX - 195, this.height - 110, 125, 20).build());

            this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.editor.undo_random"), b -> {
                Map<ResourceLocation, BlockPropertyData> changes = new HashMap<>();
                // Entries not marked as manually edited are dropped from the current settings and
                // given a default in the change map; manual edits stay untouched.
                profileManager.getCurrentSettings().entrySet().removeIf(entry -> {
                    if (!entry.getValue().isManuallyEdited()) {
                        Block block = BuiltInRegistries.BLOCK.get(entry.getKey());
                        changes.put(entry.getKey(), BlockPropertyData.createDefault(block));
                        return true;
                    }
                    return false;
                });
                applyChanges(changes);
            }).bounds(centerX - 65, this.height - 110, 125, 20).build());

            this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.editor.global_reset"), b -> {
                Map<ResourceLocation, BlockPropertyData> changes = new HashMap<>();
                // Defaults are collected before the clear, because the key set is empty
                // afterwards.
                for (ResourceLocation rl : profileManager.getCurrentSettings().keySet()) {
                    changes.put(rl, BlockPropertyData.createDefault(BuiltInRegistries.BLOCK.get(rl)));
                }
                profileManager.getCurrentSettings().clear();
                applyChanges(changes);
            }).bounds(centerX + 65, this.height - 110, 125, 20).build());

            this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.editor.random"), b -> {
                // One Random is shared by the whole loop, so each block gets its own draw from a
                // single sequence.
                Random rand = new Random();
                Map<ResourceLocation, BlockPropertyData> changes = new HashMap<>();
                for (ResourceLocation rl : BuiltInRegistries.BLOCK.keySet()) {
                    BlockPropertyData d = BlockPropertyData.createRandom(BuiltInRegistries.BLOCK.get(rl), rand);
                    changes.put(rl, d);
                    // Storing each result in the current settings also makes applyChanges send it
                    // as real data, not as null, in multiplayer.
                    profileManager.getCurrentSettings().put(rl, d);
                }
                applyChanges(changes);
            }).bounds(centerX - 195, this.height - 86, 125, 20).tooltip(Tooltip.create(Component.translatable("gui.block_modifier_core.editor.random.tooltip"))).build());

            this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.editor.random_selected"), b -> {
                Set<ResourceLocation> selected = blockSelectorList.getSelectedBlocks();
                // With an empty selection only a red status is set, and nothing changes or is
                // sent.
                if (selected.isEmpty()) { statusMessage = Component.literal("§cNo blocks selected!"); return; }

                Random rand = new Random();
                Map<ResourceLocation, BlockPropertyData> changes = new HashMap<>();
                for (ResourceLocation rl : selected) {
                    BlockPropertyData d = BlockPropertyData.createRandom(BuiltInRegistries.BLOCK.get(rl), rand);
                    changes.put(rl, d);
                    profileManager.getCurrentSettings().put(rl, d);
                }
                applyChanges(changes);
            }).bounds(centerX - 65, this.height - 86, 125, 20).build());

            this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.editor.reset_selected"), b -> {
                Set<ResourceLocation> selected = blockSelectorList.getSelectedBlocks();
                if (selected.isEmpty()) { statusMessage = Component.literal("§cNo blocks selected!"); return; }

                Map<ResourceLocation, BlockPropertyData> changes = new HashMap<>();
                for (ResourceLocation rl : selected) {
                    changes.put(rl, BlockPropertyData.createDefault(BuiltInRegistries.BLOCK.get(rl)));
                    // The entry is removed rather than set to the default, so the block counts as
                    // unmodified and goes to the server as null.
                    profileManager.getCurrentSettings().remove(rl);
                }
                applyChanges(changes);
            }).bounds(centerX + 65, this.height - 86, 125, 20).build());
        }

        // Bouton Edit Block
        this.addRenderableWidget(Button.builder(Component.translatable(isReadOnly ? "gui.block_modifier_core.editor.view_block" : "gui.block_modifier_core.editor.edit_block"), b -> {
            // Null until a row has been single-clicked, so the button does nothing before then.
            ResourceLocation sel = blockSelectorList.getLastClickedBlock();
            if (sel != null) openPropertyEditor(sel);
        }).bounds(centerX - 180, this.height - 35, 115, 20).build());

        // Bouton HELP
        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.editor.help"),
                b -> this.minecraft.setScreen(new DocumentationScreen(this))
        ).bounds(centerX - 60, this.height - 35, 120, 20).build());

        // Bouton BACK
        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.editor.back"), b -> onClose()).bounds(centerX + 65, this.height - 35, 115, 20).build());
    }

    /**
     * The map holds only the blocks that changed. On a remote server it is sent as a JSON object
     * keyed by block id, where a block no longer in the current settings goes as null so the server
     * removes its entry, and the local applier is not called. Locally, the changes are applied and
     * the active profile is saved.
     */
    private void applyChanges(Map<ResourceLocation, BlockPropertyData> map) {
        if (isMultiplayer) {
            JsonObject json = new JsonObject();
            for (Map.Entry<ResourceLocation, BlockPropertyData> e : map.entrySet()) json.add(e.getKey().toString(),
                    profileManager.getCurrentSettings().containsKey(e.getKey()) ? e.getValue().toJson() : JsonNull.INSTANCE);
            PacketDistributor.sendToServer(new NetworkHandler.SaveServerPropertiesPayload(json.toString()));
            statusMessage = Component.translatable("status.block_modifier_core.saved_server");
        } else {
            // The settings are applied before the save, so an exception from saveProfile only
            // changes the status message to the error text.
            BlockModifierApplier.applySettings(map);
            try {
                profileManager.saveProfile(profileManager.getActiveProfile());
                statusMessage = Component.translatable("status.block_modifier_core.success");
            } catch (Exception e) { statusMessage = Component.translatable("status.block_modifier_core.error"); }
        }
        // Uses the no-argument version to keep the scroll position, while the MODIFIED filter and
        // the "* " markers pick up the new settings.
        blockSelectorList.applyFilters();
    }

    private Component getFilterComponent() {
        // Builds "<prefix>: <mode label>" from two translation keys, the second taken from the
        // current FilterMode.
        return Component.translatable("gui.block_modifier_core.filter.prefix")
                .append(": ").append(Component.translatable(blockSelectorList.getFilterMode().translationKey));
    }

    public void openPropertyEditor(ResourceLocation id) {
        this.minecraft.setScreen(new PropertyEditorScreen(this, id,
                profileManager.getCurrentSettings().getOrDefault(id, BlockPropertyData.createDefault(BuiltInRegistries.BLOCK.get(id)))));
    }

    @Override public void render(GuiGraphics gui, int mx, int my, float pt) {
        super.render(gui, mx, my, pt);
        // The title is followed by "[Server]" in multiplayer, or else by the active profile's
        // name.
        gui.drawCenteredString(this.font, this.title.getString() + " [" + (isMultiplayer ? "Server" : profileManager.getActiveProfile()) + "]", this.width / 2, 5, 0xFFFFFF);

        if (statusMessage != Component.empty()) {
            gui.drawCenteredString(this.font, statusMessage, this.width / 2, this.height - 20, 0x00FF00);
        }
    }

    @Override public void onClose() { this.minecraft.setScreen(this.parent); }
}

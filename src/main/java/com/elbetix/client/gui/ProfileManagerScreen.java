/*
 * Lets the player load, create and delete named block-settings profiles kept by the shared
 * `PROFILE_MANAGER`, or import one from the current single-player world. Each button calls the
 * manager. Where the active settings change, the button first copies the keys of the old settings,
 * then calls `applySwitched` so blocks the old settings touched are reset before the new ones
 * apply. Actions that change which profiles exist call `refreshList`, which rebuilds the
 * `ProfileSelectorList` from the manager. Outcomes are shown through `statusMessage`, drawn under
 * the buttons.
 */
package com.elbetix.client.gui;

import com.elbetix.BlockModifierApplier;
import com.elbetix.BlockPropertyData;
import com.elbetix.DynamicGravityHandler;
import com.elbetix.api.ProfileManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.LevelResource;

public class ProfileManagerScreen extends Screen {
    private final Screen parent;
    /**
     * The same manager instance that `ProfileSelectorList` reads to mark the active profile, so
     * changes here show up there on the next frame.
     */
    private final ProfileManager profileManager;
    private ProfileSelectorList list;
    private EditBox nameBox;
    private Component statusMessage = Component.empty();

    public ProfileManagerScreen(Screen parent) {
        super(Component.translatable("gui.block_modifier_core.profiles.title"));
        this.parent = parent;
        this.profileManager = DynamicGravityHandler.PROFILE_MANAGER;
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;
        // Leaves 80 pixels below the list for the name box at height - 75, the button rows at
        // height - 50 and height - 26, and the status line.
        int listHeight = this.height - 120;

        this.list = new ProfileSelectorList(this.minecraft, this.width, listHeight, 40, 24);
        this.list.setX(0);
        this.list.setY(40);
        this.addRenderableWidget(this.list);

        this.nameBox = new EditBox(this.font, centerX - 100, this.height - 75, 200, 20, Component.translatable("gui.block_modifier_core.profiles.hint"));
        // The 32-character limit applies to the raw text, before the create button strips
        // characters.
        this.nameBox.setMaxLength(32);
        this.addRenderableWidget(this.nameBox);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.profiles.load"), button -> {
            // Without a selection the button does nothing and leaves the status unchanged.
            if (list.getSelected() != null) {
                String selected = list.getSelected().getProfileName();
                // The key set is copied before loading so the old keys survive whatever the load
                // does to the live map. The load-world handler shows that map can be cleared and
                // refilled in place.
                Set<ResourceLocation> previous = new HashSet<>(profileManager.getCurrentSettings().keySet());
                try {
                    profileManager.loadProfile(selected);
                    // Loading alone does not change the game; the loaded settings are pushed
                    // through the applier here. An IOException shows an error status instead.
                    applySwitched(previous);
                    statusMessage = Component.translatable("status.block_modifier_core.loaded", selected);
                    // The chat message is sent only when a player exists; the status line is set
                    // regardless.
                    if (minecraft.player != null) minecraft.player.displayClientMessage(Component.translatable("status.block_modifier_core.loaded_chat", selected), false);
                } catch (IOException e) { statusMessage = Component.translatable("status.block_modifier_core.error"); }
            }
        }).bounds(centerX - 155, this.height - 50, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.profiles.create"), button -> {
            String newName = nameBox.getValue().trim();
            // Everything outside letters, digits and underscore is stripped, so "My Profile!"
            // becomes "MyProfile". A name that is empty after stripping, or "default" in any case,
            // does nothing.
            if (!newName.isEmpty()) {
                newName = newName.replaceAll("[^a-zA-Z0-9_]", "");
                if (!newName.isEmpty() && !newName.equalsIgnoreCase("default")) {
                    try {
                        // Saving and then loading the new name makes it the active profile. The
                        // list and status are refreshed, but the applier is not called.
                        profileManager.saveProfile(newName);
                        profileManager.loadProfile(newName);
                        nameBox.setValue("");
                        statusMessage = Component.translatable("status.block_modifier_core.created", newName);
                        refreshList();
                    } catch (IOException e) { statusMessage = Component.translatable("status.block_modifier_core.error"); }
                }
            }
        }).bounds(centerX - 50, this.height - 50, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.profiles.delete"), button -> {
            if (list.getSelected() != null) {
                String selected = list.getSelected().getProfileName();
                // Compares case-sensitively, while the create button rejects "default" in any
                // case.
                if (!selected.equals("default")) {
                    // Checked before deleting, since afterwards the active profile is no longer
                    // the deleted one.
                    boolean wasActive = selected.equals(profileManager.getActiveProfile());
                    Set<ResourceLocation> previous = new HashSet<>(profileManager.getCurrentSettings().keySet());
                    profileManager.deleteProfile(selected);
                    // Deleting the active profile switches the manager to "default".
                    if (wasActive) applySwitched(previous);
                    statusMessage = Component.translatable("status.block_modifier_core.deleted", selected);
                    refreshList();
                }
            }
        }).bounds(centerX + 55, this.height - 50, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.profiles.back"), button -> {
            this.minecraft.setScreen(this.parent);
        }).bounds(centerX - 155, this.height - 26, 100, 20).build());

        // The button is disabled when there is no integrated server, and its handler checks again
        // because the server can go away while the screen is open.
        boolean isLocalWorld = minecraft != null && minecraft.getSingleplayerServer() != null;
        Button loadWorldBtn = Button.builder(Component.translatable("gui.block_modifier_core.profiles.load_world"), button -> {
            if (minecraft != null && minecraft.getSingleplayerServer() != null) {
                // The file lives in the world's root folder. If it is missing, the click does
                // nothing, not even a status.
                Path worldProfilePath = minecraft.getSingleplayerServer().getWorldPath(LevelResource.ROOT).resolve("block_modifier_profile.json");
                if (Files.exists(worldProfilePath)) {
                    try (BufferedReader reader = Files.newBufferedReader(worldProfilePath)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

                        Map<ResourceLocation, BlockPropertyData> current = profileManager.getCurrentSettings();
                        Set<ResourceLocation> previous = new HashSet<>(current.keySet());
                        // The file is read whole before the live settings map is refilled in
                        // place. Keys that are not valid resource locations, and values that are
                        // not objects, are skipped.
                        Map<ResourceLocation, BlockPropertyData> loaded = new HashMap<>();
                        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                            ResourceLocation rl = ResourceLocation.tryParse(entry.getKey());
                            if (rl != null && entry.getValue().isJsonObject()) {
                                loaded.put(rl, BlockPropertyData.fromJson(entry.getValue().getAsJsonObject()));
                            }
                        }
                        // If parsing or `fromJson` throws earlier, the catch runs before this
                        // point, so the live settings stay untouched.
                        current.clear();
                        current.putAll(loaded);

                        String worldName = minecraft.getSingleplayerServer().getWorldData().getLevelName();
                        // A world named "My World" becomes the profile "world_MyWorld".
                        String safeWorldName = "world_" + worldName.replaceAll("[^a-zA-Z0-9_]", "");
                        profileManager.saveProfile(safeWorldName);
                        profileManager.loadProfile(safeWorldName);

                        applySwitched(previous);
                        statusMessage = Component.translatable("status.block_modifier_core.loaded", safeWorldName);
                        refreshList();
                    } catch (Exception e) { statusMessage = Component.translatable("status.block_modifier_core.error"); }
                }
            }
        }).bounds(centerX - 50, this.height - 26, 205, 20).build();
        loadWorldBtn.active = isLocalWorld;
        this.addRenderableWidget(loadWorldBtn);

        // `init` runs again whenever the screen is rebuilt, so the fresh list is filled from the
        // manager each time.
        refreshList();
    }

    // Blocks the previous settings modified revert to their defaults unless the now active
    // settings name them, as on logout and on a full sync.
    private void applySwitched(Set<ResourceLocation> previous) {
        // Example: if the previous keys are {a, b} and the current settings hold {b, c}, then a
        // maps to its default while b and c take their current values, because `putAll`
        // overwrites.
        Map<ResourceLocation, BlockPropertyData> consolidated = new HashMap<>();
        for (ResourceLocation rl : previous) {
            Block block = BuiltInRegistries.BLOCK.get(rl);
            // A location with no block behind it is skipped rather than reset.
            if (block != null) {
                consolidated.put(rl, BlockPropertyData.createDefault(block));
            }
        }
        consolidated.putAll(profileManager.getCurrentSettings());
        // One call with the merged map, so resets and new values are applied together.
        BlockModifierApplier.applySettings(consolidated);
    }

    /**
     * Replaces every list entry with the manager's current profile names.
     */
    private void refreshList() {
        list.refresh(profileManager.getAvailableProfiles());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 15, 0xFFFFFF);
        if (statusMessage != Component.empty()) {
            graphics.drawCenteredString(this.font, statusMessage, this.width / 2, this.height - 14, 0x00FF00);
        }
    }
}

/*
 * Builds a scrollable editor for one block's property values. init checks permissions, fills a
 * PropertyList with category headers and one toggle or text box per property, then adds the bottom
 * buttons. Each widget writes straight into the screen's own data object as its value changes.
 * Nothing reaches the shared settings until Save puts that object into the profile manager's
 * current settings and then either sends it to the server or saves and applies it locally.
 * Randomize and Reset reopen a new editor on fresh data with the same parent, while Save, Cancel,
 * Back and Escape return to parent.
 */
package com.elbetix.client.gui;

import com.elbetix.BlockModifierApplier;
import com.elbetix.BlockPropertyData;
import com.elbetix.DynamicGravityHandler;
import com.elbetix.network.NetworkHandler;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.PacketDistributor;

public class PropertyEditorScreen extends Screen {
    /**
     * Screen restored by Save, Cancel, Back and Escape; when it is a BlockEditorScreen, Save and
     * Reset may also set its status message.
     */
    private final Screen parent;
    private final ResourceLocation blockId;
    /**
     * Holds what BlockPropertyData.copy returned for the passed data; every widget setter writes
     * here, and only Save hands this object to the shared settings map.
     */
    private final BlockPropertyData data;
    private PropertyList propertyList;

    // Helper to determine if we have permission to edit
    private boolean isReadOnly;
    /**
     * True when a level is loaded; outside a world isReadOnly stays false, and Save and Reset take
     * the local save-and-apply path.
     */
    private boolean inWorld;

    /**
     * Drawn in green near the bottom; Randomize and Reset pass their outcome here when they reopen
     * the editor.
     */
    private Component statusMessage = Component.empty();

    public PropertyEditorScreen(Screen parent, ResourceLocation blockId, BlockPropertyData data) {
        this(parent, blockId, data, Component.empty());
    }

    /**
     * The title uses only the id's path, so minecraft:stone shows as stone.
     */
    public PropertyEditorScreen(Screen parent, ResourceLocation blockId, BlockPropertyData data, Component statusMessage) {
        super(Component.translatable("gui.block_modifier_core.properties.title", blockId.getPath()));
        this.parent = parent;
        this.blockId = blockId;
        this.data = BlockPropertyData.copy(data);
        this.statusMessage = statusMessage;
    }

    @Override
    protected void init() {
        super.init();

        // Determine permission status
        this.inWorld = minecraft != null && minecraft.level != null;

        if (inWorld) {
            boolean hasPerm = false;
            // If Singleplayer (Integrated Server), we are effectively Op
            if (minecraft.getSingleplayerServer() != null) {
                hasPerm = true;
            } else {
                // Multiplayer: Check if we are Op (Level 2+)
                hasPerm = minecraft.player != null && minecraft.player.hasPermissions(2);
            }

            if (!hasPerm) {
                isReadOnly = true;
            }
        }

        // The list spans y 40 to height-55 (height-95 tall) in 24 px rows, leaving room for the
        // title lines above and the buttons below.
        int startY = 40; // Start list at Top

        // Initialize Property List
        this.propertyList = new PropertyList(this.minecraft, this.width, this.height - 95, startY, 24);
        this.propertyList.setX(0);
        this.propertyList.setY(startY);
        this.addRenderableWidget(this.propertyList);

        // Add properties
        addHeader("category.physics");
        addBool("gravity", data::isHasGravity, data::setHasGravity, true);
        addBool("collision", data::isHasCollision, data::setHasCollision, true);
        // Numeric boxes parse on every keystroke, and text that fails to parse (empty, "-", "abc")
        // is ignored, so data keeps the last value that did parse; typing 1.5 sets 1.0 after "1",
        // still 1.0 after "1.", then 1.5.
        addInput("friction", String.valueOf(data.getFriction()), v -> {
            try {
                data.setFriction(Float.parseFloat(v));
            } catch (Exception ignored) {
            }
        }, true);
        addInput("speed", String.valueOf(data.getSpeedFactor()), v -> {
            try {
                data.setSpeedFactor(Float.parseFloat(v));
            } catch (Exception ignored) {
            }
        }, true);
        addInput("jump", String.valueOf(data.getJumpFactor()), v -> {
            try {
                data.setJumpFactor(Float.parseFloat(v));
            } catch (Exception ignored) {
            }
        }, true);
        addInput("fall_damage_multiplier", String.valueOf(data.getFallDamageMultiplier()), v -> {
            try {
                data.setFallDamageMultiplier(Float.parseFloat(v));
            } catch (Exception ignored) {
            }
        }, true);
        addInput("destroy_time", String.valueOf(data.getDestroyTime()), v -> {
            try {
                data.setDestroyTime(Float.parseFloat(v));
            } catch (Exception ignored) {
            }
        }, true);
        addInput("resistance", String.valueOf(data.getExplosionResistance()), v -> {
            try {
                data.setExplosionResistance(Float.parseFloat(v));
            } catch (Exception ignored) {
            }
        }, true);

        addHeader("category.visuals");
        // The visual properties pass runtime=false, so inside a world their tooltips gain the
        // requires-restart line.
        addBool("is_air", data::isAir, data::setIsAir, false);
        addBool("no_occlusion", data::isNoOcclusion, data::setNoOcclusion, false);
        addBool("emissive", data::isEmissiveRendering, data::setEmissiveRendering, false);
        addBool("view_blocking", data::isIsViewBlocking, data::setIsViewBlocking, false);
        // Light uses Integer.parseInt, so a decimal such as 7.5 fails and the previous whole
        // number is kept.
        addInput("light", String.valueOf(data.getLightEmission()), v -> {
            try {
                data.setLightEmission(Integer.parseInt(v));
            } catch (Exception ignored) {
            }
        }, false);

        addHeader("category.fun");
        addBool("explosive_on_break", data::isExplosiveOnBreak, data::setExplosiveOnBreak, true);
        addBool("trampoline", data::isTrampoline, data::setTrampoline, true);
        addBool("honey_slide", data::isHoneySlide, data::setHoneySlide, true);
        addBool("lateral_bounce", data::isLateralBounce, data::setLateralBounce, true);
        addInput("bounce_factor", String.valueOf(data.getBounceFactor()), v -> {
            try {
                data.setBounceFactor(Float.parseFloat(v));
            } catch (Exception ignored) {
            }
        }, true);

        addHeader("category.misc");
        addBool("requires_tool", data::isRequiresCorrectToolForDrops, data::setRequiresCorrectToolForDrops, true);
        addBool("replaceable", data::isReplaceable, data::setReplaceable, true);
        addBool("lava_ignited", data::isIgnitedByLava, data::setIgnitedByLava, true);
        addBool("random_ticks", data::isRandomlyTicking, data::setIsRandomlyTicking, true);
        addBool("redstone", data::isIsRedstoneConductor, data::setIsRedstoneConductor, true);
        addBool("suffocating", data::isIsSuffocating, data::setIsSuffocating, true);
        addBool("climbable", data::isClimbable, data::setClimbable, true);
        addBool("spawn_proof", data::isSpawnProof, data::setSpawnProof, true);
        addBool("beacon_base", data::isBeaconBase, data::setBeaconBase, true);
        addBool("wither_proof", data::isWitherProof, data::setWitherProof, true);
        addBool("emits_redstone", data::isEmitsRedstonePower, data::setEmitsRedstonePower, true);
        // Loot multiplier and xp are whole numbers for the same reason; a decimal is silently
        // dropped.
        addInput("loot_multiplier", String.valueOf(data.getLootMultiplier()), v -> {
            try {
                data.setLootMultiplier(Integer.parseInt(v));
            } catch (Exception ignored) {
            }
        }, true);
        addInput("xp", String.valueOf(data.getXpOnBreak()), v -> {
            try {
                data.setXpOnBreak(Integer.parseInt(v));
            } catch (Exception ignored) {
            }
        }, true);
        addInput("damage", String.valueOf(data.getDamageOnTouch()), v -> {
            try {
                data.setDamageOnTouch(Float.parseFloat(v));
            } catch (Exception ignored) {
            }
        }, true);
        // Sound and push store the raw text with no parsing, so clearing the box stores an empty
        // string rather than null; a null value is shown as empty.
        addInput("sound", data.getSoundType() == null ? "" : data.getSoundType(), v -> data.setSoundType(v), true);
        addInput("push", data.getPushReaction() == null ? "" : data.getPushReaction(), v -> data.setPushReaction(v), true);

        // --- Custom Dynamic Fields ---
        for (Map.Entry<String, String> entry : DynamicGravityHandler.CUSTOM_FIELDS.entrySet()) {
            String fieldName = entry.getKey();
            // Type names are matched case-insensitively; float and number both get a text box
            // defaulting to 0.0, and a field of any other type gets no widget.
            String fieldType = entry.getValue().toLowerCase();
            if (fieldType.equals("boolean")) {
                addCustomBool(fieldName);
            } else if (fieldType.equals("float") || fieldType.equals("number")) {
                addCustomInput(fieldName, "0.0");
            } else if (fieldType.equals("string")) {
                addCustomInput(fieldName, "");
            }
        }

        // Buttons
        int centerX = this.width / 2;
        // Buttons sit 32 px above the bottom; the four edit buttons are 80 wide with 5 px gaps,
        // spanning centerX-167 to centerX+168, so at width 400 they start at x 33, 118, 203 and
        // 288.
        int btnY = this.height - 32;

        // Read-only users get only Back, so no path from this screen changes settings for them.
        if (!isReadOnly) {
            // Save: Server sync if in game & not singleplayer
            this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.properties.save"), button -> {
                data.setManuallyEdited(true); // Flag as manually edited
                // Putting data under blockId replaces any earlier entry, and it happens on both
                // paths before the network or disk step.
                DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings().put(blockId, data);

                // A remote server gets this block's full property set as JSON text shaped like
                // {"<blockId>": {...}}; this path does not call saveProfile or applySettings.
                if (inWorld && minecraft.getSingleplayerServer() == null) {
                    // Multiplayer -> Send to Server
                    JsonObject json = new JsonObject();
                    json.add(blockId.toString(), data.toJson());

                    PacketDistributor.sendToServer(new NetworkHandler.SaveServerPropertiesPayload(json.toString()));

                    // Show the server save status on the parent editor
                    if (parent instanceof BlockEditorScreen editor) {
                        editor.setStatusMessage(Component.translatable("status.block_modifier_core.saved_server"));
                    }
                } else {
                    // Singleplayer/Menu -> Local Save & Apply
                    try {
                        // A save or apply failure is shown on the parent editor, and the screen
                        // still returns to it.
                        DynamicGravityHandler.PROFILE_MANAGER.saveProfile(DynamicGravityHandler.PROFILE_MANAGER.getActiveProfile());
                        // Re-apply immediately so physics happen in singleplayer
                        BlockModifierApplier.applySettings(Map.of(blockId, data));
                    } catch (Exception e) {
                        if (parent instanceof BlockEditorScreen editor) editor.setStatusMessage(Component.translatable("status.block_modifier_core.error"));
                    }
                }
                // Reached after either path, including after a caught error, so Save always leaves
                // this screen.
                minecraft.setScreen(parent);
            }).bounds(centerX - 167, btnY, 80, 20).build());

            // Randomize Physics
            this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.editor.random"), btn -> {
                // Randomize only builds new data and reopens the editor on it; nothing is stored
                // until that new screen's Save, and its Cancel discards the random values.
                Block block = BuiltInRegistries.BLOCK.get(blockId);
                BlockPropertyData randomData = BlockPropertyData.createRandom(block, new Random());
                minecraft.setScreen(new PropertyEditorScreen(parent, blockId, randomData, Component.translatable("status.block_modifier_core.success")));
            }).bounds(centerX - 82, btnY, 80, 20).build());

            // Reset: Send Null (Server sync if MP)
            this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.properties.reset"), button -> {
                Block block = BuiltInRegistries.BLOCK.get(blockId);
                BlockPropertyData defaultData = BlockPropertyData.createDefault(block);
                Component status = Component.translatable("status.block_modifier_core.success");
                // Reset removes the block's entry instead of storing defaults, and a remote server
                // is sent a JSON null under the id.
                DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings().remove(blockId);

                if (inWorld && minecraft.getSingleplayerServer() == null) {
                    JsonObject json = new JsonObject();
                    json.add(blockId.toString(), JsonNull.INSTANCE);
                    PacketDistributor.sendToServer(new NetworkHandler.SaveServerPropertiesPayload(json.toString()));

                    if (parent instanceof BlockEditorScreen editor) {
                        editor.setStatusMessage(Component.translatable("status.block_modifier_core.saved_server"));
                    }
                } else {
                    try {
                        DynamicGravityHandler.PROFILE_MANAGER.saveProfile(DynamicGravityHandler.PROFILE_MANAGER.getActiveProfile());
                        // Re-apply with the default properties
                        BlockModifierApplier.applySettings(Map.of(blockId, defaultData));
                    } catch (Exception e) {
                        // status starts as success and becomes the error text only when the local
                        // save or apply throws; it is shown on the reopened editor, not on parent.
                        status = Component.translatable("status.block_modifier_core.error");
                    }
                }
                // Reopens on default values; pressing Save there would store those defaults as a
                // manually edited entry.
                minecraft.setScreen(new PropertyEditorScreen(parent, blockId, defaultData, status));
            }).bounds(centerX + 3, btnY, 80, 20).build());

            // Exit: Return to Editor without changes
            this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.properties.cancel"), button -> {
                minecraft.setScreen(parent);
            }).bounds(centerX + 88, btnY, 80, 20).build());
        } else {
            // Read Only Mode: Just Back
            this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.editor.back"), button -> {
                minecraft.setScreen(parent);
            }).bounds(centerX - 50, btnY, 100, 20).build());
        }
    }

    private void addHeader(String translationKey) {
        propertyList.addCategory(Component.translatable(translationKey));
    }

    /**
     * Builds an on/off toggle seeded from getter, where each click passes the new value to setter;
     * label and tooltip come from property.block_modifier_core.<id> keys, so gravity reads
     * property.block_modifier_core.gravity and property.block_modifier_core.gravity.desc.
     */
    private void addBool(String id, Supplier<Boolean> getter, Consumer<Boolean> setter, boolean runtime) {
        // Position 0,0 is not final, since ItemEntry moves the widget on every frame.
        CycleButton<Boolean> btn = CycleButton.onOffBuilder(getter.get())
                .create(0, 0, 120, 20, Component.empty(), (button, value) -> setter.accept(value));

        // Tooltip with Description
        Component tooltipText = Component.translatable("property.block_modifier_core." + id + ".desc");
        // The restart notice is added only when the value is not applied at runtime, a world is
        // loaded and the user can edit it.
        if (!runtime && inWorld && !isReadOnly) {
            tooltipText = tooltipText.copy().append("\n").append(Component.translatable("gui.block_modifier_core.properties.requires_restart"));
        }

        btn.setTooltip(Tooltip.create(tooltipText));
        // Inactive buttons ignore clicks, so read-only users can see values but not toggle them.
        btn.active = !isReadOnly;

        propertyList.addProperty(Component.translatable("property.block_modifier_core." + id).getString(), btn);
    }

    /**
     * Same as addBool for a text box: the responder fires on each text change, and
     * setEditable(false) blocks typing in read-only mode while the value stays visible.
     */
    private void addInput(String id, String value, Consumer<String> setter, boolean runtime) {
        EditBox edit = new EditBox(this.font, 0, 0, 120, 20, Component.empty());
        edit.setValue(value);

        Component tooltipText = Component.translatable("property.block_modifier_core." + id + ".desc");
        if (!runtime && inWorld && !isReadOnly) {
            tooltipText = tooltipText.copy().append("\n").append(Component.translatable("gui.block_modifier_core.properties.requires_restart"));
        }

        edit.setTooltip(Tooltip.create(tooltipText));
        edit.setResponder(setter);
        edit.setEditable(!isReadOnly);

        propertyList.addProperty(Component.translatable("property.block_modifier_core." + id).getString(), edit);
    }

    /**
     * Custom fields use the raw key as label and a fixed untranslated tooltip; the toggle starts
     * from the stored custom value with false passed as default, and writes a Boolean back under
     * the same key.
     */
    private void addCustomBool(String key) {
        boolean currentVal = data.getCustomBool(key, false);
        CycleButton<Boolean> btn = CycleButton.onOffBuilder(currentVal)
                .create(0, 0, 120, 20, Component.empty(), (button, value) -> data.setCustomValue(key, value));
        btn.setTooltip(Tooltip.create(Component.literal("Custom dynamic field from configuration")));
        btn.active = !isReadOnly;
        propertyList.addProperty(key, btn);
    }

    private void addCustomInput(String key, String def) {
        // The box shows String.valueOf of the stored value or def, and each edit passes the typed
        // text unparsed to setCustomValue, so a float field receives a string such as "0.5".
        String currentVal = String.valueOf(data.getCustomValue(key, def));
        EditBox edit = new EditBox(this.font, 0, 0, 120, 20, Component.empty());
        edit.setValue(currentVal);
        edit.setTooltip(Tooltip.create(Component.literal("Custom dynamic field from configuration")));
        edit.setResponder(v -> data.setCustomValue(key, v));
        edit.setEditable(!isReadOnly);
        propertyList.addProperty(key, edit);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the list and buttons first, so the text below is layered on top.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Title at y 10 and the mode line at y 25 both sit above the list, which starts at y 40.
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 10, 0xFFFFFF);

        // Read-only users see a yellow notice; editors see a red warning in the same place.
        if (isReadOnly) {
            guiGraphics.drawCenteredString(this.font, Component.translatable("gui.block_modifier_core.properties.read_only").getString(), this.width / 2, 25, 0xFFFF00);
        } else {
            guiGraphics.drawCenteredString(this.font, Component.translatable("gui.block_modifier_core.properties.warning").getString(), this.width / 2, 25, 0xFF5555);
        }

        // Draw status message at the bottom
        if (this.statusMessage != Component.empty()) {
            guiGraphics.drawCenteredString(this.font, statusMessage, this.width / 2, this.height - 14, 0x00FF00);
        }
    }

    @Override
    public void onClose() {
        // Escape behaves like Cancel: it returns to parent without storing data.
        this.minecraft.setScreen(parent);
    }
}

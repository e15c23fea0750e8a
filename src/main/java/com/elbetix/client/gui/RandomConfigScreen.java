/*
 * Builds a scrollable settings screen that edits the shared random-modifier configuration in
 * DynamicGravityHandler.RANDOM_CONFIG in place. init fills a PropertyList with category headers,
 * on/off toggles and text boxes through the add helpers. Each widget is bound to one config field
 * by a setter lambda, so every toggle or keystroke writes straight into the config. The bottom
 * buttons decide what happens next: Save persists the config and returns to the parent, Reset
 * restores defaults and reopens a fresh screen, and Cancel returns without calling save or reset.
 * render draws the title, a warning line and any status message over the widgets.
 */
package com.elbetix.client.gui;

import com.elbetix.DynamicGravityHandler;
import com.elbetix.api.RandomConfig;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RandomConfigScreen extends Screen {
    private final Screen parent;
    private final RandomConfig config;
    private PropertyList propertyList;
    /**
     * Shown in green at the bottom of the screen; the reset button passes a success message in
     * through the two-argument constructor.
     */
    private Component statusMessage = Component.empty();

    public RandomConfigScreen(Screen parent) { this(parent, Component.empty()); }
    public RandomConfigScreen(Screen parent, Component statusMessage) {
        super(Component.translatable("gui.block_modifier_core.random_config.title"));
        this.parent = parent;
        // Keeps a reference to the shared config object, not a copy, so every setter lambda in
        // init writes into that shared object.
        this.config = DynamicGravityHandler.RANDOM_CONFIG;
        this.statusMessage = statusMessage;
    }

    @Override
    protected void init() {
        super.init();
        // The list starts at y 40, below the title at y 10 and the warning at y 25; taking 95 off
        // the screen height leaves room for that header and for the button row and status line
        // below.
        int listHeight = this.height - 95;
        this.propertyList = new PropertyList(this.minecraft, this.width, listHeight, 40, 24);
        
        this.propertyList.setX(0);
        this.propertyList.setY(40);
        this.addRenderableWidget(this.propertyList);

        // Each category adds a header, then its on/off switch, then percentage chance boxes, then
        // raw min and max boxes.
        addHeader("category.physics");
        addBool("randomize_physics", config.randomizePhysics, v -> config.randomizePhysics = v);
        addPercentageInput("gravity", config.gravityChance, v -> config.gravityChance = v);
        addPercentageInput("friction", config.frictionChance, v -> config.frictionChance = v);
        addPercentageInput("speed", config.speedFactorChance, v -> config.speedFactorChance = v);
        addPercentageInput("jump", config.jumpFactorChance, v -> config.jumpFactorChance = v);
        addPercentageInput("destroy", config.destroyTimeChance, v -> config.destroyTimeChance = v);
        addPercentageInput("collision", config.noCollisionChance, v -> config.noCollisionChance = v);
        addPercentageInput("replaceable", config.replaceableChance, v -> config.replaceableChance = v);
        // Min and max boxes take the plain number. Text that Float.parseFloat rejects, such as an
        // empty box or a lone minus sign, throws, and the field keeps its last parsed value.
        addInput("speed_min", String.valueOf(config.speedMin), v -> { try { config.speedMin = Float.parseFloat(v); } catch(Exception e){} });
        addInput("speed_max", String.valueOf(config.speedMax), v -> { try { config.speedMax = Float.parseFloat(v); } catch(Exception e){} });
        addInput("jump_min", String.valueOf(config.jumpMin), v -> { try { config.jumpMin = Float.parseFloat(v); } catch(Exception e){} });
        addInput("jump_max", String.valueOf(config.jumpMax), v -> { try { config.jumpMax = Float.parseFloat(v); } catch(Exception e){} });
        addInput("destroy_min", String.valueOf(config.destroyMin), v -> { try { config.destroyMin = Float.parseFloat(v); } catch(Exception e){} });
        addInput("destroy_max", String.valueOf(config.destroyMax), v -> { try { config.destroyMax = Float.parseFloat(v); } catch(Exception e){} });

        addHeader("category.visuals");
        addBool("randomize_visuals", config.randomizeVisuals, v -> config.randomizeVisuals = v);
        addPercentageInput("emissive", config.emissiveRenderingChance, v -> config.emissiveRenderingChance = v);
        addPercentageInput("light", config.lightEmissionChance, v -> config.lightEmissionChance = v);

        addHeader("category.fun");
        addBool("randomize_fun", config.randomizeFun, v -> config.randomizeFun = v);
        addPercentageInput("bounce_chance", config.bounceFactorChance, v -> config.bounceFactorChance = v);
        addPercentageInput("lateral_chance", config.lateralBounceChance, v -> config.lateralBounceChance = v);
        addPercentageInput("explode_chance", config.explodeChance, v -> config.explodeChance = v);
        addPercentageInput("trampoline_chance", config.trampolineChance, v -> config.trampolineChance = v);
        addInput("bounce_min", String.valueOf(config.bounceMin), v -> { try { config.bounceMin = Float.parseFloat(v); } catch(Exception e){} });
        addInput("bounce_max", String.valueOf(config.bounceMax), v -> { try { config.bounceMax = Float.parseFloat(v); } catch(Exception e){} });

        addHeader("category.misc");
        addBool("randomize_misc", config.randomizeMisc, v -> config.randomizeMisc = v);
        addPercentageInput("lava", config.ignitedByLavaChance, v -> config.ignitedByLavaChance = v);
        addPercentageInput("xp", config.xpOnBreakChance, v -> config.xpOnBreakChance = v);
        addPercentageInput("damage", config.damageOnTouchChance, v -> config.damageOnTouchChance = v);
        addPercentageInput("redstone_chance", config.redstonePowerChance, v -> config.redstonePowerChance = v);
        addPercentageInput("loot_chance", config.lootMultiplierChance, v -> config.lootMultiplierChance = v);
        addInput("damage_min", String.valueOf(config.damageMin), v -> { try { config.damageMin = Float.parseFloat(v); } catch(Exception e){} });
        addInput("damage_max", String.valueOf(config.damageMax), v -> { try { config.damageMax = Float.parseFloat(v); } catch(Exception e){} });
        // Count fields use Integer.parseInt, so a decimal such as 2.5 is rejected and the field
        // keeps its previous value.
        addInput("xp_min", String.valueOf(config.xpMin), v -> { try { config.xpMin = Integer.parseInt(v); } catch(Exception e){} });
        addInput("xp_max", String.valueOf(config.xpMax), v -> { try { config.xpMax = Integer.parseInt(v); } catch(Exception e){} });
        addInput("loot_min", String.valueOf(config.lootMin), v -> { try { config.lootMin = Integer.parseInt(v); } catch(Exception e){} });
        addInput("loot_max", String.valueOf(config.lootMax), v -> { try { config.lootMax = Integer.parseInt(v); } catch(Exception e){} });

        // Sits in the top-right corner: x = width - 120 with a width of 110 leaves a 10-pixel
        // margin. This screen is passed to the BlacklistScreen constructor.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.blacklist.title"), b -> this.minecraft.setScreen(new BlacklistScreen(this))).bounds(this.width - 120, 10, 110, 20).build());

        int centerX = this.width / 2;
        // Three 100-wide buttons at centerX - 155, centerX - 50 and centerX + 55 leave 5-pixel
        // gaps; with a width of 400 they start at x 45, 150 and 255. Only this button calls
        // config.save().
        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.properties.save"), b -> { config.save(); this.minecraft.setScreen(parent); }).bounds(centerX - 155, this.height - 32, 100, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.properties.reset"), b -> { 
            config.reset(); 
            // A new screen is built instead of keeping this one, because the existing boxes still
            // show the old values. The new init reads the reset fields, and the status message
            // reports success.
            this.minecraft.setScreen(new RandomConfigScreen(parent, Component.translatable("status.block_modifier_core.success"))); 
        }).bounds(centerX - 50, this.height - 32, 100, 20).build());
        // Cancel only switches screens. Values typed earlier stay in the shared config object,
        // because the setters ran on every change.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.block_modifier_core.properties.cancel"), b -> this.minecraft.setScreen(parent)).bounds(centerX + 55, this.height - 32, 100, 20).build());
    }

    /**
     * Header keys are used as given, without the random_config prefix that the other helpers add.
     */
    private void addHeader(String key) { propertyList.addCategory(Component.translatable(key)); }
    private void addBool(String k, boolean val, Consumer<Boolean> s) {
        // The toggle starts at the current value and forwards each new state to the setter.
        CycleButton<Boolean> b = CycleButton.onOffBuilder(val).create(0, 0, 60, 20, Component.empty(), (btn, v) -> s.accept(v));
        // Label and tooltip keys are built from the short key. For example, gravity gives
        // gui.block_modifier_core.random_config.gravity and its .desc tooltip.
        b.setTooltip(Tooltip.create(Component.translatable("gui.block_modifier_core.random_config." + k + ".desc")));
        propertyList.addProperty(Component.translatable("gui.block_modifier_core.random_config." + k).getString(), b);
    }
    private void addInput(String k, String v, Consumer<String> r) {
        EditBox box = new EditBox(font, 0, 0, 60, 20, Component.empty());
        box.setValue(v);
        box.setTooltip(Tooltip.create(Component.translatable("gui.block_modifier_core.random_config." + k + ".desc")));
        // The responder fires on every text change, so the config updates while typing, not on
        // Save.
        box.setResponder(r);
        propertyList.addProperty(Component.translatable("gui.block_modifier_core.random_config." + k).getString(), box);
    }
    private void addPercentageInput(String k, float val, Consumer<Float> s) {
        EditBox box = new EditBox(font, 0, 0, 60, 20, Component.empty());
        // Shows a fraction as a whole percent: 0.25 becomes "25%", and 0.125 gives 12.5, which
        // Math.round turns into "13%".
        box.setValue(Math.round(val * 100) + "%");
        box.setTooltip(Tooltip.create(Component.translatable("gui.block_modifier_core.random_config." + k + ".desc")));
        // Strips the percent sign and spaces before dividing by 100, so "40 %" and "40" both store
        // 0.4. Unparseable text is ignored, and the field keeps its value.
        box.setResponder(text -> { try { s.accept(Float.parseFloat(text.replace("%","").trim()) / 100f); } catch(Exception e){} });
        propertyList.addProperty(Component.translatable("gui.block_modifier_core.random_config." + k).getString(), box);
    }

    @Override public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        // Title and warning are drawn after super.render so they appear above the widgets.
        g.drawCenteredString(font, this.title, this.width / 2, 10, 0xFFFFFF);
        g.drawCenteredString(font, Component.translatable("gui.block_modifier_core.random_config.warning").getString(), this.width / 2, 25, 0xFF5555);
        if (statusMessage != Component.empty()) {
            // The status line sits at height - 14, below the button row at height - 32.
            g.drawCenteredString(font, statusMessage, this.width / 2, this.height - 14, 0x00FF00);
        }
    }
}

/*
 * Drives PropertyEditorScreen for minecraft:stone, opened from a BlockEditorScreen kept in parent
 * so returns can be checked by identity. A custom fields file adds a string row, note, and a
 * boolean row, bouncy, next to the built-in rows, and rows are looked up by label. Save stores
 * typed and custom values, marks the entry as manually edited, applies it and writes it.
 * Randomize, Cancel and Escape leave the stored entry alone, while Reset removes it. On a server,
 * Save goes out as a payload at remote(2), and at remote(1) the screen is read-only.
 */
package com.elbetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbetix.client.gui.BlockEditorScreen;
import com.elbetix.client.gui.PropertyEditorScreen;
import com.elbetix.client.gui.PropertyList;
import com.elbetix.network.SyncPropertiesPayload;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

/** Jobs 10 and 17: the property editor edits, saves, randomizes and resets one block, custom rows included. */
class PropertyEditorTest {
    static final ResourceLocation STONE = ResourceLocation.fromNamespaceAndPath("minecraft", "stone");
    static Map<ResourceLocation, BlockPropertyData> settings;
    static BlockEditorScreen parent;

    @BeforeAll
    static void load() throws Exception {
        // The custom fields file maps each extra field name to its type, which decides whether its
        // row is an edit box or a cycle button.
        TestGame.start("config/block_modifier_custom_fields.json", "{\"note\": \"string\", \"bouncy\": \"boolean\"}");
        DynamicGravityHandler.RANDOM_CONFIG.showDisclaimer = false;
        settings = DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings();
    }

    static void open() {
        parent = new BlockEditorScreen(null);
        Minecraft.getInstance().setScreen(parent);
        // The property editor is opened through the editor, so the editor becomes its parent.
        parent.openPropertyEditor(STONE);
    }

    static AbstractWidget row(String label) {
        // Returns the widget in the property list's row with this label.
        return TestGame.row(TestGame.widget(TestGame.screen(), PropertyList.class), label);
    }

    @Test
    void saveStoresTypedAndCustomValuesSavesAndApplies() throws Exception {
        TestGame.singleplayer("w");
        open();
        EditBox friction = (EditBox) row("Friction");
        friction.setValue("0.3");
        friction.charTyped('x', 0); // "0.3x" does not parse: 0.3 is kept
        ((EditBox) row("note")).setValue("hi");
        ((CycleButton<?>) row("bouncy")).onPress();
        TestGame.press("Save");

        // Save returns to the same editor instance.
        assertSame(parent, TestGame.screen());
        BlockPropertyData saved = settings.get(STONE);
        assertTrue(saved.isManuallyEdited());
        assertEquals(0.3f, saved.getFriction());
        assertEquals("hi", saved.getCustomString("note", null));
        assertTrue(saved.getCustomBool("bouncy", false));
        assertEquals(0.3f, Blocks.STONE.getFriction());
        assertTrue(TestGame.read("config/block_modifier_profiles/default.json").contains("\"friction\": 0.3"));
    }

    @Test
    void randomizeCancelEscapeStoreNothingAndResetRestoresDefaults() {
        TestGame.singleplayer("w");
        BlockPropertyData stored = BlockPropertyData.createDefault(Blocks.STONE);
        stored.setFriction(0.2f);
        settings.put(STONE, stored);

        open();
        PropertyEditorScreen first = (PropertyEditorScreen) TestGame.screen();
        TestGame.press("Randomize");
        // Randomize puts up a new property editor with random values instead of changing the open
        // one.
        assertNotSame(first, TestGame.screen());
        assertTrue(TestGame.text(TestGame.screen()).contains("Done!"));
        TestGame.press("Cancel");
        assertSame(parent, TestGame.screen());
        // Cancel leaves the very entry object stored before in the map.
        assertSame(stored, settings.get(STONE));

        open();
        ((EditBox) row("Friction")).setValue("0.1");
        // Leaving by key drops the typed 0.1, so the stored friction stays 0.2.
        TestGame.screen().keyPressed(256, 0, 0);
        assertSame(parent, TestGame.screen());
        assertEquals(0.2f, settings.get(STONE).getFriction());

        open();
        TestGame.press("Reset");
        assertFalse(settings.containsKey(STONE));
        assertEquals(0.6f, Blocks.STONE.getFriction());
        // Reset removes the entry, applies vanilla friction 0.6 and refreshes the open field to
        // show it, staying on the property editor.
        assertEquals("0.6", ((EditBox) row("Friction")).getValue());
        assertTrue(TestGame.text(TestGame.screen()).contains("Done!"));
    }

    @Test
    void remoteOpSendsToServerAndNonOpIsReadOnly() {
        TestGame.remote(2);
        open();
        ((EditBox) row("Friction")).setValue("0.45");
        // The size before saving is taken so that the payload at this index is the first one the
        // save causes.
        int sent = PacketDistributor.SENT_TO_CLIENTS.size();
        TestGame.press("Save");
        assertSame(parent, TestGame.screen());
        assertTrue(TestGame.text(parent).contains("Changes sent to the server."));
        // The server handler received it and broadcast it back as a partial sync.
        SyncPropertiesPayload echo = (SyncPropertiesPayload) PacketDistributor.SENT_TO_CLIENTS.get(sent);
        assertTrue(echo.jsonSettings().contains("\"friction\":0.45"));

        TestGame.remote(1);
        open();
        // At remote(1) there is no Save, Back is the only button, and the field refuses typing,
        // keeping the 0.45 saved before.
        assertNull(TestGame.button(TestGame.screen(), "Save"));
        assertEquals(1, TestGame.screen().children().stream().filter(w -> w instanceof Button).count());
        EditBox friction = (EditBox) row("Friction");
        assertFalse(friction.charTyped('9', 0));
        assertEquals("0.45", friction.getValue());
        TestGame.press("Back");
        assertSame(parent, TestGame.screen());
    }
}

/*
 * Checks the two ways into the editor: the O key handled on a client tick in a world, and the mods
 * list's Config button at the main menu. With showDisclaimer set, both land on DisclaimerScreen
 * first. Accepting saves the flag as false to random_config.json and shows the editor, while Back
 * and Escape go through the editor's onClose and so return to the mods list. With the flag off,
 * Config opens an editor with its Profiles button.
 */
package com.elbetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.elbetix.client.gui.BlockEditorScreen;
import com.elbetix.client.gui.DisclaimerScreen;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.ModListScreen;
import net.neoforged.neoforge.common.NeoForge;

/** Job 8: the editor key in a world and the mods list's Config button open the editor, disclaimer first. */
class OpenEditorTest {
    /**
     * The mod container returned by start, needed to build the mods list.
     */
    private static ModContainer mod;

    @BeforeAll
    static void load() throws Exception {
        mod = TestGame.start();
    }

    @Test
    void editorKeyOpensDisclaimerFirstAndAcceptingShowsTheEditor() throws Exception {
        DynamicGravityHandler.RANDOM_CONFIG.showDisclaimer = true;
        TestGame.singleplayer("w");
        Minecraft.getInstance().setScreen(null);
        KeyMapping.click(InputConstants.KEY_O);
        // The key is clicked first and a client tick is posted afterwards, so the handler sees the
        // click on that tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());

        assertInstanceOf(DisclaimerScreen.class, TestGame.screen());
        // No Profiles button shows that the disclaimer, not the editor, is on screen.
        assertNull(TestGame.button(TestGame.screen(), "Profiles"));
        TestGame.press("I understand");

        assertInstanceOf(BlockEditorScreen.class, TestGame.screen());
        assertNotNull(TestGame.button(TestGame.screen(), "Profiles"));
        String saved = TestGame.read("config/block_modifier_profiles/random_config.json");
        // Accepting wrote the cleared flag to disk, so the disclaimer won't come back after a
        // restart.
        assertEquals(false, JsonParser.parseString(saved).getAsJsonObject().get("showDisclaimer").getAsBoolean());
    }

    @Test
    void backAndEscapeLeaveTheDisclaimerThroughTheEditor() {
        DynamicGravityHandler.RANDOM_CONFIG.showDisclaimer = true;
        TestGame.mainMenu();
        ModListScreen modList = new ModListScreen(List.of(mod));
        Minecraft.getInstance().setScreen(modList);
        TestGame.press("Config");
        assertInstanceOf(DisclaimerScreen.class, TestGame.screen());
        TestGame.press("Back");
        // The editor's onClose leads to the mods list the editor was opened from.
        assertEquals(modList, TestGame.screen());

        TestGame.press("Config");
        TestGame.screen().keyPressed(InputConstants.KEY_ESCAPE, 0, 0);
        // Escape takes the same path as Back.
        assertEquals(modList, TestGame.screen());
    }

    @Test
    void configButtonAtTheMainMenuOpensAnEditableEditor() {
        // With the flag off, Config skips the disclaimer.
        DynamicGravityHandler.RANDOM_CONFIG.showDisclaimer = false;
        TestGame.mainMenu();
        Minecraft.getInstance().setScreen(new ModListScreen(List.of(mod)));
        TestGame.press("Config");

        assertInstanceOf(BlockEditorScreen.class, TestGame.screen());
        assertNotNull(TestGame.button(TestGame.screen(), "Profiles"));
    }
}

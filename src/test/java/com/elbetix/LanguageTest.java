/*
 * Opens each mod screen in turn over one block editor and runs every string it shows through
 * RAW_KEY, failing on any text that still looks like a translation key. Requiring more than 300
 * strings keeps the check from passing when screens draw next to nothing. It ends by checking that
 * a title with an argument has it filled in.
 */
package com.elbetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbetix.client.gui.BlacklistScreen;
import com.elbetix.client.gui.BlockEditorScreen;
import com.elbetix.client.gui.DisclaimerScreen;
import com.elbetix.client.gui.DocumentationScreen;
import com.elbetix.client.gui.ProfileManagerScreen;
import com.elbetix.client.gui.PropertyEditorScreen;
import com.elbetix.client.gui.RandomConfigScreen;

import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

/** The language file: no screen of the mod shows a raw translation key. */
class LanguageTest {
    /**
     * Matches a known prefix followed by at least two dot-separated lower-case parts, such as
     * gui.block_modifier_core.disclaimer.title; find is used rather than matches, so a key inside
     * a longer string is caught too.
     */
    private static final Pattern RAW_KEY = Pattern.compile("(gui|property|status|category|confirm|key)\\.[a-z_]+\\.[a-z_.]+");

    @BeforeAll
    static void load() throws Exception {
        TestGame.start();
        TestGame.singleplayer("w");
    }

    @Test
    void everyScreenShowsWordsNotKeys() {
        // With the disclaimer off, the editor itself is the parent every other screen is built
        // over.
        DynamicGravityHandler.RANDOM_CONFIG.showDisclaimer = false;
        BlockEditorScreen editor = new BlockEditorScreen(null);
        Minecraft.getInstance().setScreen(editor);
        // Each function builds a screen with the editor as parent; the first returns the editor
        // unchanged, so the editor's own text is checked too.
        List<Function<Screen, Screen>> screens = List.of(
                parent -> parent,
                parent -> new PropertyEditorScreen(parent, ResourceLocation.tryParse("stone"), BlockPropertyData.createDefault(Blocks.STONE)),
                ProfileManagerScreen::new,
                RandomConfigScreen::new,
                BlacklistScreen::new,
                DocumentationScreen::new,
                DisclaimerScreen::new);
        int texts = 0;
        for (Function<Screen, Screen> open : screens) {
            Minecraft.getInstance().setScreen(open.apply(editor));
            for (String text : TestGame.allText(TestGame.screen())) {
                assertTrue(!RAW_KEY.matcher(text).find(), "raw key on " + TestGame.screen().getClass().getSimpleName() + ": " + text);
                texts++;
            }
        }
        assertTrue(texts > 300);
        // Arguments fill the translation's %s.
        Minecraft.getInstance().setScreen(screens.get(1).apply(editor));
        assertEquals("Properties: stone", TestGame.screen().getTitle().getString());
    }
}

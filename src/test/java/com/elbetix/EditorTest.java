/*
 * Drives the block editor screen through its list widget and buttons. It checks which block ids
 * the search box and filter button leave, how plain, shift and control clicks build the selection,
 * and what each action does to the settings map, the live block values and the saved default
 * profile file. The settings map is fetched once after the game starts and cleared before each
 * test, along with the modifier-key flags, so every test opens the editor on an empty profile in a
 * singleplayer world. The random config is pinned so applied and reverted values show up through
 * getJumpFactor.
 */
package com.elbetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbetix.client.gui.BlockEditorScreen;
import com.elbetix.client.gui.BlockSelectorList;
import com.elbetix.client.gui.DocumentationScreen;
import com.elbetix.client.gui.PropertyEditorScreen;
import com.elbetix.network.SyncPropertiesPayload;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

/** Jobs 9 and 14: the block editor's list, selection and actions, locally and on a server, and its help. */
class EditorTest {
    // Read after the loader has run: loading the handler class earlier would write config/ too soon.
    private static Map<ResourceLocation, BlockPropertyData> settings;
    /**
     * Parsed once in load and used both as a settings key and as the id compared against the map's
     * key set.
     */
    private static ResourceLocation stone;

    @BeforeAll
    static void load() throws Exception {
        TestGame.start();
        // The map is read once here and later cleared, filled and inspected through this
        // reference, so the tests rely on the editor writing into this same map.
        settings = DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings();
        stone = ResourceLocation.tryParse("minecraft:stone");
        // With the disclaimer off, opening the editor shows BlockEditorScreen itself rather than
        // DisclaimerScreen.
        DynamicGravityHandler.RANDOM_CONFIG.showDisclaimer = false;
        // Every randomized block gets jump factor 1.7, so applied values can be seen.
        DynamicGravityHandler.RANDOM_CONFIG.jumpFactorChance = 1;
        // Setting jumpMin and jumpMax both to 1.7 leaves no range to pick from, which is how the
        // fixed value comes about; the 1.0 in later assertions is the value of a block with no
        // applied entry.
        DynamicGravityHandler.RANDOM_CONFIG.jumpMin = DynamicGravityHandler.RANDOM_CONFIG.jumpMax = 1.7f;
    }

    @BeforeEach
    void clear() {
        // Emptying the shared map means a test sees no entries left by the one before it.
        settings.clear();
        // Shift and control are static flags on Screen, so they are reset here rather than left to
        // each test; a leftover flag would change how the next test's clicks select.
        Screen.shiftDown = Screen.controlDown = false;
        // Puts the client in a singleplayer world named w before each test; the server test
        // switches to a remote connection itself afterwards.
        TestGame.singleplayer("w");
    }

    /**
     * Opens a new editor with a null parent and returns its block list, found by type on the
     * current screen.
     */
    private static BlockSelectorList open() {
        Minecraft.getInstance().setScreen(new BlockEditorScreen(null));
        return TestGame.widget(TestGame.screen(), BlockSelectorList.class);
    }

    /**
     * Row ids in display order; click turns an id into an index in this list, so the ids and the
     * rows must line up.
     */
    private static List<String> ids(BlockSelectorList list) {
        return list.children().stream().map(e -> e.getBlockId().toString()).toList();
    }

    /**
     * An id the current search or filter hides gives index -1, so callers only click ids that are
     * visible.
     */
    private static void click(BlockSelectorList list, String id) {
        TestGame.clickRow(list, ids(list).indexOf(id));
    }

    @Test
    void searchAndFilterNarrowTheList() {
        settings.put(stone, BlockPropertyData.createDefault(Blocks.STONE));
        BlockSelectorList list = open();
        EditBox search = TestGame.widget(TestGame.screen(), EditBox.class);
        // Typing upper-case letters still finds lower-case ids, and only crying_obsidian and
        // obsidian contain obsid.
        for (char c : "OBSID".toCharArray()) search.charTyped(c, 0);
        assertEquals(List.of("minecraft:crying_obsidian", "minecraft:obsidian"), ids(list));

        search.setValue("");
        // The filter button names the filter in force and a press moves to the next one, so
        // pressing Filter: All leaves only stone, the one block with a settings entry.
        TestGame.press("Filter: All");
        assertEquals(List.of("minecraft:stone"), ids(list));
        TestGame.press("Filter: Modified");
        assertTrue(ids(list).contains("minecraft:oak_log") && !ids(list).contains("minecraft:torch"));
        TestGame.press("Filter: Terrain");
        assertTrue(ids(list).contains("minecraft:torch") && !ids(list).contains("minecraft:dirt"));
        TestGame.press("Filter: Decoration");
        // Pressing the last filter comes back round to the full list, one row per registered
        // block.
        assertEquals(BuiltInRegistries.BLOCK.keySet().size(), list.children().size());
    }

    @Test
    void clicksSelectAndDoubleClickOrEditOpenThePropertyEditor() {
        BlockSelectorList list = open();
        // With nothing selected, Edit Block does nothing and the editor stays open.
        TestGame.press("Edit Block");
        assertInstanceOf(BlockEditorScreen.class, TestGame.screen());

        click(list, "minecraft:dirt");
        Screen.shiftDown = true;
        click(list, "minecraft:torch");
        Screen.shiftDown = false;
        Screen.controlDown = true;
        click(list, "minecraft:stone");
        // Dirt clicked plainly, then torch with shift and stone with control, gives exactly three
        // selected blocks, so each modifier click adds one block.
        assertEquals(3, list.getSelectedBlocks().size());
        Screen.controlDown = false;
        // A click with no modifier replaces the whole selection with gravel alone.
        click(list, "minecraft:gravel");
        assertEquals(Set.of(ResourceLocation.tryParse("minecraft:gravel")), list.getSelectedBlocks());
        TestGame.press("Edit Block");
        // The property editor's title carries the block's path, which shows that Edit Block opened
        // gravel.
        assertEquals("Properties: gravel", TestGame.screen().getTitle().getString());

        list = open();
        click(list, "minecraft:dirt");
        // In a fresh editor the first click on dirt only selects it; the second click on the same
        // row opens its property editor.
        assertInstanceOf(BlockEditorScreen.class, TestGame.screen());
        click(list, "minecraft:dirt");
        assertInstanceOf(PropertyEditorScreen.class, TestGame.screen());
        assertEquals("Properties: dirt", TestGame.screen().getTitle().getString());
    }

    @Test
    void localActionsApplyAndSaveTheActiveProfile() throws Exception {
        BlockSelectorList list = open();
        TestGame.press("Randomize Selected");
        // Randomize Selected with an empty selection shows a red status message and writes nothing
        // to the settings.
        assertTrue(TestGame.text(TestGame.screen()).contains("§cNo blocks selected!"));
        assertTrue(settings.isEmpty());

        TestGame.press("Randomize");
        // Randomize with no selection covers every registered block, applies the values to the
        // live blocks and saves the default profile to disk.
        assertEquals(BuiltInRegistries.BLOCK.keySet(), settings.keySet());
        assertEquals(1.7f, Blocks.TORCH.getJumpFactor());
        assertTrue(TestGame.read("config/block_modifier_profiles/default.json").contains("minecraft:torch"));
        assertTrue(TestGame.text(TestGame.screen()).contains("Done!"));

        // Marking stone as manually edited is what keeps it through Undo Random, which drops the
        // other randomized entries and gives torch back its vanilla 1.0.
        settings.get(stone).setManuallyEdited(true);
        TestGame.press("Undo Random");
        assertEquals(Set.of(stone), settings.keySet());
        assertEquals(1.0f, Blocks.TORCH.getJumpFactor());
        assertEquals(1.7f, Blocks.STONE.getJumpFactor());

        click(list, "minecraft:stone");
        // Reset Selected removes stone's entry and restores its vanilla jump factor.
        TestGame.press("Reset Selected");
        assertTrue(settings.isEmpty());
        assertEquals(1.0f, Blocks.STONE.getJumpFactor());

        TestGame.press("Randomize");
        // Reset All after a full randomize empties the map and rewrites the profile file with no
        // block ids left in it.
        TestGame.press("Reset All");
        assertTrue(settings.isEmpty());
        assertEquals(1.0f, Blocks.TORCH.getJumpFactor());
        assertFalse(TestGame.read("config/block_modifier_profiles/default.json").contains("minecraft:"));
    }

    @Test
    void onAServerOpsSendChangesAndOthersOnlyView() throws Exception {
        // At remote(2) the editor shows its action buttons but not Profiles, and its title carries
        // the [Server] tag.
        TestGame.remote(2);
        BlockSelectorList list = open();
        assertTrue(TestGame.text(TestGame.screen()).contains("Block Editor [Server]"));
        assertNull(TestGame.button(TestGame.screen(), "Profiles"));
        click(list, "minecraft:dirt");
        TestGame.press("Randomize Selected");

        // The last payload sent to clients is the broadcast that carries the randomized dirt
        // entry.
        SyncPropertiesPayload broadcast = (SyncPropertiesPayload) PacketDistributor.SENT_TO_CLIENTS.get(PacketDistributor.SENT_TO_CLIENTS.size() - 1);
        assertTrue(broadcast.jsonSettings().contains("minecraft:dirt"));
        // The same change also reaches the local default profile file and the live dirt block.
        assertTrue(TestGame.read("config/block_modifier_profiles/default.json").contains("minecraft:dirt"));
        assertEquals(1.7f, Blocks.DIRT.getJumpFactor());
        assertTrue(TestGame.text(TestGame.screen()).contains("Changes sent to the server."));

        // A reset goes out as a removal, so the server's profile drops the entry.
        TestGame.press("Reset Selected");
        assertFalse(settings.containsKey(ResourceLocation.tryParse("minecraft:dirt")));
        assertFalse(TestGame.read("config/block_modifier_profiles/default.json").contains("minecraft:dirt"));
        assertEquals(1.0f, Blocks.DIRT.getJumpFactor());

        // At remote(0) every action button is gone and View Block is left for looking at a block.
        TestGame.remote(0);
        open();
        for (String label : new String[] { "Randomize", "Randomize Selected", "Reset Selected", "Reset All", "Undo Random", "Edit Block" }) {
            assertNull(TestGame.button(TestGame.screen(), label), label);
        }
        assertNotNull(TestGame.button(TestGame.screen(), "View Block"));
    }

    @Test
    void helpListsNineEntriesAndBackReturns() {
        open();
        Screen editor = TestGame.screen();
        TestGame.press("Help");
        DocumentationScreen.DocList docs = TestGame.widget(TestGame.screen(), DocumentationScreen.DocList.class);
        // The documentation list holds nine entries.
        assertEquals(9, docs.children().size());
        for (DocumentationScreen.DocList.Entry entry : docs.children()) {
            GuiGraphics graphics = new GuiGraphics();
            // Each entry is drawn into a fresh GuiGraphics, whose lines list collects the drawn
            // strings; it must hold more than one line and must not start with a raw gui. key.
            entry.render(graphics, 0, 0, 0, docs.getRowWidth(), 126, 0, 0, false, 0);
            assertTrue(graphics.lines.size() > 1 && !graphics.lines.get(0).startsWith("gui."), graphics.lines.toString());
        }
        TestGame.press("Back");
        // Back returns to the same editor instance, not to a newly built one.
        assertSame(editor, TestGame.screen());
    }
}

/*
 * Tests the block randomizer through the shared RANDOM_CONFIG and BLACKLIST_MANAGER: how an old
 * blacklist file is migrated on load, how the settings and blacklist screens edit and save them,
 * and how BlockPropertyData.createRandom obeys chances, ranges, the blacklist and the category
 * toggles. All tests share that static state in one game loaded once, so only the first test
 * relies on what was loaded, and the others reset what they use, mostly through chances(). Screens
 * are driven through TestGame helpers that find buttons and rows by their drawn text, and the
 * tests then assert on the screen Minecraft shows afterwards.
 */
package com.elbetix;

import static com.elbetix.DynamicGravityHandler.BLACKLIST_MANAGER;
import static com.elbetix.DynamicGravityHandler.RANDOM_CONFIG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbetix.api.RandomConfig;
import com.elbetix.client.gui.BlacklistScreen;
import com.elbetix.client.gui.BlacklistSelectorList;
import com.elbetix.client.gui.PropertyList;
import com.elbetix.client.gui.RandomConfigScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Jobs 12, 13 and 15: randomizer settings, blacklist and randomizing a block. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RandomizerTest {
    /**
     * Blacklist file; tests read it back to check that each change made in memory also reached
     * disk.
     */
    private static final String BLACKLIST = "config/block_modifier_profiles/random_blacklist.json";
    /**
     * A plain parent screen, so assertSame can prove that leaving a screen returns to exactly this
     * object.
     */
    private static final Screen PARENT = new Screen(Component.literal("parent")) {};

    @BeforeAll
    static void load() throws Exception {
        // Writes the blacklist as old-style bare names before the mod loads, so loading has
        // something to migrate.
        TestGame.start(BLACKLIST, "[\"air\", \"water\", \"sand\"]");
    }

    /**
     * Runs first because later tests reset or toggle the blacklist and would hide the migrated
     * state.
     */
    @Test
    @Order(1)
    void oldBareNamesAreMigratedOnLoadAndTheFileRewritten() throws Exception {
        // Worked case: "air" becomes its three air ids, "water" becomes water and flowing_water,
        // and "sand" stays as written, giving 3 + 2 + 1 = 6 entries, the count checked in the file
        // below.
        for (String id : List.of("minecraft:air", "minecraft:cave_air", "minecraft:void_air", "minecraft:water", "minecraft:flowing_water", "sand")) {
            assertTrue(BLACKLIST_MANAGER.containsExact(id), id);
        }
        // The old bare name itself is dropped, and nothing beyond the expansion, such as lava, is
        // added.
        assertFalse(BLACKLIST_MANAGER.containsExact("air"));
        assertFalse(BLACKLIST_MANAGER.containsExact("minecraft:lava"));
        // Six entries on disk means the file was rewritten in migrated form, not just read.
        assertEquals(6, JsonParser.parseString(TestGame.read(BLACKLIST)).getAsJsonArray().size());
        assertTrue(TestGame.read(BLACKLIST).contains("\"minecraft:void_air\""));
    }

    @Test
    void configScreenEditsSavesResetsAndLeaves() throws Exception {
        // Starts from defaults, where Randomize Physics is on, so one press turns it off.
        RANDOM_CONFIG.reset();
        Minecraft.getInstance().setScreen(new RandomConfigScreen(PARENT));
        PropertyList list = TestGame.widget(TestGame.screen(), PropertyList.class);
        ((CycleButton<?>) TestGame.row(list, "Randomize Physics")).onPress();
        EditBox gravity = (EditBox) TestGame.row(list, "Gravity Chance");
        // The chance field takes percent text: 25 is stored as 0.25.
        gravity.setValue("25");
        assertEquals(0.25f, RANDOM_CONFIG.gravityChance);
        // A trailing percent sign is accepted, giving 0.5, while unparsable text is ignored and
        // leaves 0.5 in place, as checked below.
        gravity.setValue("50%");
        gravity.setValue("x");
        ((EditBox) TestGame.row(list, "Speed Max")).setValue("0.9");
        ((EditBox) TestGame.row(list, "XP Max")).setValue("2.5");
        // Edits reach RANDOM_CONFIG as they are typed, before any Save.
        assertFalse(RANDOM_CONFIG.randomizePhysics);
        assertEquals(0.5f, RANDOM_CONFIG.gravityChance);
        assertEquals(0.9f, RANDOM_CONFIG.speedMax);
        assertEquals(5, RANDOM_CONFIG.xpMax);

        // Save writes random_config.json and closes back to the parent.
        TestGame.press("Save");
        assertSame(PARENT, TestGame.screen());
        JsonObject saved = JsonParser.parseString(TestGame.read("config/block_modifier_profiles/random_config.json")).getAsJsonObject();
        assertEquals(0.5f, saved.get("gravityChance").getAsFloat());
        assertFalse(saved.get("randomizePhysics").getAsBoolean());

        // A fresh screen, to check the Blacklist button and then Reset.
        Minecraft.getInstance().setScreen(new RandomConfigScreen(PARENT));
        TestGame.press("Blacklist");
        assertInstanceOf(BlacklistScreen.class, TestGame.screen());
        // Back from the blacklist screen returns to the config screen, where Reset is pressed.
        TestGame.press("Back");
        TestGame.press("Reset");
        // Reset stays on the screen and shows Done!, restoring defaults both in memory and in the
        // saved file.
        assertInstanceOf(RandomConfigScreen.class, TestGame.screen());
        assertTrue(TestGame.text(TestGame.screen()).contains("Done!"));
        assertEquals(0.08f, RANDOM_CONFIG.gravityChance);
        assertTrue(RANDOM_CONFIG.randomizePhysics);
        assertTrue(TestGame.read("config/block_modifier_profiles/random_config.json").contains("\"gravityChance\": 0.08"));
        TestGame.press("Cancel");
        assertSame(PARENT, TestGame.screen());
    }

    @Test
    void blacklistScreenListsSearchesTogglesAndResets() throws Exception {
        // Default blacklist, so the torch starts off the list and bedrock is on it.
        BLACKLIST_MANAGER.reset();
        Minecraft.getInstance().setScreen(new BlacklistScreen(PARENT));
        BlacklistSelectorList list = TestGame.widget(TestGame.screen(), BlacklistSelectorList.class);
        // One row per registered block while the search is empty.
        assertEquals(BuiltInRegistries.BLOCK.keySet().size(), list.children().size());
        // The upper-case query still finds the single torch row, so the search ignores case.
        TestGame.widget(TestGame.screen(), EditBox.class).setValue("TORCH");
        assertEquals(1, list.children().size());

        // Each click toggles the entry and rewrites the file at once: first on, then off.
        TestGame.clickRow(list, 0);
        assertTrue(BLACKLIST_MANAGER.containsExact("minecraft:torch"));
        assertTrue(TestGame.read(BLACKLIST).contains("\"minecraft:torch\""));
        TestGame.clickRow(list, 0);
        assertFalse(BLACKLIST_MANAGER.containsExact("minecraft:torch"));
        assertFalse(TestGame.read(BLACKLIST).contains("\"minecraft:torch\""));

        // Puts the torch back on so Reset has something to undo.
        TestGame.clickRow(list, 0);
        TestGame.press("Reset");
        assertFalse(BLACKLIST_MANAGER.containsExact("minecraft:torch"));
        // Reset restores the default list, which includes bedrock, and saves it.
        assertTrue(BLACKLIST_MANAGER.containsExact("minecraft:bedrock"));
        assertFalse(TestGame.read(BLACKLIST).contains("\"minecraft:torch\""));
        assertTrue(TestGame.text(TestGame.screen()).contains("Done!"));
        TestGame.press("Back");
        assertSame(PARENT, TestGame.screen());
    }

    @Test
    void randomBlocksFollowTheChancesAndRanges() throws Exception {
        // Every chance at 1 makes each random property certain, so the flags below must all be set
        // for every block and seed.
        RandomConfig c = chances(1);
        c.frictionChance = 0;
        // A narrow jump range, to check that draws stay inside the configured bounds.
        c.jumpMin = 3;
        c.jumpMax = 4;
        for (Block b : List.of(Blocks.TORCH, Blocks.LADDER, Blocks.RED_BED, Blocks.DEAD_BUSH, Blocks.SLIME_BLOCK, Blocks.IRON_BLOCK)) {
            // Ten seeds per block, so several draws from each range are checked.
            for (int seed = 0; seed < 10; seed++) {
                BlockPropertyData d = BlockPropertyData.createRandom(b, new Random(seed));
                assertTrue(d.isExplosiveOnBreak() && d.isTrampoline() && d.isHasGravity());
                assertTrue(d.getSpeedFactor() >= c.speedMin && d.getSpeedFactor() <= c.speedMax);
                assertTrue(d.getJumpFactor() >= 3 && d.getJumpFactor() <= 4);
                assertTrue(d.getXpOnBreak() >= c.xpMin && d.getXpOnBreak() <= c.xpMax);
            }
        }
        // At chance 1 a torch's light is drawn from 1 to 15.
        int light = BlockPropertyData.createRandom(Blocks.TORCH, new Random(1)).getLightEmission();
        assertTrue(light >= 1 && light <= 15);

        // Every chance at 0: no flag may be set, whatever the seed.
        chances(0);
        for (Block b : List.of(Blocks.TORCH, Blocks.LADDER, Blocks.SLIME_BLOCK, Blocks.IRON_BLOCK)) {
            BlockPropertyData d = BlockPropertyData.createRandom(b, new Random(2));
            assertFalse(d.isExplosiveOnBreak() || d.isTrampoline() || d.isHasGravity());
        }
        // With the light chance at 0 the torch keeps its default light of 14.
        assertEquals(14, BlockPropertyData.createRandom(Blocks.TORCH, new Random(1)).getLightEmission());
    }

    @Test
    void blacklistTerrainAndTogglesKeepDefaults() throws Exception {
        // Chance 1 everywhere, so any value left unchanged below comes from the blacklist, the
        // block's kind or a toggle.
        RandomConfig c = chances(1);
        // A namespaced entry matches its own id only: "minecraft:light" leaves light blue wool alone.
        assertFalse(BLACKLIST_MANAGER.isBlacklisted("minecraft:light_blue_wool"));
        // Putting the torch on the blacklist makes its random result equal its default, field for
        // field in JSON.
        BLACKLIST_MANAGER.toggle("minecraft:torch");
        assertEquals(def(Blocks.TORCH), BlockPropertyData.createRandom(Blocks.TORCH, new Random(1)).toJson());

        // Even at chance 1 these blocks get no explosive or trampoline flag and keep their default
        // gravity and friction.
        for (Block b : List.of(Blocks.STONE, Blocks.SAND, Blocks.OAK_LOG)) {
            BlockPropertyData d = BlockPropertyData.createRandom(b, new Random(1));
            BlockPropertyData def = BlockPropertyData.createDefault(b);
            assertFalse(d.isExplosiveOnBreak() || d.isTrampoline());
            assertEquals(def.isHasGravity(), d.isHasGravity());
            assertEquals(def.getFriction(), d.getFriction());
        }

        // Fun off: explosive and trampoline stay off while physics still adds gravity.
        c.randomizeFun = false;
        BlockPropertyData d = BlockPropertyData.createRandom(Blocks.IRON_BLOCK, new Random(1));
        assertFalse(d.isExplosiveOnBreak() || d.isTrampoline());
        assertTrue(d.isHasGravity());
        c.randomizeFun = true;
        // Physics off with fun on: gravity stays off but explosive is still set.
        c.randomizePhysics = false;
        d = BlockPropertyData.createRandom(Blocks.IRON_BLOCK, new Random(1));
        assertFalse(d.isHasGravity());
        assertTrue(d.isExplosiveOnBreak());
        // With physics already off, turning off fun, visuals and misc too leaves nothing to
        // randomize, so the result equals the default.
        c.randomizeFun = c.randomizeVisuals = c.randomizeMisc = false;
        assertEquals(def(Blocks.IRON_BLOCK), BlockPropertyData.createRandom(Blocks.IRON_BLOCK, new Random(1)).toJson());
    }

    /**
     * Default properties as JSON, so whole property sets compare with one assertEquals.
     */
    private static JsonObject def(Block b) {
        return BlockPropertyData.createDefault(b).toJson();
    }

    /** Default config and blacklist, with every chance set to the given one. */
    private static RandomConfig chances(float chance) throws Exception {
        // Both are reset first, so earlier tests' toggles and blacklist edits cannot leak in.
        BLACKLIST_MANAGER.reset();
        RANDOM_CONFIG.reset();
        // Reflection covers every public field whose name ends in Chance, so a new chance field is
        // included without editing the test; setFloat needs each such field to be a float.
        for (Field f : RandomConfig.class.getFields()) {
            if (f.getName().endsWith("Chance")) f.setFloat(RANDOM_CONFIG, chance);
        }
        // Returns the shared instance, so a test's later edits go straight to what createRandom
        // reads.
        return RANDOM_CONFIG;
    }
}

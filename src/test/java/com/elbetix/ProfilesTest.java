/*
 * Works the profile manager screen against a caves profile in config/block_modifier_profiles and
 * two world folders, Isle and Dale, each holding a world profile. Helpers open the screen, click a
 * named row, and type a name into the edit box before pressing Create. Loading applies a profile
 * and reports it in chat and on screen. Names are cleaned before saving and default is protected.
 * Switching or deleting brings back vanilla values for blocks the new profile leaves out, and Load
 * from World copies a world profile as world_ plus the world name only while that world is open.
 */
package com.elbetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbetix.api.ProfileManager;
import com.elbetix.client.gui.ProfileManagerScreen;
import com.elbetix.client.gui.ProfileSelectorList;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

/** Job 11: the profile screen lists, loads, creates and deletes profiles and imports the world's. */
class ProfilesTest {
    static final String DIR = "config/block_modifier_profiles/";
    static ProfileManager manager;

    @BeforeAll
    static void load() throws Exception {
        TestGame.start(
                DIR + "caves.json", "{\"minecraft:stone\": {\"friction\": 0.9}}",
                "saves/Isle/block_modifier_profile.json", "{\"minecraft:stone\": {\"friction\": 0.15}}",
                "saves/Dale/block_modifier_profile.json", "{\"minecraft:dirt\": {\"friction\": 0.3}}");
        manager = DynamicGravityHandler.PROFILE_MANAGER;
    }

    static void open() {
        Minecraft.getInstance().setScreen(new ProfileManagerScreen(null));
    }

    /** Clicks the row of the named profile. */
    static void select(String name) {
        ProfileSelectorList list = TestGame.widget(TestGame.screen(), ProfileSelectorList.class);
        for (int i = 0; i < list.children().size(); i++) {
            // Every row whose name matches is clicked; the assertion after the loop fails if none
            // matched.
            if (list.children().get(i).getProfileName().equals(name)) TestGame.clickRow(list, i);
        }
        assertEquals(name, list.getSelected().getProfileName());
    }

    static void create(String name) {
        // The EditBox found on the screen is used as the name field.
        TestGame.widget(TestGame.screen(), EditBox.class).setValue(name);
        TestGame.press("Create");
    }

    @Test
    void loadAppliesTheSelectedProfileAndTellsThePlayer() {
        ServerPlayer player = TestGame.singleplayer("w");
        open();
        select("caves");
        TestGame.press("Load");
        assertEquals("caves", manager.getActiveProfile());
        assertEquals(0.9f, Blocks.STONE.getFriction());
        assertEquals("Block profile loaded: caves", player.chat.get(player.chat.size() - 1).getString());
        assertTrue(TestGame.text(TestGame.screen()).contains("Loaded profile: caves"));
    }

    @Test
    void createCleansTheNameRefusesDefaultAndDeleteFallsBackToDefault() {
        TestGame.singleplayer("w");
        open();
        // My Profile! loses its space and ! to become MyProfile, which is created and made active.
        create("My Profile!");
        assertTrue(Files.exists(Paths.get(DIR + "MyProfile.json")));
        assertEquals("MyProfile", manager.getActiveProfile());
        assertTrue(TestGame.text(TestGame.screen()).contains("Created profile: MyProfile"));

        int count = manager.getAvailableProfiles().size();
        // DeFault is refused as default whatever its case, and !? cleans to nothing and is refused
        // too, so neither the profile count nor the active profile changes.
        create("DeFault");
        create("!? ");
        assertEquals(count, manager.getAvailableProfiles().size());
        assertEquals("MyProfile", manager.getActiveProfile());

        select("MyProfile");
        // Deleting the active profile makes default active again.
        TestGame.press("Delete");
        assertFalse(Files.exists(Paths.get(DIR + "MyProfile.json")));
        assertEquals("default", manager.getActiveProfile());

        select("default");
        // The default profile can't be deleted; its file stays.
        TestGame.press("Delete");
        assertTrue(Files.exists(Paths.get(DIR + "default.json")));
    }

    @Test
    void switchingProfilesRevertsBlocksTheNewOneDoesNotName() {
        TestGame.singleplayer("Dale");
        open();
        select("caves");
        TestGame.press("Load");
        select("default");
        TestGame.press("Load");
        // Loading default after caves puts stone back to the vanilla 0.6, since default doesn't
        // name stone.
        assertEquals(0.6f, Blocks.STONE.getFriction());

        select("caves");
        TestGame.press("Load");
        TestGame.press("Load from World");
        // Dale's world profile names only dirt, so stone drops back to 0.6 and dirt takes 0.3.
        assertEquals(0.6f, Blocks.STONE.getFriction());
        assertEquals(0.3f, Blocks.DIRT.getFriction());

        select("caves");
        TestGame.press("Load");
        create("Cold");
        select("Cold");
        // Cold is created and made active while caves is applied; deleting it falls back to
        // default, and both stone and dirt end at 0.6.
        TestGame.press("Delete");
        assertEquals("default", manager.getActiveProfile());
        assertEquals(0.6f, Blocks.STONE.getFriction());
        assertEquals(0.6f, Blocks.DIRT.getFriction());
    }

    @Test
    void loadWorldProfileOnlyInSingleplayer() {
        TestGame.singleplayer("Isle");
        open();
        TestGame.press("Load from World");
        // The copied profile is named after the world and saved as its own file.
        assertEquals("world_Isle", manager.getActiveProfile());
        assertTrue(Files.exists(Paths.get(DIR + "world_Isle.json")));
        assertEquals(0.15f, Blocks.STONE.getFriction());

        TestGame.mainMenu();
        open();
        // At the main menu there is no world, so the button is shown but inactive.
        assertFalse(TestGame.button(TestGame.screen(), "Load from World").active);
    }
}

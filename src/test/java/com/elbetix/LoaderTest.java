/*
 * Starts the game with an active profile file naming caves and a caves profile that sets stone's
 * friction to 0.9, then checks what loading did. The editor key and both payload types are
 * registered, caves is active, and its value is on Blocks.STONE while the cached vanilla default
 * is untouched. It then posts ServerAboutToStartEvent for a singleplayer server and a dedicated
 * one and checks which of them writes a world profile under saves.
 */
package com.elbetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbetix.common.events.ClientSetup;
import com.elbetix.network.NetworkHandler;
import com.elbetix.network.SyncPropertiesPayload;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Job 1 and 6: the loader starts the mod, which applies its active profile and snapshots it into worlds. */
class LoaderTest {
    @BeforeAll
    static void load() throws Exception {
        // The arguments come in pairs of path and file contents; active_profile.txt is what makes
        // caves the profile loaded at start.
        TestGame.start(
                "config/block_modifier_profiles/active_profile.txt", "caves",
                "config/block_modifier_profiles/caves.json", "{\"minecraft:stone\": {\"friction\": 0.9, \"hasCollision\": true}}");
    }

    @Test
    void loadingRegistersKeyAndPayloadsAndAppliesTheActiveProfile() {
        assertTrue(KeyMapping.REGISTERED.contains(ClientSetup.OPEN_EDITOR_KEY));
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(SyncPropertiesPayload.TYPE.id()));
        assertTrue(PayloadRegistrar.TO_SERVER.containsKey(NetworkHandler.SaveServerPropertiesPayload.TYPE.id()));
        assertEquals("caves", DynamicGravityHandler.PROFILE_MANAGER.getActiveProfile());
        assertEquals(0.9f, Blocks.STONE.getFriction());
        // The vanilla defaults were cached before the profile was applied.
        assertEquals(0.6f, BlockPropertyData.createDefault(Blocks.STONE).getFriction());
    }

    @Test
    void singleplayerServerStartWritesTheWorldProfile() throws Exception {
        // The third argument, true, is the singleplayer case, whose world folder Island gets a
        // copy of the active profile.
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(new MinecraftServer("Island", "Island", true)));
        JsonObject saved = JsonParser.parseString(TestGame.read("saves/Island/block_modifier_profile.json")).getAsJsonObject();
        // The copy holds the caves value 0.9 for stone.
        assertEquals(0.9f, saved.getAsJsonObject("minecraft:stone").get("friction").getAsFloat());

        // A dedicated server writes no world profile.
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(new MinecraftServer("Remote", "Remote", false)));
        // With false, not even the world folder is created.
        assertFalse(Files.exists(Paths.get("saves", "Remote")));
    }
}

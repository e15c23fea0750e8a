/*
 * Tests the sync of block settings between server and client by posting NeoForge events and
 * sending payloads through PacketDistributor, whose SENT_TO_CLIENTS list records what goes to
 * clients. The active profile file selects caves, and before each test that profile is rewritten
 * with stone at friction 0.9 and a client logout is posted, which reloads it as the local state.
 * Each test then checks the profile manager's current map, the live friction of the blocks and,
 * for server edits, the saved file, while the last test covers payload compression on its own.
 */
package com.elbetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbetix.network.NetworkHandler;
import com.elbetix.network.SyncPropertiesPayload;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.network.CompressionDecoder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Job 16: server/client sync of block settings on login, through payloads and on logout. */
class SyncTest {
    static final String PROFILE = "config/block_modifier_profiles/caves.json";
    /**
     * The local profile: only stone is modified, at friction 0.9 against its default 0.6.
     */
    static final String LOCAL = "{\"minecraft:stone\": {\"friction\": 0.9, \"hasCollision\": true}}";
    /**
     * A JSON member without braces, so tests can wrap it alone or join it with other members into
     * a payload.
     */
    static final String DIRT = "\"minecraft:dirt\": {\"friction\": 0.95, \"hasCollision\": true}";
    static final ResourceLocation STONE_ID = ResourceLocation.tryParse("minecraft:stone");
    static final ResourceLocation DIRT_ID = ResourceLocation.tryParse("minecraft:dirt");

    @BeforeAll
    static void load() throws Exception {
        // Pairs of path and content: the active profile name, then that profile's settings.
        TestGame.start("config/block_modifier_profiles/active_profile.txt", "caves", PROFILE, LOCAL);
    }

    /** Back to the local profile: stone at 0.9, nothing else modified. */
    @BeforeEach
    void reset() throws Exception {
        TestGame.write(PROFILE, LOCAL);
        // Logging out restores the local profile, undoing whatever the previous test synced.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    private static Map<ResourceLocation, BlockPropertyData> current() {
        return DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings();
    }

    private static SyncPropertiesPayload lastSent() {
        // The newest payload recorded as sent to clients.
        return (SyncPropertiesPayload) PacketDistributor.SENT_TO_CLIENTS.get(PacketDistributor.SENT_TO_CLIENTS.size() - 1);
    }

    @Test
    void loginSendsTheFullMap() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(TestGame.singleplayer("World")));
        SyncPropertiesPayload sent = lastSent();
        // On login the server sends the whole map, which holds just the stone entry.
        assertTrue(sent.isFullSync());
        JsonObject json = JsonParser.parseString(sent.jsonSettings()).getAsJsonObject();
        assertEquals(1, json.size());
        assertEquals(0.9f, json.getAsJsonObject("minecraft:stone").get("friction").getAsFloat());
    }

    @Test
    void clientFullSyncRevertsDroppedBlocksAndAppliesSentOnes() {
        // Remote, so the client applies what it receives; a full sync replaces the map, so stone,
        // absent from it, goes back to 0.6 and leaves the map while dirt gets 0.95.
        PacketDistributor.sendToPlayer(TestGame.remote(0), new SyncPropertiesPayload("{" + DIRT + "}", true));
        assertEquals(0.6f, Blocks.STONE.getFriction());
        assertFalse(current().containsKey(STONE_ID));
        assertEquals(0.95f, Blocks.DIRT.getFriction());
        assertEquals(0.95f, current().get(DIRT_ID).getFriction());
    }

    @Test
    void clientPartialSyncSetsObjectsAndRemovesNulls() {
        // A partial sync sets the blocks given as objects and removes those given as null,
        // reverting them to their default friction.
        PacketDistributor.sendToPlayer(TestGame.remote(0), new SyncPropertiesPayload("{" + DIRT + ", \"minecraft:stone\": null}", false));
        assertEquals(0.95f, Blocks.DIRT.getFriction());
        assertEquals(0.95f, current().get(DIRT_ID).getFriction());
        assertEquals(0.6f, Blocks.STONE.getFriction());
        assertFalse(current().containsKey(STONE_ID));
    }

    @Test
    void serverStoresSavesAppliesAndBroadcastsOpEditsOnly() throws Exception {
        // Singleplayer: the client side ignores the broadcast, so what changes is the server's doing.
        ServerPlayer player = TestGame.singleplayer("World");
        // Level 2 is enough for the edit to be accepted.
        player.permissionLevel = 2;
        String edit = "{" + DIRT + ", \"minecraft:stone\": null}";
        // The edit updates the map, the saved profile and the blocks, then goes out to clients as
        // a partial sync.
        PacketDistributor.sendToServer(new NetworkHandler.SaveServerPropertiesPayload(edit));
        assertEquals(0.95f, current().get(DIRT_ID).getFriction());
        assertFalse(current().containsKey(STONE_ID));
        JsonObject saved = JsonParser.parseString(TestGame.read(PROFILE)).getAsJsonObject();
        assertEquals(0.95f, saved.getAsJsonObject("minecraft:dirt").get("friction").getAsFloat());
        assertFalse(saved.has("minecraft:stone"));
        assertEquals(0.95f, Blocks.DIRT.getFriction());
        assertEquals(0.6f, Blocks.STONE.getFriction());
        assertFalse(lastSent().isFullSync());
        // Compared as parsed JSON, so key order and spacing don't matter; the broadcast carries
        // the edit as sent.
        assertEquals(JsonParser.parseString(edit), JsonParser.parseString(lastSent().jsonSettings()));

        // At level 0 the same kind of edit is refused: map, blocks, file and sent list all stay as
        // they were.
        player.permissionLevel = 0;
        // Snapshots taken before the edit, to prove afterwards that nothing was written or sent.
        int sent = PacketDistributor.SENT_TO_CLIENTS.size();
        String file = TestGame.read(PROFILE);
        PacketDistributor.sendToServer(new NetworkHandler.SaveServerPropertiesPayload("{\"minecraft:gravel\": {\"friction\": 0.95}}"));
        assertFalse(current().containsKey(ResourceLocation.tryParse("minecraft:gravel")));
        assertEquals(0.6f, Blocks.GRAVEL.getFriction());
        assertEquals(file, TestGame.read(PROFILE));
        assertEquals(sent, PacketDistributor.SENT_TO_CLIENTS.size());
    }

    @Test
    void logoutRestoresTheLocalProfile() {
        PacketDistributor.sendToPlayer(TestGame.remote(0), new SyncPropertiesPayload("{" + DIRT + "}", true));
        // After a remote full sync, logout puts back the local profile: dirt to its default, stone
        // to 0.9, and only stone in the map.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertEquals(0.6f, Blocks.DIRT.getFriction());
        assertEquals(0.9f, Blocks.STONE.getFriction());
        assertEquals(Set.of(STONE_ID), current().keySet());
    }

    @Test
    void codecCapsInflationAndRoundTripsUtf8() {
        // Decompression is capped at the game's own uncompressed packet limit.
        int max = CompressionDecoder.MAXIMUM_UNCOMPRESSED_LENGTH;
        // One character over the limit decodes to an empty object instead of the text, while
        // exactly the limit survives in full.
        assertEquals("{}", NetworkHandler.decompress(NetworkHandler.compress("a".repeat(max + 1))));
        assertEquals(max, NetworkHandler.decompress(NetworkHandler.compress("a".repeat(max))).length());
        // 3-byte characters straddle the 1024-byte read chunks.
        String text = "{\"n\": \"" + "€".repeat(1000) + "\"}";
        // The round trip of the multi-byte text must be exact.
        assertEquals(text, NetworkHandler.decompress(NetworkHandler.compress(text)));
        // Empty input and bytes that are not compressed data both come back as an empty object.
        assertEquals("{}", NetworkHandler.decompress(NetworkHandler.compress("")));
        assertEquals("{}", NetworkHandler.decompress(new byte[] { 1, 2, 3 }));
    }
}

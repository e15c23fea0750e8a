/*
 * Registers the mod's two play-phase payloads and handles the server side of settings sync. A
 * client sends SaveServerPropertiesPayload with changed entries. The server edits its current
 * settings, saves the active profile, applies the changes and rebroadcasts the same JSON to all
 * players as a partial SyncPropertiesPayload. On login, each player receives the whole current map
 * as a full sync. On client logout, the local profile is reloaded and applied over the defaults of
 * blocks that had been changed. Both payloads carry their JSON gzip-compressed through compress
 * and decompress.
 */
package com.elbetix.network;

import com.elbetix.BlockModifierApplier;
import com.elbetix.BlockPropertyData;
import com.elbetix.DynamicGravityHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.CompressionDecoder;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "block_modifier_core", bus = EventBusSubscriber.Bus.MOD)
public class NetworkHandler {

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // The namespace matches the one used in both payload types.
        final PayloadRegistrar registrar = event.registrar("block_modifier_core");
        // Server-to-client settings sync, handled by ClientPayloadHandler.
        registrar.playToClient(
                SyncPropertiesPayload.TYPE, 
                SyncPropertiesPayload.STREAM_CODEC, 
                (payload, context) -> ClientPayloadHandler.handleClientPayload(payload, context)
        );
        registrar.playToServer(
                SaveServerPropertiesPayload.TYPE,
                SaveServerPropertiesPayload.CODEC,
                NetworkHandler::handleServerPayload
        );
    }

    /**
     * Entries use the same encoding as a partial sync: an object sets a block's properties, and
     * any other value removes the entry and reverts the block to its defaults.
     */
    private static void handleServerPayload(final SaveServerPropertiesPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // Permission level 2 is required; other senders are ignored without any reply.
            if (player instanceof ServerPlayer serverPlayer && serverPlayer.hasPermissions(2)) {
                try {
                    JsonObject json = JsonParser.parseString(payload.jsonSettings()).getAsJsonObject();
                    Map<ResourceLocation, BlockPropertyData> current = DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings();
                    Map<ResourceLocation, BlockPropertyData> changes = new HashMap<>();
                    
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        ResourceLocation rl = ResourceLocation.tryParse(entry.getKey());
                        if (rl != null) {
                            if (entry.getValue().isJsonObject()) {
                                BlockPropertyData serverData = BlockPropertyData.fromJson(entry.getValue().getAsJsonObject());
                                current.put(rl, serverData);
                                changes.put(rl, serverData);
                            } else {
                                current.remove(rl);
                                Block block = BuiltInRegistries.BLOCK.get(rl);
                                if (block != null) {
                                    changes.put(rl, BlockPropertyData.createDefault(block));
                                }
                            }
                        }
                    }
                    
                    // Saving comes before applying and broadcasting; an exception anywhere in the
                    // try skips every later step, including the broadcast.
                    DynamicGravityHandler.PROFILE_MANAGER.saveProfile(DynamicGravityHandler.PROFILE_MANAGER.getActiveProfile());
                    BlockModifierApplier.applySettings(changes);
                    // The received payload text is forwarded unchanged, so clients apply exactly
                    // the same keys, removals included.
                    PacketDistributor.sendToAllPlayers(new SyncPropertiesPayload(payload.jsonSettings(), false));
                } catch (Exception ignored) {}
            }
        });
    }

    /**
     * Returns an empty array for null or empty input and on any failure; decompress turns an empty
     * array into "{}", so receivers see an empty object.
     */
    public static byte[] compress(String str) {
        try {
            if (str == null || str.isEmpty()) return new byte[0];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(str.getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Reads in 1024-byte chunks and returns "{}" once the running total exceeds the vanilla
     * uncompressed-packet limit, which bounds memory use. Corrupt data also yields "{}".
     */
    public static String decompress(byte[] bytes) {
        try {
            if (bytes == null || bytes.length == 0) return "{}";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                byte[] buffer = new byte[1024];
                int len;
                long total = 0;
                // read returns -1 at end of stream; the loop condition also stops on a 0-byte
                // read.
                while ((len = gzip.read(buffer)) > 0) {
                    total += len;
                    if (total > CompressionDecoder.MAXIMUM_UNCOMPRESSED_LENGTH) {
                        return "{}";
                    }
                    out.write(buffer, 0, len);
                }
            }
            // Decoded as UTF-8 to match the encoding used in compress.
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Client-to-server payload; unlike SyncPropertiesPayload it carries no full-sync flag.
     */
    public record SaveServerPropertiesPayload(String jsonSettings) implements CustomPacketPayload {
        public static final Type<SaveServerPropertiesPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("block_modifier_core", "save_server_properties")
        );
        public static final StreamCodec<FriendlyByteBuf, SaveServerPropertiesPayload> CODEC = StreamCodec.of(
                (buf, payload) -> buf.writeByteArray(compress(payload.jsonSettings)),
                buf -> new SaveServerPropertiesPayload(decompress(buf.readByteArray()))
        );
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    @EventBusSubscriber(modid = "block_modifier_core")
    public static class GameNetworkEvents {
        @SubscribeEvent
        public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
            // Only server players are handled. The whole current map is serialised with block ids
            // as keys, and the true flag makes the client replace its settings rather than patch
            // them.
            if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                JsonObject json = new JsonObject();
                Map<ResourceLocation, BlockPropertyData> current = DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings();
                for (Map.Entry<ResourceLocation, BlockPropertyData> entry : current.entrySet()) {
                    json.add(entry.getKey().toString(), entry.getValue().toJson());
                }
                PacketDistributor.sendToPlayer(serverPlayer, new SyncPropertiesPayload(json.toString(), true));
            }
        }
    }

    @EventBusSubscriber(modid = "block_modifier_core", value = Dist.CLIENT)
    public static class ClientNetworkEvents {
        @SubscribeEvent
        public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
            // Exceptions are swallowed so that a failure here does not interrupt logout.
            try {
                // PASS 1: Capture the defaults of all currently modified blocks
                Map<ResourceLocation, BlockPropertyData> current = DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings();
                Map<ResourceLocation, BlockPropertyData> consolidated = new HashMap<>();
                for (ResourceLocation rl : current.keySet()) {
                    Block block = BuiltInRegistries.BLOCK.get(rl);
                    if (block != null) {
                        consolidated.put(rl, BlockPropertyData.createDefault(block));
                    }
                }
    
                // PASS 2: Load the local profile
                DynamicGravityHandler.PROFILE_MANAGER.loadProfile(DynamicGravityHandler.PROFILE_MANAGER.getActiveProfile());
                
                // PASS 3: Overlay local settings
                for (Map.Entry<ResourceLocation, BlockPropertyData> entry : DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings().entrySet()) {
                    // Local values win over defaults for the same key, and blocks missing from the
                    // local profile keep their defaults. Example: the server had set A and B and
                    // the local profile has B; the result is default A and local B.
                    consolidated.put(entry.getKey(), entry.getValue());
                }
                
                BlockModifierApplier.applySettings(consolidated);
            } catch (Exception ignored) {}
        }
    }
}

/*
 * Applies block-property settings sent by the server, on the client's main thread. A full sync
 * replaces the local settings map entirely. It hands the applier both the server values and the
 * defaults of every block that was modified before, so blocks the server no longer lists revert. A
 * partial sync touches only the keys it contains, and a non-object value means that entry was
 * removed. Payloads are ignored while a singleplayer server is present, and any exception ends the
 * update silently.
 */
package com.elbetix.network;

import com.elbetix.BlockModifierApplier;
import com.elbetix.BlockPropertyData;
import com.elbetix.DynamicGravityHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ClientPayloadHandler {
    public static void handleClientPayload(SyncPropertiesPayload payload, IPayloadContext context) {
        // enqueueWork runs the body on the main thread, since settings and block properties are
        // changed here.
        context.enqueueWork(() -> {
            // Only connections without an integrated singleplayer server apply received settings.
            if (Minecraft.getInstance().getSingleplayerServer() != null) {
                return;
            }

            try {
                Map<ResourceLocation, BlockPropertyData> current = DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings();
                JsonObject json = JsonParser.parseString(payload.jsonSettings()).getAsJsonObject();
                
                if (payload.isFullSync()) {
                    Map<ResourceLocation, BlockPropertyData> consolidated = new HashMap<>();
                    
                    // PASS 1: Capture the defaults of all currently modified blocks
                    for (ResourceLocation rl : current.keySet()) {
                        Block block = BuiltInRegistries.BLOCK.get(rl);
                        if (block != null) {
                            consolidated.put(rl, BlockPropertyData.createDefault(block));
                        }
                    }

                    // Cleared after pass 1 has read its keys and before pass 2 refills it, so the
                    // map ends up holding exactly the server's valid entries.
                    current.clear();

                    // PASS 2: Overlay all received server data
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        ResourceLocation rl = ResourceLocation.tryParse(entry.getKey());
                        if (rl != null && entry.getValue().isJsonObject()) {
                            BlockPropertyData serverData = BlockPropertyData.fromJson(entry.getValue().getAsJsonObject());
                            current.put(rl, serverData);
                            // Server values overwrite pass-1 defaults for the same key. Example:
                            // the local map has A and B and the server sends B and C. consolidated
                            // ends with default A, server B and server C, while current holds B
                            // and C.
                            consolidated.put(rl, serverData);
                        }
                    }
                    
                    // Apply everything (server values plus restored defaults)
                    BlockModifierApplier.applySettings(consolidated);
                } else {
                    // Partial sync: apply only the received changes
                    Map<ResourceLocation, BlockPropertyData> changes = new HashMap<>();
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        ResourceLocation rl = ResourceLocation.tryParse(entry.getKey());
                        if (rl != null) {
                            if (entry.getValue().isJsonObject()) {
                                BlockPropertyData serverData = BlockPropertyData.fromJson(entry.getValue().getAsJsonObject());
                                current.put(rl, serverData);
                                changes.put(rl, serverData);
                            } else {
                                // Any non-object value, such as JSON null, marks a removal.
                                current.remove(rl);
                                // If removed, tell the applier to revert to the block's defaults
                                Block block = BuiltInRegistries.BLOCK.get(rl);
                                // Blocks with no registry result are left out of changes, though
                                // the entry is still removed from current.
                                if (block != null) {
                                    changes.put(rl, BlockPropertyData.createDefault(block));
                                }
                            }
                        }
                    }
                    BlockModifierApplier.applySettings(changes);
                }
            } catch (Exception ignored) {}
        });
    }
}

/*
 * Writes a snapshot of the active block settings into the world folder as pretty-printed JSON each
 * time a singleplayer server is about to start. Each entry is keyed by the block's registry name
 * string, and its value comes from BlockPropertyData.toJson.
 */
package com.elbetix.common.events;

import com.elbetix.BlockPropertyData;
import com.elbetix.DynamicGravityHandler;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

@EventBusSubscriber(modid = "block_modifier_core")
public class WorldSaveEventHandler {

    @SubscribeEvent
    public static void onServerStart(ServerAboutToStartEvent event) {
        MinecraftServer server = event.getServer();
        // Servers that are not singleplayer skip the export.
        if (!server.isSingleplayer()) return;

        // Any failure from here on, whether creating the folder or writing the file, is swallowed
        // so that server start continues.
        try {
            Path worldDir = server.getWorldPath(LevelResource.ROOT);
            // Makes sure the folder exists, because newBufferedWriter does not create parent
            // directories.
            Files.createDirectories(worldDir);
            Path destFile = worldDir.resolve("block_modifier_profile.json");

            Map<ResourceLocation, BlockPropertyData> current = DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings();

            JsonObject json = new JsonObject();
            for (var entry : current.entrySet()) {
                json.add(entry.getKey().toString(), entry.getValue().toJson());
            }

            // The default write options create the file or truncate an existing one, and
            // try-with-resources closes the writer so the JSON is flushed.
            try (BufferedWriter writer = Files.newBufferedWriter(destFile)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
            }
        } catch (Exception ignored) {}
    }
}

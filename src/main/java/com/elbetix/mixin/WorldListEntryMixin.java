/*
 * Intercepts joining a world from the world selection list and compares the block-property profile
 * saved with that world against the settings currently loaded. If they differ, the join is
 * cancelled and a confirmation screen is shown. Confirming calls joinWorld again with a static
 * bypass flag set, so the injected check lets that second call through. Declining returns to the
 * previous screen.
 */
package com.elbetix.mixin;

import com.elbetix.BlockPropertyData;
import com.elbetix.DynamicGravityHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.LevelSummary;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.screens.worldselection.WorldSelectionList$WorldListEntry")
public abstract class WorldListEntryMixin {

    @Shadow private LevelSummary summary;
    /**
     * Shared by every entry because it is static; it is true only during the re-entrant joinWorld
     * call made from the confirmation callback.
     */
    private static boolean blockProperties$bypassed = false;

    @Shadow public abstract void joinWorld();

    @Inject(method = "joinWorld", at = @At("HEAD"), cancellable = true)
    private void onJoinWorld(CallbackInfo ci) {
        if (blockProperties$bypassed) return;

        String levelId = summary.getLevelId();
        // The path is relative to the game's working directory, under saves and then the world's
        // folder id.
        Path worldProfilePath = Paths.get("saves", levelId, "block_modifier_profile.json");
        
        Map<ResourceLocation, BlockPropertyData> worldProfile = new HashMap<>();
        // A missing file leaves worldProfile empty, so any non-empty current profile counts as
        // different. Read or parse errors are swallowed, and entries read before the failure are
        // kept.
        if (Files.exists(worldProfilePath)) {
            try (BufferedReader reader = Files.newBufferedReader(worldProfilePath)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    ResourceLocation rl = ResourceLocation.tryParse(entry.getKey());
                    // Keys that are not valid resource locations, and values that are not objects,
                    // are skipped.
                    if (rl != null && entry.getValue().isJsonObject()) {
                        worldProfile.put(rl, BlockPropertyData.fromJson(entry.getValue().getAsJsonObject()));
                    }
                }
            } catch (Exception ignored) {}
        }

        Map<ResourceLocation, BlockPropertyData> currentProfile = DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings();
        
        boolean isDifferent = false;
        // Sizes are compared first; with equal sizes, every current key must exist in the world
        // profile with an identical JSON serialisation. Example: both maps hold one entry for the
        // same block but one field differs, so the toJson results are not equal and isDifferent
        // becomes true.
        if (worldProfile.size() != currentProfile.size()) {
            isDifferent = true;
        } else {
            for (Map.Entry<ResourceLocation, BlockPropertyData> entry : currentProfile.entrySet()) {
                BlockPropertyData worldData = worldProfile.get(entry.getKey());
                if (worldData == null || !worldData.toJson().equals(entry.getValue().toJson())) {
                    isDifferent = true;
                    break;
                }
            }
        }

        if (isDifferent) {
            // Cancelling stops the vanilla join; it only happens again if the user confirms.
            ci.cancel();
            Minecraft mc = Minecraft.getInstance();
            // Captured before setScreen replaces it, so the decline branch can restore it.
            Screen previousScreen = mc.screen;
            
            mc.setScreen(new ConfirmScreen(confirmed -> {
                if (confirmed) {
                    blockProperties$bypassed = true;
                    joinWorld();
                    // Reset right away so that later joins are checked again.
                    blockProperties$bypassed = false;
                } else {
                    mc.setScreen(previousScreen);
                }
            }, Component.translatable("confirm.block_modifier_core.diff_profile.title"), 
               Component.translatable("confirm.block_modifier_core.diff_profile.desc")));
        }
    }
}

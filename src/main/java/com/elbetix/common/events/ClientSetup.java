/*
 * Registers a client key mapping and opens the block editor whenever it is pressed. The outer
 * class listens on the mod bus for key registration. The nested class listens on the game bus for
 * client ticks and drains the key presses there.
 */
package com.elbetix.common.events;

import com.elbetix.client.gui.BlockEditorScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(modid = "block_modifier_core", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ClientSetup {

    /**
     * Defaults to the O key, and players can rebind it under the mod's key category.
     */
    public static final KeyMapping OPEN_EDITOR_KEY = new KeyMapping(
            "key.block_modifier_core.open_editor",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_O,
            "category.block_modifier_core.keys"
    );

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_EDITOR_KEY);
    }

    /**
     * No bus is named here, so this class uses the game bus, which carries client tick events.
     */
    @EventBusSubscriber(modid = "block_modifier_core", value = Dist.CLIENT)
    public static class ClientGameEvents {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // Each press of the editor key opens the editor over the current screen.
            while (OPEN_EDITOR_KEY.consumeClick()) {
                // The current screen, which is null while no screen is open, is passed as the
                // editor's parent.
                Minecraft.getInstance().setScreen(new BlockEditorScreen(Minecraft.getInstance().screen));
            }
        }
    }
}

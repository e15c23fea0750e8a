/*
 * Mod entry point. It registers the common-setup listener and, on the client only, makes the mods
 * list's Config button open the block editor. During setup, the work is queued to run after
 * parallel dispatch: it caches vanilla defaults, loads the active profile and applies its
 * settings. Defaults are cached before applying, so they come from unmodified blocks.
 */
package com.elbetix;

import com.elbetix.client.gui.BlockEditorScreen;

import java.io.IOException;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Основной мод-ядро, управляет свойствами блоков.
 */
@Mod("block_modifier_core")
public class BlockModifierCore {
    public static final String MODID = "block_modifier_core";

    private static final Logger LOGGER = LogManager.getLogger();

    public BlockModifierCore(IEventBus modEventBus, ModContainer modContainer, Dist dist) {
        modEventBus.addListener(this::commonSetup);
        // The mods list's Config button opens the editor, also from the main menu.
        if (dist.isClient()) {
            modContainer.registerExtensionPoint(IConfigScreenFactory.class, (container, parent) -> new BlockEditorScreen(parent));
        }
    }

    /**
     * Фаза инициализации многопоточной обработки FML.
     * Выполняется на этапе запуска игры.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs the task on the main thread after parallel mod setup instead of on a
        // worker thread.
        event.enqueueWork(() -> {
            try {
                // 1. Сохраняем чистые ванильные свойства блоков
                LOGGER.info("Сохранение чистых параметров ванильных блоков...");
                BlockPropertyData.cacheVanillaDefaults();

                // 2. Загружаем активный профиль
                String active = DynamicGravityHandler.PROFILE_MANAGER.getActiveProfile();
                LOGGER.info("Загрузка активного профиля свойств блоков (" + active + ")...");
                // If an IOException is thrown by this point, application is skipped, blocks keep
                // their current values, and only a warning is logged.
                DynamicGravityHandler.PROFILE_MANAGER.loadProfile(active);

                // 3. Применяем все модификации к реальным блокам
                LOGGER.info("Применение измененных свойств к блокам...");
                BlockModifierApplier.applySettings(DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings());

                LOGGER.info("Свойства блоков успешно применены!");
            } catch (IOException e) {
                LOGGER.warn("Профиль свойств по умолчанию не найден или не может быть загружен: " + e.getMessage());
            } catch (Exception e) {
                LOGGER.error("Произошла критическая ошибка при инициализации свойств блоков: ", e);
            }
        });
    }
}

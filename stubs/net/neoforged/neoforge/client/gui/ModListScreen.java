// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

/** The mods list, reduced to a Config button for each mod that offers a config screen. */
public class ModListScreen extends Screen {
    private final List<ModContainer> mods;

    public ModListScreen(List<ModContainer> mods) {
        super(Component.literal("Mods"));
        this.mods = mods;
    }

    @Override
    protected void init() {
        for (ModContainer mod : mods) {
            mod.getCustomExtension(IConfigScreenFactory.class).ifPresent(factory ->
                    addRenderableWidget(Button.builder(Component.literal("Config"), b -> minecraft.setScreen(factory.createScreen(mod, this))).bounds(width / 2 - 50, 20, 100, 20).build()));
        }
    }
}
